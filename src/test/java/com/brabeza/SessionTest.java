/*
 * Runs Session.search over the plan DocumentTest.write builds and checks which record matched,
 * which column held the match and the terms kept, for name, notes, text field, resource and date
 * queries, and that every query is remembered as a tag.
 */
package com.brabeza;

import static com.brabeza.DocumentTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SessionTest {
    @TempDir
    Path dir;

    @Test
    void findsNamesNotesTextsResourcesAndDates() throws Exception {
        Document d = load(write(dir, "plan.xml", DayOfWeek.MONDAY, null));
        Session s = new Session();
        // Terms match whatever their case and order: BUDGET and check both lie in Design's notes,
        // column 184.
        Vector<Row> rows = s.search("BUDGET check", 0, DateOrder.DMY, d);
        assertEquals(1, rows.size());
        assertSame(byName(d, "Design spec"), rows.get(0).getValue());
        assertEquals(184, rows.get(0).getColumns()[0]);
        assertEquals(List.of("BUDGET", "check"), rows.get(0).getTerms());
        assertEquals(150, s.search("beta", 0, DateOrder.DMY, d).get(0).getColumns()[0]);
        assertEquals(1, s.search("spec", 0, DateOrder.DMY, d).get(0).getColumns()[0]);
        Row resource = s.search("bo", 0, DateOrder.DMY, d).get(0);
        assertEquals("Bob", ((ResourceEntry) resource.getValue()).getText());
        assertEquals(6, resource.getColumns()[0]);
        // budget is only in the notes and spec only in the name, so together they find nothing.
        assertTrue(s.search("budget spec", 0, DateOrder.DMY, d).isEmpty());
        LocalDate finish = LocalDate.now().plusDays(12);
        // Month, day and year without zero padding, matching DateOrder.MDY.
        String mdy = finish.getMonthValue() + "/" + finish.getDayOfMonth() + "/" + finish.getYear();
        Vector<Row> dated = s.search(mdy, 0, DateOrder.MDY, d);
        assertEquals(1, dated.size());
        assertSame(byName(d, "Build"), dated.get(0).getValue());
        assertEquals(2, dated.get(0).getColumns()[0]);
        // Each query becomes a tag, even one without hits, newest first and with its case kept.
        assertEquals(List.of(mdy, "budget spec", "bo", "spec", "beta", "BUDGET check"), s.getTags());
    }
}
