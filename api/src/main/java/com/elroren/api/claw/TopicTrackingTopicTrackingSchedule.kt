/*
 * Holds an rrule string, a display text and a next trigger time, converting them to and from a
 * BamValue object with the keys rrule, display_text and next_trigger_at.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicTrackingTopicTrackingSchedule(
    val rrule: String? = null,
    val displayText: String? = null,
    val nextTriggerAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // nextTriggerAt is stored as a String but written as a 64-bit number, and fromJson reads
        // it back with readInt64, so the two calls must change together if the field's type
        // changes.
        return bamObject("rrule" to bamValueOrNull(this.rrule), "display_text" to bamValueOrNull(this.displayText), "next_trigger_at" to bamInt64NumberOrNull(this.nextTriggerAt))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingSchedule? {
            if (json == null) return null
            return TopicTrackingTopicTrackingSchedule(readString(json.fields["rrule"]), readString(json.fields["display_text"]), readInt64(json.fields["next_trigger_at"]))
        }
    }
}
