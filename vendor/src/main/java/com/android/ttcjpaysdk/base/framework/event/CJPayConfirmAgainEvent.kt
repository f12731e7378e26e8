/*
 * Event carrying JSON params and an optional service name; the one-argument constructor leaves
 * service null.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import org.json.JSONObject

class CJPayConfirmAgainEvent(val params: JSONObject, val service: String?) : BaseEvent() {

    constructor(params: JSONObject) : this(params, null)

}
