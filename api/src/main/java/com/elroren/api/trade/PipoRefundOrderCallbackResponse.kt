/*
 * Holds the text reply to a refund-order callback as a JSON object with one field, "content",
 * written by toJson and read back by fromJson under that same lowercase key.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoRefundOrderCallbackResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject("content" to bamValueOrNull(content))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoRefundOrderCallbackResponse? {
            // Null input returns null instead of a response with null content.
            if (json == null) return null
            return PipoRefundOrderCallbackResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
