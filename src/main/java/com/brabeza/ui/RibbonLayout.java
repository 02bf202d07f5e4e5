/*
 * Lays six group panels of a SpreadsheetRibbonPanel side by side, each at its preferred width and
 * the full inner height. foldedCount works out how many trailing groups must give way to their
 * popupButton. layoutContainer then swaps the children so that only one of each group/button pair
 * is in the container. The preferred size sums the unfolded group widths, and the minimum size
 * sums the popup button widths alone. The panel's getComponentAt(i) must yield group i as a
 * BasePanel.
 */
package com.brabeza.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays the ribbon's groups out left to right. When the band is too narrow, groups fold,
 * last first, into their dropdown buttons (the group then opens in a popup).
 */
class RibbonLayout implements LayoutManager {
    /**
     * The panel must supply exactly this many groups through getComponentAt.
     */
    static final int GROUPS = 6;

    /**
     * layoutContainer adds and removes children itself, so these callbacks keep no state.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    private static BasePanel group(Container parent, int i) {
        return (BasePanel) ((SpreadsheetRibbonPanel) parent).getComponentAt(i);
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        int width = 0, height = 0;
        for (int i = 0; i < GROUPS; i++) {
            Dimension d = group(parent, i).getPreferredSize();
            width += d.width;
            height = Math.max(height, d.height);
        }
        Insets in = parent.getInsets();
        return new Dimension(width + in.left + in.right, height + in.top + in.bottom);
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        // Only the height of the preferred size is reused; the width is the sum of the popup
        // button widths, with no insets added.
        Dimension d = preferredLayoutSize(parent);
        int width = 0;
        for (int i = 0; i < GROUPS; i++) {
            width += group(parent, i).popupButton.getPreferredSize().width;
        }
        return new Dimension(width, d.height);
    }

    /** How many groups, counted from the last, must fold so that the rest fit in the given width. */
    static int foldedCount(Container parent, int available) {
        // Example with six groups 100 wide and popup buttons 30 wide, and 500 pixels available:
        // none folded needs 600, one folded needs 530 and two folded need 460, so the result is 2.
        // If even six folded groups do not fit, the loop ends at GROUPS and returns 6.
        int folded = 0;
        while (folded < GROUPS) {
            int width = 0;
            for (int i = 0; i < GROUPS; i++) {
                BasePanel g = group(parent, i);
                // Groups at index GROUPS - folded or above are counted at their popup button's
                // width, so folding starts with the last group.
                width += (i >= GROUPS - folded ? g.popupButton : g).getPreferredSize().width;
            }
            if (width <= available) {
                break;
            }
            folded++;
        }
        return folded;
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int height = parent.getHeight() - in.top - in.bottom;
        int folded = foldedCount(parent, parent.getWidth() - in.left - in.right);
        int x = in.left;
        for (int i = 0; i < GROUPS; i++) {
            BasePanel g = group(parent, i);
            boolean fold = i >= GROUPS - folded;
            Component shown = fold ? g.popupButton : g;
            Component hidden = fold ? g : g.popupButton;
            // The hidden component is removed before the shown one is added, so only one of each
            // pair is in the container. The parent checks mean a repeated layout adds and removes
            // nothing twice.
            if (hidden.getParent() == parent) {
                parent.remove(hidden);
            }
            if (shown.getParent() != parent) {
                parent.add(shown);
            }
            // Each child gets its preferred width, and x moves past it, so the children sit edge
            // to edge from the left inset.
            int width = shown.getPreferredSize().width;
            shown.setBounds(x, in.top, width, height);
            x += width;
        }
    }
}
