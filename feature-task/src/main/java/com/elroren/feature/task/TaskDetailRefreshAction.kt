/*
 * Returns a suspend action that dispatches a Refresh(false) intent to the store.
 */
package com.elroren.feature.task

internal fun taskDetailRefreshAction(store: TaskDetailStore): suspend () -> Unit = {
    store.dispatch(TaskDetailIntent.Refresh(false))
}
