/*
 * Dispatches a refresh intent to the task detail store, passing false as its argument.
 */
package com.elroren.feature.task

internal suspend fun refreshTaskDetail(store: TaskDetailStore) {
    store.dispatch(TaskDetailIntent.Refresh(false))
}
