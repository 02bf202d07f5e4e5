package com.brabeza.ui;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * A flat ribbon combo box. It draws and handles its own arrow (the ribbon's separate arrow
 * button is taken out of the layout; its listener toggles the same list).
 */
public class ButtonComboBox extends ChoiceComboBox {

    public ButtonComboBox(SpreadsheetRibbonPanel panel, JButton arrowButton) {
        setBorder(BorderFactory.createLineBorder(new Color(177, 181, 186)));
        setBackground(Color.WHITE);
        setUI(new BasicComboBoxUI() {
            @Override
            protected JButton createArrowButton() {
                JButton button = super.createArrowButton();
                button.setBorder(BorderFactory.createEmptyBorder());
                return button;
            }
        });
    }
}
