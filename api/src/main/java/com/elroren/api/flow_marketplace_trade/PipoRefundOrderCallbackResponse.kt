/*
 * Holds the text reply to a refund order callback, written and read under the lowercase key
 * "content", unlike the capitalised "Body" of the request.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PipoRefundOrderCallbackResponse(
    public val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoRefundOrderCallbackResponse? {
            // A null input yields a null response, not an empty one.
            val obj = json ?: return null
            return PipoRefundOrderCallbackResponse(
                content = obj.fields["content"].readString(),
            )
        }
    }
}
