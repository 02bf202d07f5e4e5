/*
 * Relays record picker button clicks to RibbonView.invokeShowRecordPicker for the given view.
 */
package com.brabeza.ui;

class RecordPickerButtonListener extends RelayListener {
    RecordPickerButtonListener(RibbonView view) {
        super(e -> RibbonView.invokeShowRecordPicker(view, e));
    }
}
