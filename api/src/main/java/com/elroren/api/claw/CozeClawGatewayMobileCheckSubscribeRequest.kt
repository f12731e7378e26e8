/*
 * A request for the subscription eligibility check that has no fields, so it always serializes to
 * an empty JSON object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

/**
 * 校验是否允许订阅手机实例。
 */
class CozeClawGatewayMobileCheckSubscribeRequest : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        // Keys are ignored; only a null input gives null.
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayMobileCheckSubscribeRequest? = json?.let { CozeClawGatewayMobileCheckSubscribeRequest() }
    }
}
