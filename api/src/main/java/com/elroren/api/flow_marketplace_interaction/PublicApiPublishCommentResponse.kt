/*
 * Models the reply to publishing a comment: a numeric code, a message and an optional nested data
 * object. These are written to and read from a BamValue object under the keys code, message and
 * data.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicApiPublishCommentResponse(
    val code: Double? = null,
    val message: String? = null,
    val data: PublicApiPublishCommentData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
            "data" to bamValueOrNull(data),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicApiPublishCommentResponse? {
            if (json == null) return null
            return PublicApiPublishCommentResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { PublicApiPublishCommentData.fromJson(it) },
            )
        }
    }
}
