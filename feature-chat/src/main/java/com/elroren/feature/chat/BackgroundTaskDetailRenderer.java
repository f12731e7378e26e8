/*
 * Holds the task detail UI state, ten callbacks, a content slot and two int masks. When called
 * with a Composer and an Integer, it hands them to
 * BackgroundTaskDetailScreenKt.BackgroundTaskDetailRendererContent. Its fields, constructor and
 * argument order match BackgroundTaskDetailOverlayRenderer, and only the target function differs,
 * so the two parameter lists are kept aligned by hand.
 */
package com.elroren.feature.chat;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BackgroundTaskDetailRenderer implements Function2 {
    public final Function2 onActionRequest;

    public final Function1 onExecutionItemClick;

    /**
     * changed and defaultMask are primitive copies fixed at construction and sent unchanged on
     * every call, apart from the per-call changed argument.
     */
    public final int changed;

    public final int defaultMask;

    public final Function3 content;

    public final Function0 onBackClick;

    public final Function0 onCancelClick;

    public final Function0 onCopyClick;

    public final Function1 onLogClick;

    public final Function1 onFilterSelected;

    public final Function1 onRetryClick;

    public final Function1 onShareClick;

    public final Function1 onTaskSelected;

    public final BackgroundTaskDetailUiState uiState;

    public BackgroundTaskDetailRenderer(BackgroundTaskDetailUiState uiState, Function0 onBackClick, Function0 onCancelClick, Function0 onCopyClick, Function1 onShareClick, Function1 onExecutionItemClick, Function1 onRetryClick, Function1 onTaskSelected, Function2 onActionRequest, Function1 onLogClick, Function1 onFilterSelected, Function3 content, int changed, int defaultMask) {
        this.uiState = uiState;
        this.onBackClick = onBackClick;
        this.onCancelClick = onCancelClick;
        this.onCopyClick = onCopyClick;
        this.onShareClick = onShareClick;
        this.onExecutionItemClick = onExecutionItemClick;
        this.onRetryClick = onRetryClick;
        this.onTaskSelected = onTaskSelected;
        this.onActionRequest = onActionRequest;
        this.onLogClick = onLogClick;
        this.onFilterSelected = onFilterSelected;
        this.content = content;
        this.changed = changed;
        this.defaultMask = defaultMask;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        // The second parameter shadows the changed field, so this.changed is the stored mask and
        // the bare name is the call argument cast to Integer. A wrong type there or in the
        // Composer cast throws ClassCastException.
        return BackgroundTaskDetailScreenKt.BackgroundTaskDetailRendererContent(this.uiState, this.onBackClick, this.onCancelClick, this.onCopyClick, this.onShareClick, this.onExecutionItemClick, this.onRetryClick, this.onTaskSelected, this.onActionRequest, this.onLogClick, this.onFilterSelected, this.content, this.changed, this.defaultMask, (Composer) composer, (Integer) changed);
    }
}
