/*
 * Wraps the reply-comment call's result, which is a numeric code, a message and the data block,
 * and converts it to and from a BamValue object with matching keys. The data block is parsed by
 * PublicApiReplyCommentData.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiReplyCommentResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiReplyCommentData? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiReplyCommentResponse? = json?.let {
            PublicApiReplyCommentResponse(
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
                data = readObject(it.fields["data"]) { v ->
                    PublicApiReplyCommentData.fromJson(v)
                }
            )
        }
    }
}
