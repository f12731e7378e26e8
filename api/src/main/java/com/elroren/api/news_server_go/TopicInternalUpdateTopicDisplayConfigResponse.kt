/*
 * Holds the code/message reply of the display-config update and converts it to and from a BamValue
 * object. toJson and fromJson use the same two keys, so an instance written by one is read back by
 * the other.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 响应结构：code/message */
data class TopicInternalUpdateTopicDisplayConfigResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(this.code),
        "message" to bamValueOrNull(this.message),
    )

    companion object {
        // A null object yields null rather than an instance with every field null.
        fun fromJson(json: BamValue.ObjectValue?): TopicInternalUpdateTopicDisplayConfigResponse? {
            if (json == null) return null
            return TopicInternalUpdateTopicDisplayConfigResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
