package com.elroren.inappwebview

import com.elroren.inappwebview.views.CustomWebViewActivity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Events a [CustomWebViewActivity] sends to the router adapter that opened it, matched by browser id.
 */
sealed class CustomWebViewEvents(val browserId: String) {
    /** The activity is up; the adapter keeps it to close it later. */
    class OSIABWebViewEvent(browserId: String, val activity: CustomWebViewActivity) : CustomWebViewEvents(browserId)

    class BrowserPageLoaded(browserId: String) : CustomWebViewEvents(browserId)

    class BrowserPageNavigationCompleted(browserId: String, val url: String) : CustomWebViewEvents(browserId)

    class AppSchemaIntercepted(browserId: String, val url: String) : CustomWebViewEvents(browserId)

    class BrowserFinished(browserId: String) : CustomWebViewEvents(browserId)

    companion object {
        private val mutableEvents = MutableSharedFlow<CustomWebViewEvents>(extraBufferCapacity = 64)
        val events: SharedFlow<CustomWebViewEvents> = mutableEvents

        fun send(event: CustomWebViewEvents) {
            mutableEvents.tryEmit(event)
        }
    }
}
