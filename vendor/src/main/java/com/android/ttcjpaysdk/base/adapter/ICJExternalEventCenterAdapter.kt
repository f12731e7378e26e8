/*
 * Declares the contract for registering event subscribers by container and event name, and for
 * queuing named events with optional JSON parameters.
 */
package com.android.ttcjpaysdk.base.adapter

import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import org.json.JSONObject

interface ICJExternalEventCenterAdapter {

    fun registerSubscriber(containerId: String, timestamp: Long, eventName: String, callback: ICJExternalEventCenterCallback)

    fun enqueueEvent(eventName: String, timestamp: Long, params: JSONObject?)
}
