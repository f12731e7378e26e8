/*
 * Facade that forwards every tracker call unchanged to PAIBase.tracker, reading it on each call,
 * so callers never keep their own tracker reference.
 */
package com.bytedance.pai.base.tracker

import com.bytedance.pai.base.PAIBase

object PAITracker : PAITrackerInterface {

    override fun getDid(): String {
        return PAIBase.tracker.getDid()
    }

    override fun setGlobalParams(params: Map<String, Any>) {
        PAIBase.tracker.setGlobalParams(params)
    }

    override fun clearGlobalParams() {
        PAIBase.tracker.clearGlobalParams()
    }

    override fun trackEvent(event: String, params: Map<String, Any>?) {
        PAIBase.tracker.trackEvent(event, params)
    }
}
