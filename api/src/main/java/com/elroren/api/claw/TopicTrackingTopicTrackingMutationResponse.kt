/*
 * Wraps a tracking mutation reply as an optional data payload plus a numeric code and a message,
 * with the same shape and keys as the mark-read response but
 * TopicTrackingTopicTrackingMutationData as its payload.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicTrackingTopicTrackingMutationResponse(
    val data: TopicTrackingTopicTrackingMutationData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("data" to bamValueOrNull(this.data), "code" to bamValueOrNull(this.code), "msg" to bamValueOrNull(this.msg))
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMutationResponse? {
            if (json == null) return null
            // The lambda passes the data field's object to
            // TopicTrackingTopicTrackingMutationData.fromJson, which reads updated_at back into a
            // String; code is read as a Double.
            return TopicTrackingTopicTrackingMutationResponse(readObject(json.fields["data"]) { TopicTrackingTopicTrackingMutationData.fromJson(it) }, readDouble(json.fields["code"]), readString(json.fields["msg"]))
        }
    }
}
