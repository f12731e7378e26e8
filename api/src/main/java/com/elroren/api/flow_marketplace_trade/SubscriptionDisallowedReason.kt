/*
 * Carries the type, text and link of a reason a subscription action is disallowed. All three are
 * optional strings, read from and written to a BamValue object under the same key names.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionDisallowedReason(
    val type: String? = null,
    val text: String? = null,
    val link: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionDisallowedReason? {
            // A null object gives null. Any other object always produces an instance, even if
            // every field is absent.
            if (json == null) return null
            return SubscriptionDisallowedReason(
                type = json.fields["type"].readString(),
                text = json.fields["text"].readString(),
                link = json.fields["link"].readString(),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to type.bamValueOrNull(),
            "text" to text.bamValueOrNull(),
            "link" to link.bamValueOrNull(),
        )
    }
}
