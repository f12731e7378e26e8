/*
 * Has the same shape as the instant-pay callback request but for invoice callbacks: one byte array
 * under "Body", written with bamValueOrNull and read back through readBinary, with a null object
 * giving null.
 */
package com.elroren.api.trade

data class PipoPipoInvoiceCallbackRequest(
    val body: ByteArray? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "Body" to com.elroren.api.bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PipoPipoInvoiceCallbackRequest? {
            if (json == null) {
                return null
            }
            return PipoPipoInvoiceCallbackRequest(
                body = com.elroren.api.readBinary(json.fields["Body"])
            )
        }
    }
}
