package com.brabeza;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.time.DayOfWeek;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.mpxj.ProjectFile;
import org.mpxj.ProjectProperties;
import org.mpxj.Resource;
import org.mpxj.ResourceAssignment;
import org.mpxj.Task;
import org.mpxj.View;
import org.mpxj.mpp.GanttChartView;
import org.mpxj.mpp.MPPReader;
import org.mpxj.mpx.MPXReader;
import org.mpxj.mspdi.MSPDIReader;
import org.mpxj.reader.ProjectReader;
import org.mpxj.reader.UniversalProjectReader;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

/** A schedule file read by MPXJ: its tasks ({@link Record}), resources ({@link ResourceEntry}) and views. */
public class Document {
    static String fontName = "";

    private ProjectFile project;
    private String path;
    private WorkCalendar calendar = WorkCalendar.DEFAULT;
    private final LinkedList<Record> records = new LinkedList<>();
    private final LinkedList<ResourceEntry> entries = new LinkedList<>();
    private final LinkedList<Context> contexts = new LinkedList<>();
    private final Map<Task, Record> byTask = new IdentityHashMap<>();
    private final Map<Integer, Record> byKey = new HashMap<>();
    private final ArrayList<Integer> filteredIds = new ArrayList<>();
    private boolean filtered;

    /** The font of the default cell styles ("" = the program's font). */
    public static void setFontName(String name) {
        fontName = name == null ? "" : name;
        Context.initialize();
    }

    /**
     * Reads a schedule file. Without {@code extended} only Microsoft Project files (MPP, MPT, MPX,
     * MSPDI) are accepted; with it every format MPXJ's UniversalProjectReader reads.
     */
    public void load(String path, boolean extended) throws DocumentException {
        this.path = path;
        project = read(path, extended);
        ProjectProperties p = project.getProjectProperties();
        calendar = new WorkCalendar(p.getDefaultWorkUnits() == null ? TimeUnit.HOURS : TimeUnit.of(p.getDefaultWorkUnits()),
                number(p.getMinutesPerDay(), 480), number(p.getMinutesPerWeek(), 2400), number(p.getDaysPerMonth(), 20));
        Map<Resource, ResourceEntry> entryOf = new IdentityHashMap<>();
        for (Resource r : project.getResources()) {
            if (r.getNull() || r.getUniqueID() == null)
                continue;
            ResourceEntry e = new ResourceEntry(r);
            entries.add(e);
            entryOf.put(r, e);
        }
        for (Task t : project.getTasks()) {
            Record r = new Record(this, t);
            records.add(r);
            byTask.put(t, r);
            for (ResourceAssignment a : t.getResourceAssignments())
                if (entryOf.containsKey(a.getResource()))
                    r.references.add(new Reference(entryOf.get(a.getResource()), a.getUnits()));
        }
        for (Record r : records) {
            byKey.put(r.getId(), r);
            Record parent = byTask.get(r.getItem().getParentTask());
            if (parent != null) {
                if (parent.children == null)
                    parent.children = new LinkedList<>();
                parent.children.add(r);
            }
        }
        for (View v : project.getViews())
            if (v instanceof GanttChartView)
                contexts.add(new Context((GanttChartView) v));
    }

    private static double number(Number n, double fallback) {
        return n == null || n.doubleValue() <= 0 ? fallback : n.doubleValue();
    }

    private static ProjectFile read(String path, boolean extended) throws DocumentException {
        try (UniversalProjectReader.ProjectReaderProxy proxy = new UniversalProjectReader().getProjectReaderProxy(new File(path))) {
            if (proxy == null) // an MPX file the universal reader does not recognise, or no schedule file
                return new MPXReader().read(path);
            ProjectReader reader = proxy.getProjectReader();
            if (reader == null || !extended && !(reader instanceof MPPReader || reader instanceof MPXReader
                    || reader instanceof MSPDIReader))
                throw new DocumentException(path);
            ProjectFile file = proxy.read();
            if (file == null)
                throw new DocumentException(path);
            return file;
        } catch (DocumentException e) {
            throw e;
        } catch (Exception e) {
            throw new DocumentException(e.getMessage() == null ? path : e.getMessage(), e);
        }
    }

    /**
     * Reads another file and merges its tasks under {@code parent} (a subproject row), or at the end
     * when parent is null: keys are offset past this document's, outline levels and numbers follow the
     * parent's, and the file's resources join this document's, their keys offset the same way. Returns
     * the document read.
     */
    public Document mergeFile(Record parent, String path) throws DocumentException {
        Document sub = new Document();
        sub.load(path, true);
        int offset = 1, level = 0, at = parent == null ? records.size() : records.indexOf(parent) + 1;
        for (Integer key : byKey.keySet())
            offset = Math.max(offset, key + 1);
        String prefix = "";
        if (parent != null) {
            level = (Integer) parent.getValue(8);
            prefix = parent.getItem().getOutlineNumber() == null ? "" : parent.outlinePrefix + parent.getItem().getOutlineNumber() + ".";
        }
        LinkedList<Record> added = new LinkedList<>();
        for (Record r : sub.records) {
            if (r.getItem().getID() != null && r.getItem().getID() == 0)
                continue;
            r.keyOffset = offset;
            r.levelOffset = level;
            r.outlinePrefix = prefix;
            byKey.put(r.getId(), r);
            added.add(r);
            Task parentTask = r.getItem().getParentTask();
            if (parent != null && (parentTask == null || parentTask.getID() != null && parentTask.getID() == 0)) {
                if (parent.children == null)
                    parent.children = new LinkedList<>();
                parent.children.add(r);
            }
        }
        records.addAll(at, added);
        offset = 1;
        for (ResourceEntry e : entries)
            offset = Math.max(offset, e.getId() + 1);
        for (ResourceEntry e : sub.entries)
            e.keyOffset = offset;
        entries.addAll(sub.entries);
        return sub;
    }

    /** True when the file holds only one task, a link to another project file. */
    public boolean hasExternalFile() {
        return getExternalPath() != null;
    }

    /** The file of the project's only task when that task is a subproject; else null. */
    public String getExternalPath() {
        Record only = null;
        for (Record r : records) {
            if (r.isBlank() || (Integer) r.getValue(0) == 0)
                continue;
            if (only != null)
                return null;
            only = r;
        }
        return only == null ? null : only.getPath();
    }

    /** The views of the file (MPP task views); an empty list when it has none. */
    public LinkedList<Context> getContexts() {
        return contexts;
    }

    /** The project's properties (MPXJ), or null before loading. */
    public Object getOptions() {
        return project == null ? null : project.getProjectProperties();
    }

    /** The resources, with those of merged files. */
    public LinkedList<ResourceEntry> getEntries() {
        return entries;
    }

    /** The files linked to the tasks. */
    public LinkedList<DependencyLink> getLinks() {
        LinkedList<DependencyLink> links = new LinkedList<>();
        for (Record r : records)
            links.addAll(r.getDependencies().getLinks());
        return links;
    }

    /** True when the file can't be written. */
    public boolean isReadOnly() {
        return path != null && !new File(path).canWrite();
    }

    /** True when the project has subproject rows (then it may be exported). */
    public boolean isComposite() {
        for (Record r : records)
            if (r.getPath() != null)
                return true;
        return false;
    }

    /** Writes the project; the format follows the extension (.mpx, .json, .planner, .xer, .sdef, .pmxml), else MSPDI. */
    public void writeTo(String path) throws DocumentException {
        FileFormat format = FileFormat.MSPDI;
        String name = path.toLowerCase(Locale.ROOT);
        for (FileFormat f : FileFormat.values())
            if (f != FileFormat.MSPDI && name.endsWith("." + f.name().toLowerCase(Locale.ROOT)))
                format = f;
        write(format, path);
    }

    /** Writes the project in an MPXJ writer format (e.g. "MSPDI", "MPX") beside the file: path + "." + extension. */
    public void export(String typeName) throws DocumentException {
        FileFormat format;
        try {
            format = FileFormat.valueOf(typeName.trim().toUpperCase(Locale.ROOT));
        } catch (RuntimeException e) {
            throw new DocumentException(typeName, e);
        }
        boolean xml = format == FileFormat.MSPDI || format == FileFormat.PMXML;
        write(format, path + "." + (xml ? "xml" : format.name().toLowerCase(Locale.ROOT)));
    }

    private void write(FileFormat format, String target) throws DocumentException {
        try {
            new UniversalProjectWriter(format).write(project, target);
        } catch (IOException | RuntimeException e) {
            throw new DocumentException(e.getMessage() == null ? target : e.getMessage(), e);
        }
    }

    /** Keys of the records the last {@link #applyFilter} hid (a copy). */
    public ArrayList<Integer> getFilteredIds() {
        return new ArrayList<>(filteredIds);
    }

    public boolean isFiltered() {
        return filtered;
    }

    /** Applies filter criteria in their string form (see {@link #formatCriteria}); all must match. */
    public void applyFilter(Collection<String> criteria) {
        LinkedList<Criterion> all = new LinkedList<>();
        for (String text : criteria)
            all.addAll(Criterion.parse(text));
        filteredIds.clear();
        for (Record r : records)
            if (!Criterion.matchAll(all, r))
                filteredIds.add(r.getId());
        filtered = !Criterion.isDefault(Criterion.format(all));
    }

    /** The project's currency format (symbol, position, digits, separators). */
    public NumberFormat getNumberFormat() {
        if (project == null)
            return null;
        ProjectProperties p = project.getProjectProperties();
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator(p.getDecimalSeparator());
        symbols.setGroupingSeparator(p.getThousandsSeparator());
        int digits = p.getCurrencyDigits() == null ? 2 : p.getCurrencyDigits();
        String number = "#,##0" + (digits > 0 ? "." + "0".repeat(digits) : "");
        String symbol = p.getCurrencySymbol() == null ? "" : "'" + p.getCurrencySymbol().replace("'", "''") + "'";
        String pattern;
        switch (p.getSymbolPosition() == null ? org.mpxj.CurrencySymbolPosition.BEFORE : p.getSymbolPosition()) {
            case AFTER: pattern = number + symbol; break;
            case AFTER_WITH_SPACE: pattern = number + " " + symbol; break;
            case BEFORE_WITH_SPACE: pattern = symbol + " " + number; break;
            default: pattern = symbol + number;
        }
        return new DecimalFormat(pattern, symbols);
    }

    /** The project's date style, or null before loading. */
    public DateStyle getDateStyle() {
        if (project == null)
            return null;
        ProjectProperties p = project.getProjectProperties();
        return DateStyle.of(p.getDateFormat(), p.getDateOrder(), p.getDateSeparator());
    }

    /** The string form of criteria, read back by {@link Criterion#parse}. */
    public String formatCriteria(LinkedList<Criterion> criteria) {
        return Criterion.format(criteria);
    }

    /** True for "", null, labels and criteria that accept everything. */
    public boolean isDefaultCriteria(String criteria) {
        return Criterion.isDefault(criteria);
    }

    /** All task rows in file order (with ID 0 and merged files' rows). */
    public LinkedList<Record> getRecords() {
        return records;
    }

    /** The first record with a displayed ID. */
    public Record getRecord(Integer id) {
        for (Record r : records)
            if (r.getValue(0).equals(id))
                return r;
        return null;
    }

    /** The record with a key ({@link Record#getId()}). */
    public Record findRecord(Integer key) {
        return byKey.get(key);
    }

    /** The resource groups, sorted. */
    public Set<String> getGroups() {
        Set<String> groups = new TreeSet<>();
        for (ResourceEntry e : entries)
            if (e.getGroup() != null && !e.getGroup().trim().isEmpty())
                groups.add(e.getGroup().trim());
        return groups;
    }

    /** The project's first day of week as a {@link java.util.Calendar} constant. */
    public int getFirstDayOfWeek() {
        DayOfWeek day = project == null ? null : project.getProjectProperties().getWeekStartDay();
        return day == null ? java.util.Calendar.MONDAY : day.getValue() % 7 + 1;
    }

    /** The project title, never null. */
    public String getTitle() {
        String title = project == null ? null : project.getProjectProperties().getProjectTitle();
        return title == null ? "" : title;
    }

    /** The project's name, else the file's name; never null. */
    public String getName() {
        String name = project == null ? null : project.getProjectProperties().getName();
        if (name == null || name.isEmpty())
            name = path == null ? "" : new File(path).getName();
        return name;
    }

    WorkCalendar getCalendar() {
        return calendar;
    }

    Record recordOf(Task task) {
        return byTask.get(task);
    }
}
