/*
 * Builds small MS Project XML schedules with MPXJ in a temporary folder and checks how Document
 * reads them: records and their nesting, dates, durations, resources, links, notes and per-column
 * values. write lays out a fixed plan whose task dates are offsets from today, load opens it with
 * the second argument false, and byName finds a record for the assertions. Further tests cover
 * files that cannot be read, merging a subproject file under its row, and writing or exporting a
 * loaded document. SessionTest imports these static helpers too.
 */
package com.brabeza;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.Duration;
import org.mpxj.ProjectFile;
import org.mpxj.Relation;
import org.mpxj.Resource;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

class DocumentTest {
    @TempDir
    Path dir;

    /**
     * Every task date is today plus an offset at 08:00, so the plan moves with the clock and only
     * the tasks' relative positions are fixed; day(-1) is yesterday morning.
     */
    static LocalDateTime day(int offset) {
        return LocalDate.now().plusDays(offset).atTime(8, 0);
    }

    /**
     * The same moment as day(offset), as a java.util.Date in the system zone, which is the type
     * Document returns for dates, so assertEquals can compare them directly.
     */
    static Date date(int offset) {
        return Date.from(day(offset).atZone(ZoneId.systemDefault()).toInstant());
    }

    /**
     * Adds the task at top level when parent is null, else as the parent's child; the duration
     * counts both end days, so start -1 and finish 1 give 3 days, the amount the first test reads
     * back.
     */
    static Task task(ProjectFile pf, Task parent, String name, int start, int finish) {
        Task t = parent == null ? pf.addTask() : parent.addTask();
        t.setName(name);
        t.setStart(day(start));
        t.setFinish(day(finish));
        t.setDuration(Duration.getInstance(finish - start + 1, org.mpxj.TimeUnit.DAYS));
        return t;
    }

    /** Phase{Design(-1..1, Ann), Build(10..12, Bob)}, Review(-1, done), Later(400..401); week starting on weekStart. */
    static String write(Path dir, String name, DayOfWeek weekStart, String subproject) throws Exception {
        ProjectFile pf = new ProjectFile();
        pf.getProjectProperties().setProjectTitle("Plan");
        pf.getProjectProperties().setWeekStartDay(weekStart);
        // Cid gets no group and no task, so the document still lists three entries but only the
        // groups Dev and Ops.
        Resource ann = pf.addResource(), bob = pf.addResource(), cid = pf.addResource();
        ann.setName("Ann");
        ann.setGroup("Dev");
        bob.setName("Bob");
        bob.setGroup("Ops");
        cid.setName("Cid");
        Task phase = pf.addTask();
        phase.setName("Phase");
        Task design = task(pf, phase, "Design spec", -1, 1);
        design.setNotes("check the budget");
        design.setText(1, "alpha beta");
        design.setPercentageComplete(50);
        design.setWork(Duration.getInstance(24, org.mpxj.TimeUnit.HOURS));
        // A relative path, which the loaded link reports as a local file; Build's address below is
        // not one.
        design.setHyperlinkAddress("docs/spec.txt");
        design.addResourceAssignment(ann);
        Task build = task(pf, phase, "Build", 10, 12);
        build.setHyperlinkAddress("https://example.org/build");
        build.addResourceAssignment(bob);
        // Build depends on Design, so Design's dependencies name Build and Build's predecessor
        // list points back at Design.
        build.addPredecessor(new Relation.Builder().predecessorTask(design));
        task(pf, null, "Review", -1, -1).setPercentageComplete(100);
        task(pf, null, "Later", 400, 401);
        // The subproject row is added last, so mergesSubprojectUnderItsRow finds it as the final
        // record.
        if (subproject != null)
            pf.addTask().setSubprojectFile(subproject);
        String path = dir.resolve(name).toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, path);
        return path;
    }

    /**
     * Loads with the second argument false; rejectsFilesItCannotRead shows that this refuses a
     * Planner file which true accepts.
     */
    static Document load(String path) throws Exception {
        Document d = new Document();
        d.load(path, false);
        return d;
    }

    /**
     * Linear search by name that returns null when nothing matches, so a wrong name only shows up
     * in the caller's assertion or dereference.
     */
    static Record byName(Document d, String name) {
        for (Record r : d.getRecords())
            if (name.equals(r.getName()))
                return r;
        return null;
    }

    @Test
    void loadsTasksResourcesLinksAndNotes() throws Exception {
        Document d = load(write(dir, "plan.xml", DayOfWeek.MONDAY, null));
        // Phase, Design spec, Build, Review and Later; the three resources are not records.
        assertEquals(5, d.getRecords().size());
        Record phase = byName(d, "Phase"), design = byName(d, "Design spec"), build = byName(d, "Build");
        // Column 8 is 1 for the top-level Phase and 2 for Design spec under it.
        assertEquals(1, phase.getValue(8));
        assertEquals(2, design.getValue(8));
        assertEquals(2, phase.getChildren().size());
        assertTrue(phase.isExpanded());
        // A leaf has null children rather than an empty list and is not expanded, while Phase with
        // its two children starts expanded.
        assertNull(design.getChildren());
        assertFalse(design.isExpanded());
        assertEquals(date(-1), design.getValue(2));
        assertEquals(date(1), design.getValue(3));
        // The -1..1 task gives 3 in days; the 24 hours of work stay in hours and carry a calendar
        // of 480 minutes per day, an 8-hour day.
        TimeAmount duration = (TimeAmount) design.getValue(4);
        assertEquals(3.0, duration.getAmount(), 1e-9);
        assertEquals(TimeUnit.DAYS, duration.getUnit());
        TimeAmount work = (TimeAmount) design.getValue(183);
        assertEquals(24.0, work.getAmount(), 1e-9);
        assertEquals(TimeUnit.HOURS, work.getUnit());
        assertEquals(480.0, work.getCalendar().getMinutesPerDay(), 1e-9);
        assertEquals(50, design.getValue(5));
        // Column 180 turns 50 percent into IN_PROGRESS and 100 percent into DONE.
        assertEquals(TaskStatus.IN_PROGRESS, design.getValue(180));
        assertEquals(TaskStatus.DONE, byName(d, "Review").getValue(180));
        assertEquals(Boolean.TRUE, byName(d, "Review").getValue(191));
        assertEquals("Ann", design.getValue(6));
        assertEquals("alpha beta", design.getValue(150));
        // Column 181 holds the record's own id.
        assertEquals(design.getId(), design.getValue(181));
        assertEquals("Ann", design.getReferences().getFirst().getTarget().getName());
        assertEquals(3, d.getEntries().size());
        assertEquals(Set.of("Dev", "Ops"), d.getGroups());
        // Column 9 of Build is a PredecessorList whose first entry holds the very Record object of
        // Design spec.
        PredecessorList predecessors = (PredecessorList) build.getValue(9);
        assertSame(design, predecessors.getEntries().getFirst().getRecord());
        TaskDependencies dependencies = design.getDependencies();
        // The dependencies' first value is an id that findRecord resolves to Build; the same
        // object carries Design's notes and hyperlink.
        assertSame(build, d.findRecord(dependencies.getFirst()));
        assertEquals("check the budget", dependencies.getText());
        assertEquals("docs/spec.txt", dependencies.getLinks().getFirst().getPath());
        assertTrue(dependencies.getLinks().getFirst().isLocalFile());
        assertFalse(build.getDependencies().getLinks().getFirst().isLocalFile());
        // The document collects both hyperlinks.
        assertEquals(2, d.getLinks().size());
        // Column 0 holds an Integer key that getRecord maps back to the same record.
        assertSame(build, d.getRecord((Integer) build.getValue(0)));
        assertEquals("Plan", d.getTitle());
        // The week start from the file comes back as the java.util.Calendar constant, not the
        // java.time enum.
        assertEquals(java.util.Calendar.MONDAY, d.getFirstDayOfWeek());
        assertFalse(d.isComposite());
        assertTrue(d.getContexts().isEmpty());
    }

    @Test
    void rejectsFilesItCannotRead() throws Exception {
        // Text that is no schedule is refused even with the second argument true.
        Path junk = Files.writeString(dir.resolve("junk.xml"), "no schedule");
        assertThrows(DocumentException.class, () -> new Document().load(junk.toString(), true));
        ProjectFile pf = new ProjectFile();
        pf.getProjectProperties().setStartDate(day(0));
        task(pf, null, "P", 0, 1);
        String planner = dir.resolve("p.planner").toString();
        new UniversalProjectWriter(FileFormat.PLANNER).write(pf, planner);
        // The same Planner file is refused with false and read with true.
        assertThrows(DocumentException.class, () -> new Document().load(planner, false));
        Document d = new Document();
        d.load(planner, true);
        assertEquals("P", d.getRecords().getFirst().getName());
    }

    @Test
    void mergesSubprojectUnderItsRow() throws Exception {
        ProjectFile sub = new ProjectFile();
        Resource dee = sub.addResource();
        dee.setName("Dee");
        Task s1 = task(sub, null, "Sub one", 0, 1);
        task(sub, s1, "Sub two", 0, 0);
        String subPath = dir.resolve("sub.xml").toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(sub, subPath);
        ProjectFile solo = new ProjectFile();
        // A plan whose only task is a subproject row reports that row's file as its external path.
        solo.addTask().setSubprojectFile(subPath);
        new UniversalProjectWriter(FileFormat.MSPDI).write(solo, dir.resolve("solo.xml").toString());
        assertEquals(subPath, load(dir.resolve("solo.xml").toString()).getExternalPath());
        Document d = load(write(dir, "main.xml", DayOfWeek.MONDAY, subPath));
        assertTrue(d.isComposite());
        // With other tasks beside the subproject row the plan is composite but has no external
        // file.
        assertFalse(d.hasExternalFile());
        Record row = d.getRecords().getLast();
        assertEquals(subPath, row.getPath());
        // mergeFile returns the subproject's own Document, whose first entry is Dee, and adds its
        // tasks to d.
        Document merged = d.mergeFile(row, row.getPath());
        assertEquals("Dee", merged.getEntries().getFirst().getName());
        // Six records before the merge plus Sub one and Sub two, which follow the subproject row,
        // the last record, at indexes 6 and 7.
        assertEquals(8, d.getRecords().size());
        Record one = d.getRecords().get(6), two = d.getRecords().get(7);
        assertEquals("Sub one", one.getName());
        assertEquals(java.util.List.of(one), row.getChildren());
        // Merged rows sit below the row: Sub one at 2, Sub two at 3, and column 10 of Sub two is
        // the row's value followed by .1.1.
        assertEquals(2, one.getValue(8));
        assertEquals(3, two.getValue(8));
        assertEquals(row.getValue(10) + ".1.1", two.getValue(10));
        // After the merge every record's id must be unique, and findRecord must reach a merged
        // record by it.
        Set<Integer> keys = new HashSet<>();
        for (Record r : d.getRecords())
            assertTrue(keys.add(r.getId()));
        assertSame(two, d.findRecord(two.getId()));
        // The subproject's resource joins the main document's entries.
        assertTrue(d.getEntries().contains(merged.getEntries().getFirst()));
    }

    @Test
    void writesAndExportsWhatItRead() throws Exception {
        Document d = load(write(dir, "plan.xml", DayOfWeek.MONDAY, null));
        String mpx = dir.resolve("copy.mpx").toString();
        // Writing to a .mpx path gives text starting with MPX that load reads back.
        d.writeTo(mpx);
        assertTrue(Files.readString(Path.of(mpx)).startsWith("MPX"));
        assertEquals("Build", byName(load(mpx), "Build").getName());
        ProjectFile small = new ProjectFile(); // an MPX file that MPXJ's universal reader does not recognise
        small.addTask().setName("Alone");
        String plain = dir.resolve("plain.mpx").toString();
        new UniversalProjectWriter(FileFormat.MPX).write(small, plain);
        assertEquals("Alone", byName(load(plain), "Alone").getName());
        // export writes beside the loaded file and appends the format's extension, so plan.xml
        // becomes plan.xml.xml.
        d.export("mspdi");
        Document back = load(dir.resolve("plan.xml.xml").toString());
        // Column 184 of the reread task holds the notes text.
        assertEquals("check the budget", byName(back, "Design spec").getValue(184));
        // An unknown format name throws and leaves no file named after it.
        assertThrows(DocumentException.class, () -> d.export("nothing"));
        assertFalse(new File(dir.toFile(), "plan.xml.nothing").exists());
    }
}
