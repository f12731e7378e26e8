/*
 * Runs the refresh suspend function the Compose State holds at each call, so replacements are
 * picked up.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.State

internal class RefreshCall(
    private val latestRefresh: State<suspend () -> Unit>,
) {
    suspend operator fun invoke() {
        return latestRefresh.value.invoke()
    }
}
