/*
 * Wraps a mark-read reply as a data payload plus a numeric code and a message, converting it to
 * and from a BamValue object keyed data, code and msg. toJson and fromJson use the same three
 * keys, so a value written by one can be read back by the other.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class TopicTrackingTopicTrackingMarkReadResponse(
    val data: TopicTrackingTopicTrackingMarkReadData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("data" to bamValueOrNull(this.data), "code" to bamValueOrNull(this.code), "msg" to bamValueOrNull(this.msg))
    }

    companion object {
        /**
         * Returns null only when the whole object is null; a missing key still yields a response,
         * with that field handed to its reader as a null map lookup.
         */
        fun fromJson(json: BamValue.ObjectValue?): TopicTrackingTopicTrackingMarkReadResponse? {
            if (json == null) return null
            // The data field's object goes through readObject to
            // TopicTrackingTopicTrackingMarkReadData.fromJson.
            return TopicTrackingTopicTrackingMarkReadResponse(readObject(json.fields["data"]) { TopicTrackingTopicTrackingMarkReadData.fromJson(it) }, readDouble(json.fields["code"]), readString(json.fields["msg"]))
        }
    }
}
