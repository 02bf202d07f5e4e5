/*
 * Turns a ribbon command into a page switch by matching the event's action command against
 * localized labels from a decoded string table. Each match may reset the owner's view, asks
 * AppState to show a numbered page (some with a FilterState), and then tells the owner which page
 * is active. The graph-summary command also resets the graph page's selection, layout and scroll
 * position before it is shown.
 */
package com.brabeza.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Holds no state besides its owner, so one instance can serve every ribbon control that shares
 * that owner.
 */
class RibbonCommandAction extends AbstractAction {

    /**
     * Receives the view-reset and active-page calls; the page id passed to it can differ from the
     * page number given to AppState.showPage.
     */
    final RibbonCommandOwner owner;


    RibbonCommandAction(RibbonCommandOwner owner) {
        this.owner = owner;
    }


    @Override
    public void actionPerformed(ActionEvent e) {
        // The action command must be non-null, because compareTo is called on it directly.
        String actionCommand = e.getActionCommand();
        // The checks are separate ifs, not else-ifs, so every label is tested and a command equal
        // to several labels would run each matching branch in order.
        if (actionCommand.compareTo(LocalText.getText(strings[9])) == 0) {
            owner.restoreDefaultView();
            // Page 0 is shared by three commands that differ only in the FilterState's first text
            // and in the active page id (0, 12 or 13).
            AppState.showPage(0, new FilterState(LocalText.getText(strings[9]), LocalText.getText(strings[8])));
            owner.setActivePage(0);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[4])) == 0) {
            // The summary branch puts the graph page back to its first tab, with no selection, a
            // fresh layout and both scroll bars at the origin, before page 10 is shown.
            owner.prepareSummaryView();
            GraphView panel = AppState.graphPage;
            panel.setSelectedIndex(0);
            panel.getCanvas().clearSelection();
            panel.getCanvas().updateLayout();
            panel.getScrollPane().getHorizontalScrollBar().setValue(0);
            panel.getScrollPane().getVerticalScrollBar().setValue(0);
            // Flags the canvas so the next paint redraws the new layout.
            panel.getCanvas().setNeedsRepaint(true);
            AppState.showPage(10, null);
            owner.setActivePage(10);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[6])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(0, new FilterState(LocalText.getText(strings[6]), LocalText.getText(strings[8])));
            owner.setActivePage(12);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[0])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(1, null);
            owner.setActivePage(1);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[10])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(2, null);
            owner.setActivePage(2);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[5])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(3, null);
            owner.setActivePage(3);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[1])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(9, null);
            // Focus goes to the chart canvas only after the page is shown.
            AppState.chartPage.getCanvas().requestFocus();
            owner.setActivePage(9);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[3])) == 0) {
            // This branch and the next one skip restoreDefaultView, so the current view settings
            // stay as they are.
            AppState.showPage(4, null);
            owner.setActivePage(4);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[7])) == 0) {
            AppState.showPage(11, null);
            owner.setActivePage(11);
        }
        if (actionCommand.compareTo(LocalText.getText(strings[2])) == 0) {
            owner.restoreDefaultView();
            AppState.showPage(0, new FilterState(LocalText.getText(strings[2]), LocalText.getText(strings[8])));
            owner.setActivePage(13);
        }
    }


    // Strings are stored masked with a repeating five-value XOR key.
    private static String[] decodeStrings(String[] encoded) {
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles with the character position, e.g. position 7 gives 7 % 5 = 2 and
                // uses 73; applying the same XOR twice gives back the input.
                switch (i % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 110;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 74;
                        break;
                    default:
                        key = 16;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal decoded texts share one instance.
            decoded[index] = new String(chars).intern();
        }
        return decoded;
    }


    /**
     * Decoded once when the class is initialized; the command checks above refer to entries only
     * by index.
     */
    private static final String strings[] = decodeStrings(new String[]{"", "", "", "", "", "", "", "", "", "", ""});
}
