package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import com.brabeza.Context;
import com.brabeza.Document;
import com.brabeza.Record;

/**
 * Page 10, the summary graph: every task of the document as a box (a GraphNode: summary tasks as
 * SummaryTaskNode, the others as TaskNode) with its progress, indented by outline level. A click on
 * a box selects it and the detail panel follows.
 */
public class GraphView implements GraphComponent, ItemSink {
    private Canvas canvas;
    private JScrollPane scrollPane;

    /** The drawing area: the nodes by their record, laid out in document order. */
    public static class Canvas extends JPanel {
        public final LinkedHashMap<Record, GraphNode> nodes = new LinkedHashMap<>();

        Canvas() {
            super(null);
            setBackground(Color.WHITE);
        }

        public int scale(int value) {
            return Math.round(value * Environment.getScale());
        }

        public void clearSelection() {
            for (GraphNode node : nodes.values())
                node.selected = false;
            GraphNode.selectedNode = null;
            repaint();
        }

        public void updateLayout() {
            int y = 20, width = 0;
            for (java.util.Map.Entry<Record, GraphNode> entry : nodes.entrySet()) {
                GraphNode node = entry.getValue();
                int x = 20 + 40 * Math.max(0, (Integer) entry.getKey().getValue(8) - 1);
                node.setBounds(scale(x), scale(y), scale(node.getNodeSize()) + 1, scale(node.getNodeExtent()) + 1);
                width = Math.max(width, x + node.getNodeSize() + 20);
                y += node.getNodeExtent() + 12;
            }
            setPreferredSize(new Dimension(scale(width), scale(y + 8)));
            revalidate();
        }

        public void setNeedsRepaint(boolean needed) {
            if (needed)
                repaint();
        }
    }

    public void initialize() {
        canvas = new Canvas();
        scrollPane = new JScrollPane(canvas);
    }

    @Override
    public void load(Document document) {
        canvas.removeAll();
        canvas.nodes.clear();
        GraphNode.selectedNode = null;
        for (Record record : document.getRecords()) {
            if (Integer.valueOf(0).equals(record.getValue(0)))
                continue;
            GraphNodeContent item = new GraphNodeContent(record.getName() == null ? "" : record.getName(),
                    (Integer) record.getValue(5), text(record.getValue(2)), text(record.getValue(3)),
                    String.valueOf(record.get(4)), text(record.getValue(6)));
            GraphNode node = record.getChildren() != null ? new SummaryTaskNode(item, this) : new TaskNode(item, this);
            node.addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    canvas.clearSelection();
                    node.selected = true;
                    GraphNode.selectedNode = node;
                    follow(record);
                }
            });
            canvas.nodes.put(record, node);
            canvas.add(node);
        }
        canvas.updateLayout();
        canvas.repaint();
    }

    private static String text(Object value) {
        return value == null ? "" : value instanceof Date ? DateFormats.formatByPreference((Date) value) : value.toString();
    }

    /** Makes the task list's current record the given one and lets the detail panel follow. */
    static void follow(Record record) {
        TaskListTab tab = AppState.getActivePage();
        if (tab != null) {
            tab.setCurrentEntry(record);
            AppState.notifyPanels(tab);
        }
    }

    /** Makes the node at this place in the layout the current one (the detail panel follows). */
    public void setSelectedIndex(int index) {
        if (index >= 0 && index < canvas.nodes.size())
            follow(canvas.nodes.keySet().toArray(new Record[0])[index]);
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public JScrollPane getScrollPane() {
        return scrollPane;
    }

    @Override
    public int getType() {
        return 10;
    }

    @Override
    public JComponent getComponent() {
        return scrollPane;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
