package com.brabeza.ui;

import java.util.Objects;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;

/**
 * A combo box that keeps its selection by position, so that choices with equal texts
 * (the filter choices' labels may all be empty) stay apart.
 */
public class ChoiceComboBox extends JComboBox {
    private int choice = -1;

    public ChoiceComboBox() {
    }

    public ChoiceComboBox(Vector<?> items) {
        super(items);
        choice = items.isEmpty() ? -1 : 0;
    }

    @Override
    public void setSelectedIndex(int index) {
        if (index < -1 || index >= getItemCount()) {
            throw new IllegalArgumentException("setSelectedIndex: " + index + " out of bounds");
        }
        choice = index;
        setSelectedItem(index < 0 ? null : getItemAt(index));
    }

    @Override
    public void setModel(ComboBoxModel model) {
        choice = -1;
        super.setModel(model);
    }

    @Override
    public void removeAllItems() {
        choice = -1;
        super.removeAllItems();
    }

    @Override
    public int getSelectedIndex() {
        if (choice >= 0 && choice < getItemCount() && Objects.equals(getItemAt(choice), getSelectedItem())) {
            return choice;
        }
        return super.getSelectedIndex();
    }
}
