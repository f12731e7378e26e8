/*
 * Carries a tracking id and a claw id for a tracking mutation, converting them to and from a
 * BamValue object keyed tracking_id and claw_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicTrackingTopicTrackingMutationRequest(
    val trackingId: String? = null,
    val clawId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // clawId is a String in Kotlin but is written as a 64-bit number, so its text is expected
        // to be such an integer; fromJson turns it back into a String with readInt64.
        return bamObject("tracking_id" to bamValueOrNull(this.trackingId), "claw_id" to bamInt64NumberOrNull(this.clawId))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMutationRequest? {
            if (json == null) return null
            return TopicTrackingTopicTrackingMutationRequest(readString(json.fields["tracking_id"]), readInt64(json.fields["claw_id"]))
        }
    }
}
