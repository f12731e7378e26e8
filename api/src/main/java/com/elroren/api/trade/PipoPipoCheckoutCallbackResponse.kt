/*
 * Holds the single ack string returned for a checkout callback and maps it to and from a BamValue
 * object under the key ack.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PipoPipoCheckoutCallbackResponse(
    public val ack: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("ack" to ack.bamValueOrNull())
    public companion object {
        // A null input yields null rather than an empty response.
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackResponse? = json?.let { PipoPipoCheckoutCallbackResponse(readString(json.fields["ack"])) }
    }
}
