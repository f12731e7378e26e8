/*
 * Holds the text content of an invoice callback response under the key "content"; a null object
 * decodes to null, while a present object always yields an instance whose content is whatever
 * readString returns.
 */
package com.elroren.api.trade

data class PipoPipoInvoiceCallbackResponse(
    val content: String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "content" to com.elroren.api.bamValueOrNull(content)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PipoPipoInvoiceCallbackResponse? {
            if (json == null) {
                return null
            }
            return PipoPipoInvoiceCallbackResponse(
                content = com.elroren.api.readString(json.fields["content"])
            )
        }
    }
}
