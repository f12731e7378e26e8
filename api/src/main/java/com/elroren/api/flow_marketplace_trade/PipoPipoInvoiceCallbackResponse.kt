/*
 * Holds the text reply to an invoice callback under the lowercase key content. Its casing differs
 * from the capitalised Body key of the matching request.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PipoPipoInvoiceCallbackResponse(
    val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("content" to bamValueOrNull(content))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PipoPipoInvoiceCallbackResponse? {
            if (json == null) return null
            return PipoPipoInvoiceCallbackResponse(
                content = readString(json.fields["content"]),
            )
        }
    }
}
