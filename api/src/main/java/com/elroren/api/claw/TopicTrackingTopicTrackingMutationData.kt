/*
 * Holds the result of a tracking mutation: a schema, a tracking id, a lifecycle value and an
 * update time, mapped to snake_case keys in a BamValue object. updatedAt is kept as a String but
 * travels as a 64-bit number, so it is written with bamInt64NumberOrNull and read with readInt64.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class TopicTrackingTopicTrackingMutationData(
    val schema: String? = null,
    val trackingId: String? = null,
    val lifecycle: String? = null,
    val updatedAt: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("schema" to bamValueOrNull(this.schema), "tracking_id" to bamValueOrNull(this.trackingId), "lifecycle" to bamValueOrNull(this.lifecycle), "updated_at" to bamInt64NumberOrNull(this.updatedAt))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMutationData? {
            if (json == null) return null
            // All four arguments are String? and are passed by position, so reordering the
            // properties without changing this call would silently swap values.
            return TopicTrackingTopicTrackingMutationData(readString(json.fields["schema"]), readString(json.fields["tracking_id"]), readString(json.fields["lifecycle"]), readInt64(json.fields["updated_at"]))
        }
    }
}
