/*
 * Describes a sensor-ball verification request with fixed type code 19 and event limit 6000, where
 * the verify type reuses the subtype, the service type is empty, and cancelling is allowed.
 */
package com.bytedance.bdturing.verify.request

import com.bytedance.bdturing.utils.appendParams

class SensorBallRequest @JvmOverloads constructor(val detail: String,
                                                  private val subtype: String = "sensor_ball")
    : AbstractRequest() {
    override val type: Int
        get() = 19
    override val verifyType: String
        get() = subtype
    override val serviceType: String
        get() = ""
    override fun cancelAble(): Boolean {
        return true
    }

    override fun buildUrl(queryBuilder: StringBuilder) {
        // Subtype is passed before detail, so the query lists them in that order; the default
        // subtype is "sensor_ball".
        appendParams(queryBuilder, "subtype", subtype)
        appendParams(queryBuilder, "detail", detail)
    }

    override val eventLimits: Int
        get() = 6000
}
