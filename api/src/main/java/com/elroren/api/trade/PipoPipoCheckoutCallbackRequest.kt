/*
 * Wraps a checkout callback as an event type, the decoded payload and the raw body bytes, and maps
 * these to and from the BamValue model through toJson and fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readObject
import com.elroren.api.readString

/** PIPO Checkout回调 */
public data class PipoPipoCheckoutCallbackRequest(
    public val eventType: String? = null,
    public val data: PipoPipoCheckoutCallbackData? = null,
    public val body: ByteArray? = null,
) : BamJsonSerializable {
    /**
     * The raw bytes go under the capitalised key Body, unlike the snake_case keys, and fromJson
     * must read back the same spelling.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("event_type" to eventType.bamValueOrNull(), "data" to data.bamValueOrNull(), "Body" to body.bamValueOrNull())
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoPipoCheckoutCallbackRequest? = json?.let { PipoPipoCheckoutCallbackRequest(readString(json.fields["event_type"]), readObject(json.fields["data"], PipoPipoCheckoutCallbackData::fromJson), readBinary(json.fields["Body"])) }
    }
}
