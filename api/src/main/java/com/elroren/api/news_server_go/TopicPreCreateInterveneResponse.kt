/*
 * Carries the reply to a pre-create intervene request, a status code and a message, and converts
 * it to and from a BamValue object using the same two keys in both directions.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/** 预创建干预数据响应 */
data class TopicPreCreateInterveneResponse(
    val code: Double? = null,

    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("code" to bamValueOrNull(code), "message" to bamValueOrNull(message))

    companion object {
        // A null object gives a null response, not a response whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): TopicPreCreateInterveneResponse? {
            if (json == null) return null
            return TopicPreCreateInterveneResponse(
                readDouble(
                    json.fields["code"],
                ),
                readString(
                    json.fields["message"],
                ),
            )
        }
    }
}
