/*
 * Holds the reply to a top-post delete: a numeric code and a text message. toJson writes both
 * through bamValueOrNull, and fromJson reads each from a key of the same name.
 */
package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class AdminApiDeleteTopPostResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AdminApiDeleteTopPostResponse? {
            if (json == null) return null
            val fields = json.fields
            return AdminApiDeleteTopPostResponse(
                code = readDouble(fields["code"]),
                message = readString(fields["message"]),
            )
        }
    }
}
