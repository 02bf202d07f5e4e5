package com.brabeza.ui;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

/**
 * A panel laying out its items in one row (axis 0) or one column (axis 1), with an optional gap
 * between the items; it builds the labels, radio buttons, number fields, combo boxes and check boxes
 * of the dialogs and detail pages.
 */
public class ButtonRow extends JPanel {
    private final int axis;
    private final int gap;

    public ButtonRow(Dimension size, int axis) {
        this(size, axis, 0);
    }

    public ButtonRow(Dimension size, int axis, int gap) {
        this.axis = axis == BoxLayout.Y_AXIS || axis == BoxLayout.PAGE_AXIS ? BoxLayout.Y_AXIS : BoxLayout.X_AXIS;
        this.gap = gap;
        setLayout(new BoxLayout(this, this.axis));
        setPreferredSize(size);
        if (this.axis == BoxLayout.X_AXIS)
            setMaximumSize(new Dimension(Short.MAX_VALUE, size.height));
        setAlignmentX(LEFT_ALIGNMENT);
    }

    /** Adds a component after the gap, aligned to the left edge of a column. */
    public Component addComponent(Component c) {
        if (gap > 0 && getComponentCount() > 0)
            add(axis == BoxLayout.X_AXIS ? Box.createHorizontalStrut(gap) : Box.createVerticalStrut(gap));
        if (c instanceof JComponent && axis == BoxLayout.Y_AXIS)
            ((JComponent) c).setAlignmentX(LEFT_ALIGNMENT);
        return add(c);
    }

    /** Shows the one component c in place of the content. */
    public void setContent(Component c) {
        removeAll();
        add(c);
        revalidate();
    }

    public Component addItem(Component c) {
        return addComponent(c);
    }

    public void addComponents(Component[] components) {
        for (Component c : components)
            addComponent(c);
    }

    public void addRow(Component row) {
        addComponent(row);
    }

    public JLabel addText(String text) {
        JLabel label = new JLabel(text);
        addComponent(label);
        return label;
    }

    public JLabel addLabel(String text) {
        return addText(text);
    }

    public void addSeparator() {
        addComponent(new JSeparator(axis == BoxLayout.X_AXIS ? SwingConstants.VERTICAL : SwingConstants.HORIZONTAL));
    }

    public JLabel addIconLabel(String text, ImageIcon icon) {
        JLabel label = new JLabel(text, icon, SwingConstants.LEFT);
        addComponent(label);
        return label;
    }

    /** A radio button whose action command is its label (the options dialog stores the command). */
    public JRadioButton addRadioButton(String label, boolean selected) {
        JRadioButton button = new JRadioButton(label, selected);
        button.setActionCommand(label);
        addComponent(button);
        return button;
    }

    public JCheckBox addCheckBox(String label, boolean selected) {
        JCheckBox box = new JCheckBox(label, selected);
        addComponent(box);
        return box;
    }

    public NumberField addNumberField(String text, int min, int max, int columns) {
        NumberField field = new NumberField(text, columns);
        field.setRange(min, max);
        addComponent(field);
        return field;
    }

    public <E> JComboBox<E> addComboBox(Vector<E> items, Object selected) {
        JComboBox<E> combo = new JComboBox<>(items);
        combo.setSelectedItem(selected);
        combo.setMaximumSize(combo.getPreferredSize());
        addComponent(combo);
        return combo;
    }
}
