/*
 * Renders each choice by its position as an icon from AnnotationDialog's icon array, ignoring the
 * item value. Index -1, used for the closed box, falls back to the combo's selected index.
 */
package com.brabeza.ui;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/** Draws the annotation dialog's icon choices as their icons. */
class ComboItemRenderer extends JLabel implements ListCellRenderer<Object> {
    ComboItemRenderer() {
        setOpaque(true);
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focus) {
        int i = index < 0 ? AnnotationDialog.getIconCombo().getSelectedIndex() : index;
        setIcon(i < 0 ? null : AnnotationDialog.getIcons()[i]);
        setBackground(selected ? list.getSelectionBackground() : list.getBackground());
        return this;
    }
}
