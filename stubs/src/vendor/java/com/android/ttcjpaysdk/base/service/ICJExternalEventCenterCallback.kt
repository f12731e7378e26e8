// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback: receives the
// events a container subscribed to.
package com.android.ttcjpaysdk.base.service

interface ICJExternalEventCenterCallback {
    fun onReceiveEvent(eventName: String, eventData: Map<String, Any?>?)
}
