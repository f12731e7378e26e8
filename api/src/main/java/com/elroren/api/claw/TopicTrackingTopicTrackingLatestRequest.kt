/*
 * Holds the tracking_id and claw_id parameters and converts them to and from a BamValue object.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

public data class TopicTrackingTopicTrackingLatestRequest(
    /**
     * 任务 ID
     */
    val trackingId: String? = null,

    /**
     * 用于标识具体实例的唯一 ID。
     */
    val clawId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue {
        // clawId is a String, but it is written with bamInt64NumberOrNull and read back with
        // readInt64, while trackingId stays plain text.
        return bamObject(
            "tracking_id" to bamValueOrNull(trackingId),
            "claw_id" to bamInt64NumberOrNull(clawId)
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingLatestRequest? {
            // A null object returns null.
            json ?: return null
            return TopicTrackingTopicTrackingLatestRequest(
                trackingId = readString(json.fields["tracking_id"]),
                clawId = readInt64(json.fields["claw_id"])
            )
        }
    }
}
