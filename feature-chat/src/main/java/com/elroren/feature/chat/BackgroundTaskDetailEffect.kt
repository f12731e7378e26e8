/*
 * One-off outputs from the reducer; ShowMessage carries the stop-result text.
 */
package com.elroren.feature.chat

sealed interface BackgroundTaskDetailEffect {
    data class ShowMessage(val message: String) : BackgroundTaskDetailEffect
}
