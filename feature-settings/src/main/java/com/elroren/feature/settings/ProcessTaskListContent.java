/*
 * Captures a task list, a loading flag, the selected ProcessTab, an empty-state flag, a compact
 * flag, tab-selection and task-click callbacks and a retry action. It serves as lazy-list content:
 * invoke receives a LazyListScope, the receiver of LazyColumn content, and hands it with the
 * captured values to ProcessTaskListContentKt.addTaskListItems.
 */
package com.elroren.feature.settings;

import androidx.compose.foundation.lazy.LazyListScope;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ProcessTaskListContent implements Function1 {
    public final List items;
    public final boolean isLoading;
    public final ProcessTab selectedTab;
    public final boolean showEmpty;
    public final Function1 onTabSelected;
    public final Function1 onTaskClick;
    public final boolean isCompact;
    public final Function0 onRetry;

    public ProcessTaskListContent(List items, boolean isLoading, ProcessTab selectedTab, boolean showEmpty, Function1 onTabSelected, Function1 onTaskClick, boolean isCompact, Function0 onRetry) {
        this.items = items;
        this.isLoading = isLoading;
        this.selectedTab = selectedTab;
        this.showEmpty = showEmpty;
        this.onTabSelected = onTabSelected;
        this.onTaskClick = onTaskClick;
        this.isCompact = isCompact;
        this.onRetry = onRetry;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Unit unitAddTaskListItems;
        // The argument must be a LazyListScope or null; any other type fails the cast with
        // ClassCastException.
        unitAddTaskListItems = ProcessTaskListContentKt.addTaskListItems(this.items, this.isLoading, this.selectedTab, this.showEmpty, this.onTabSelected, this.onTaskClick, this.isCompact, this.onRetry, (LazyListScope) obj);
        return unitAddTaskListItems;
    }
}
