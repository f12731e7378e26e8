/*
 * Holds the text reply to an instant-pay callback under the lowercase key content, which toJson
 * writes and fromJson reads back. A null input object gives a null response.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoInstantPayCallbackResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("content" to bamValueOrNull(content))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoInstantPayCallbackResponse? {
            if (json == null) return null
            return PipoPipoInstantPayCallbackResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
