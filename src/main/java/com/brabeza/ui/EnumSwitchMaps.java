/*
 * Maps enum ordinals to fixed case numbers, so the detail panel can switch on plain ints. Any
 * ordinal that is not set stays 0 and takes the default branch.
 */
package com.brabeza.ui;

import com.brabeza.TaskStatus;

/** Case numbers of the detail panel's switches, by enum ordinal (0 = default branch). */
final class EnumSwitchMaps {
    /**
     * The arrays are sized from values(), so every constant has a slot. For example,
     * viewModeCases[SUCCESSOR_PREDECESSOR.ordinal()] is 3.
     */
    static final int[] viewModeCases = new int[ViewMode.values().length];
    static final int[] tableKindCases = new int[TableKind.values().length];
    static final int[] taskStatusCases = new int[TaskStatus.values().length];

    static {
        viewModeCases[ViewMode.RESOURCE_PREDECESSOR.ordinal()] = 1;
        viewModeCases[ViewMode.CRITICAL_PREDECESSOR.ordinal()] = 2;
        viewModeCases[ViewMode.SUCCESSOR_PREDECESSOR.ordinal()] = 3;
        tableKindCases[TableKind.TABLE_RESOURCES.ordinal()] = 1;
        tableKindCases[TableKind.TABLE_CRITICAL_PREDECESSORS.ordinal()] = 2;
        tableKindCases[TableKind.TABLE_SUCCESSORS.ordinal()] = 3;
        taskStatusCases[TaskStatus.DONE.ordinal()] = 1;
        taskStatusCases[TaskStatus.IN_PROGRESS.ordinal()] = 2;
    }

    private EnumSwitchMaps() {
    }
}
