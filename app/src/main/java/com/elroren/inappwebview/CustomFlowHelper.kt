package com.elroren.inappwebview

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * Hands the events of one browser to its adapter.
 */
class CustomFlowHelper {
    /**
     * Subscribes at once (before the activity is started), so no event of the new activity is missed;
     * cancel the returned job to stop listening.
     */
    fun listenToEvents(
        browserId: String,
        scope: CoroutineScope,
        onEventReceived: (CustomWebViewEvents) -> Unit,
    ): Job = scope.launch(start = CoroutineStart.UNDISPATCHED) {
        CustomWebViewEvents.events
            .filter { it.browserId == browserId }
            .collect { onEventReceived(it) }
    }
}
