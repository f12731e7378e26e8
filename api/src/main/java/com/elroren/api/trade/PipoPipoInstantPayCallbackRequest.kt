/*
 * Wraps a raw byte payload for an instant-pay callback, stored under the key "Body" with a capital
 * B; fromJson returns null for a null object and otherwise reads the bytes with readBinary.
 */
package com.elroren.api.trade

data class PipoPipoInstantPayCallbackRequest(
    val body: ByteArray? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "Body" to com.elroren.api.bamValueOrNull(body)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): PipoPipoInstantPayCallbackRequest? {
            if (json == null) {
                return null
            }
            return PipoPipoInstantPayCallbackRequest(
                body = com.elroren.api.readBinary(json.fields["Body"])
            )
        }
    }
}
