/*
 * Holds the text reply to a subscription notification, serialised and parsed under the lowercase
 * key "content".
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class PipoSubscriptionNotifyResponse(
    public val content: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to content.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PipoSubscriptionNotifyResponse? {
            // A missing object gives null, so callers tell "no reply" apart from a reply whose
            // content is null.
            val obj = json ?: return null
            return PipoSubscriptionNotifyResponse(
                content = obj.fields["content"].readString(),
            )
        }
    }
}
