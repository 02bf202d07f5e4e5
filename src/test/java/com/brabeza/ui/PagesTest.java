/*
 * Opens a four-task plan, a summary Phase with Build and Test under it plus Ship, then checks the
 * graph, chart, list and day pages against it. The helpers onEdt, task and waitFor come from
 * RibbonTest. The tests have no fixed order and share one document, so a test that filters clears
 * the filter again. The chart test places the plan between today 08:00 and nine days later at
 * 17:00.
 */
package com.brabeza.ui;

import static com.brabeza.ui.RibbonTest.onEdt;
import static com.brabeza.ui.RibbonTest.task;
import static com.brabeza.ui.RibbonTest.waitFor;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import javax.swing.JList;
import javax.swing.JScrollPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mpxj.ProjectFile;
import org.mpxj.Task;
import org.mpxj.writer.FileFormat;
import org.mpxj.writer.UniversalProjectWriter;

import com.brabeza.Record;

/** The pages with no file of their own (summary graph, chart, list, day view) on a plan written by MPXJ. */
class PagesTest {
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        AppState.programFolder = dir.resolve("base").toFile().getPath();
        Preferences.file = null;
        Preferences.reload();
        ProjectFile pf = new ProjectFile();
        Task phase = task(pf, null, "Phase", 0, 6, 50);
        phase.setSummary(true);
        task(pf, phase, "Build", 0, 2, 100);
        task(pf, phase, "Test", 4, 6, 0);
        task(pf, null, "Ship", 9, 9, 0);
        String plan = dir.resolve("Plan.xml").toString();
        new UniversalProjectWriter(FileFormat.MSPDI).write(pf, plan);
        TryWindow.open(plan);
        // Waits for all four rows on the task list and for the load permit to be back before any
        // page is shown.
        waitFor(() -> AppState.getDocument() != null && AppState.currentPage != null
                && AppState.currentPage.getTop() instanceof TaskListTab
                && AppState.getActivePage().getView().getRowCount() == 4 && AppState.instance.loadLock.availablePermits() == 1);
    }

    /**
     * Copies the model's entries in index order.
     */
    static List<String> lines(JList<String> list) {
        List<String> out = new java.util.ArrayList<>();
        for (int i = 0; i < list.getModel().getSize(); i++)
            out.add(list.getModel().getElementAt(i));
        return out;
    }

    @Test
    void summaryGraphShowsEveryTaskAndItsSelectionMovesTheDetailPanel() throws Exception {
        GraphView graph = onEdt(() -> { AppState.showPage(10, null); return AppState.graphPage; });
        assertSame(graph, AppState.currentPage.getTop());
        GraphView.Canvas canvas = graph.getCanvas();
        assertEquals(4, canvas.nodes.size());
        Record test = canvas.nodes.keySet().stream().filter(r -> "Test".equals(r.getName())).findFirst().get();
        GraphNode node = canvas.nodes.get(test);
        // Only Ship lies below Test, so the nodes follow file order.
        assertTrue(canvas.nodes.values().stream().filter(n -> n.getY() > node.getY()).count() == 1, "laid out in file order");
        onEdt(() -> {
            // A press on the node selects it and makes Test the active page's current entry.
            node.dispatchEvent(new MouseEvent(node, MouseEvent.MOUSE_PRESSED, 0, 0, 20, 20, 1, false));
            return null;
        });
        assertTrue(node.selected);
        assertSame(test, AppState.getActivePage().getCurrentEntry());
        // Selecting index 0 and clearing the selection leaves no selected node, and the current
        // entry returns to Phase, the first row.
        onEdt(() -> { graph.setSelectedIndex(0); canvas.clearSelection(); return null; });
        assertFalse(node.selected);
        assertNull(GraphNode.selectedNode);
        assertEquals("Phase", AppState.getActivePage().getCurrentEntry().getName());
    }

    @Test
    void chartSpansTheProject() throws Exception {
        ChartView chart = onEdt(() -> { AppState.showPage(9, null); return AppState.chartPage; });
        assertSame(chart, AppState.currentPage.getTop());
        Date first = Date.from(LocalDate.now().atTime(8, 0).atZone(ZoneId.systemDefault()).toInstant());
        Date last = Date.from(LocalDate.now().plusDays(9).atTime(17, 0).atZone(ZoneId.systemDefault()).toInstant());
        // Today 08:00 falls at the left edge after the name column, and the last finish falls at
        // the right edge, NAME_WIDTH plus CHART_WIDTH.
        assertEquals(ChartView.NAME_WIDTH, chart.xOf(first));
        assertEquals(ChartView.NAME_WIDTH + ChartView.CHART_WIDTH, chart.xOf(last));
        // Four tasks give a canvas five rows high.
        assertEquals(5 * ChartView.ROW, chart.getCanvas().getPreferredSize().height);
    }

    @SuppressWarnings("unchecked")
    @Test
    void listLeavesOutWhatTheFilterHides() throws Exception {
        ListPanel list = onEdt(() -> { AppState.showPage(4, null); return AppState.listPage; });
        JList<String> view = (JList<String>) ((JScrollPane) list.getComponent()).getViewport().getView();
        assertEquals(4, view.getModel().getSize());
        // The criterion is built from a period running from the epoch to the start of day 3, then
        // formatted into the text form that applyFilter takes.
        String done = AppState.getDocument().formatCriteria(com.brabeza.PeriodCriteria.create(3,
                new Date(0), Date.from(LocalDate.now().plusDays(3).atStartOfDay(ZoneId.systemDefault()).toInstant())));
        onEdt(() -> {
            AppState.getDocument().applyFilter(List.of(done));
            list.reset();
            return null;
        });
        // Only Build is left after the filter and reset.
        assertEquals(List.of("2  Build"), lines(view));
        // Clearing the filter keeps the other tests, which share this document, seeing all rows.
        onEdt(() -> { AppState.getDocument().applyFilter(List.of()); return null; });
    }

    @SuppressWarnings("unchecked")
    @Test
    void dayViewListsTheTasksOfTheDay() throws Exception {
        Date day = Date.from(LocalDate.now().plusDays(5).atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant());
        // The task page is shown first; the day page then opens for a DateRange on day 5 at noon
        // and replaces the split pane's bottom component.
        onEdt(() -> { AppState.showPage(0, null); AppState.showPage(6, new DateRange(day, Period.DAY)); return null; });
        DayViewPanel panel = AppState.dayViewPage;
        assertSame(panel, AppState.splitPane.getBottomComponent());
        JList<String> tasks = (JList<String>) ((JScrollPane) panel.getComponent(1)).getViewport().getView();
        // Phase and Test run over day 5; Build ends before it and Ship comes after it.
        assertEquals(List.of("1 Phase", "3 Test"), lines(tasks));
    }
}
