/*
 * Tests task filter criteria end to end. Each test writes a plan file into a temporary folder and
 * loads it. It then checks which task names each criteria list matches after the list is formatted
 * to text and parsed back. The helpers load, write, date and byName come from DocumentTest.
 */
package com.brabeza;

import static com.brabeza.DocumentTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CriterionTest {
    @TempDir
    Path dir;

    /** The names of the tasks that match, after a round trip through the string form. */
    static List<String> matching(Document d, LinkedList<Criterion> criteria) {
        String text = d.formatCriteria(criteria);
        // Fails the test if the criteria format to text that the document treats as default.
        assertFalse(d.isDefaultCriteria(text));
        List<String> names = new ArrayList<>();
        for (Record r : d.getRecords())
            if (r.getValue(2) != null && Criterion.matchAll(Criterion.parse(text), r))
                names.add(r.getName());
        return names;
    }

    @Test
    void dateCriteriaMatchTheTaskSpan() throws Exception {
        Document d = load(write(dir, "plan.xml", DayOfWeek.MONDAY, null));
        assertEquals(List.of("Design spec"), matching(d, TodayCriteria.create()));
        assertEquals(List.of("Design spec", "Review"), matching(d, YesterdayCriteria.create()));
        assertEquals(List.of("Design spec", "Build", "Later"), matching(d, CustomRangeCriteria.create()));
        assertEquals(List.of("Design spec"), matching(d, SpecificDateCriteria.on(date(0))));
        assertEquals(List.of("Build"), matching(d, RelativeDateCriteria.between(date(9), date(11))));
        assertEquals(List.of("Build"), matching(d, DateRangeCriteria.between(date(11), date(20))));
        assertEquals(List.of("Build"), matching(d, CustomPeriodCriteria.between(date(9), date(13))));
        // The same 11..20 bounds match Build through DateRangeCriteria but nothing through
        // CustomPeriodCriteria, so the two kinds differ for identical bounds.
        assertEquals(List.of(), matching(d, CustomPeriodCriteria.between(date(11), date(20))));
        assertEquals(List.of("Build"), matching(d, PeriodCriteria.create(3, date(12), date(13))));
        // The first argument of PeriodCriteria changes the result: for days 12..13, 3 matches
        // Build and 2 matches nothing.
        assertEquals(List.of(), matching(d, PeriodCriteria.create(2, date(12), date(13))));
        // Only membership is checked for the month and year criteria, not the full list.
        assertTrue(matching(d, ThisMonthCriteria.create()).contains("Design spec"));
        assertFalse(matching(d, ThisMonthCriteria.create()).contains("Later"));
        assertTrue(matching(d, ThisYearCriteria.create()).contains("Design spec"));
        assertFalse(matching(d, ThisYearCriteria.create()).contains("Later"));
    }

    @Test
    void thisWeekStartsOnTheDocumentsFirstDay() throws Exception {
        DayOfWeek today = LocalDate.now().getDayOfWeek();
        Document fromToday = load(write(dir, "a.xml", today, null));
        // With tomorrow as the first weekday, today is the last day of a week that began six days
        // ago, so the week also takes in yesterday and matches Review as YesterdayCriteria does.
        Document toToday = load(write(dir, "b.xml", today.plus(1), null));
        assertEquals(List.of("Design spec"), matching(fromToday, ThisWeekCriteria.create()));
        assertEquals(List.of("Design spec", "Review"), matching(toToday, ThisWeekCriteria.create()));
    }

    @Test
    void resourceAndGroupCriteriaMatchAssignments() throws Exception {
        Document d = load(write(dir, "plan.xml", DayOfWeek.MONDAY, null));
        assertEquals(List.of("Design spec"), matching(d, ResourceCriteria.parse("Ann")));
        assertEquals(List.of(), matching(d, ResourceCriteria.parse("Cid")));
        // A blank name yields an empty criteria list.
        assertTrue(ResourceCriteria.parse(" ").isEmpty());
        assertEquals(List.of("Build"), matching(d, GroupCriteria.parse("Ops", d)));
        assertTrue(GroupCriteria.parse("Nobody", d).isEmpty());
        LinkedList<Criterion> any = Criterion.list(new Criterion(0, CriterionType.IS_ANY_VALUE, null, null, true));
        assertTrue(d.isDefaultCriteria(d.formatCriteria(any)));
        // Empty text and plain text that is not a criteria string both count as default.
        assertTrue(d.isDefaultCriteria(""));
        assertTrue(d.isDefaultCriteria("a label"));
        LinkedList<Criterion> odd = ResourceCriteria.parse("A:b;c");
        // Names holding ':' and ';' must come out unchanged after format, parse and format again.
        assertEquals(d.formatCriteria(odd), d.formatCriteria(Criterion.parse(d.formatCriteria(odd))));
        LinkedList<Criterion> notAnn = Criterion.list(new Criterion(6, CriterionType.DOES_NOT_EQUAL, "ann", null, true));
        // The lower-case value still excludes Design spec, which ResourceCriteria.parse("Ann")
        // matched above.
        assertEquals(List.of("Build", "Review", "Later"), matching(d, notAnn));
        d.applyFilter(List.of(d.formatCriteria(any), d.formatCriteria(ResourceCriteria.parse("Bob"))));
        assertTrue(d.isFiltered());
        // After both filters are applied, the filtered id set holds every record except Build.
        assertEquals(d.getRecords().size() - 1, d.getFilteredIds().size());
        assertFalse(d.getFilteredIds().contains(byName(d, "Build").getId()));
    }
}
