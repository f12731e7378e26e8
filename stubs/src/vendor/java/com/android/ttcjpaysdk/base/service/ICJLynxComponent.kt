// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJLynxComponent: a Lynx card the H5 service
// creates: its view, its container id, its subscription to the events sent to it, the events native code sends it, and its release.
package com.android.ttcjpaysdk.base.service

import android.view.View

interface ICJLynxComponent {
    fun getCJLynxView(): View

    fun containerId(): String

    fun registerSubscriber(containerId: String, timestamp: Long, eventName: String,
                           callback: ICJExternalEventCenterCallback)

    fun release()

    /** Sends an event to the card; a component that takes no events from native code ignores it. */
    fun sendJsEvent(eventName: String, data: Any) {}
}
