/*
 * Pushes one pass of state into an entry: it switches the lifecycle to active or inactive, then
 * writes the back-gesture and settled flags.
 */
package com.elroren.launcher

import kotlinx.coroutines.CoroutineScope

/**
 * 根据生命周期状态更新页面生命周期，并同步返回手势与稳定状态到 PageState。
 */
internal suspend fun CoroutineScope.applyPageState(
    lifecycleActive: Boolean,
    entry: CozeProductionNavEntry,
    backGestureRunning: Boolean,
    pageSettled: Boolean,
) {
    if (lifecycleActive) {
        entry.lifecycle.onActive()
    } else {
        entry.lifecycle.onInactive()
    }
    entry.pageState.updateBackGestureRunning(backGestureRunning)
    entry.pageState.updateSettled(pageSettled)
}
