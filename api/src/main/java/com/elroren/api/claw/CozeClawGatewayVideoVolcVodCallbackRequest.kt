/*
 * Models a video callback request with request id, version, event type and event time, all kept as
 * strings and converted to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeClawGatewayVideoVolcVodCallbackRequest(
    val requestId: String? = null,
    val version: String? = null,
    val eventType: String? = null,
    val eventTime: String? = null,
) : BamJsonSerializable {

    /**
     * Unlike the other payloads here, the keys are capitalized (RequestId, Version, EventType,
     * EventTime). fromJson reads the exact same strings, so the case must match on both sides.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "RequestId" to bamValueOrNull(requestId),
        "Version" to bamValueOrNull(version),
        "EventType" to bamValueOrNull(eventType),
        "EventTime" to bamValueOrNull(eventTime),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoVolcVodCallbackRequest? =
            json?.let { o ->
                CozeClawGatewayVideoVolcVodCallbackRequest(
                    requestId = readString(o.fields["RequestId"]),
                    version = readString(o.fields["Version"]),
                    eventType = readString(o.fields["EventType"]),
                    eventTime = readString(o.fields["EventTime"]),
                )
            }
    }
}
