/*
 * User inputs that the reducer turns into Load or Stop commands, or rejects.
 */
package com.elroren.feature.chat

sealed interface BackgroundTaskDetailIntent {
    data object ScreenVisible : BackgroundTaskDetailIntent
    data object Retry : BackgroundTaskDetailIntent
    data object Stop : BackgroundTaskDetailIntent
}
