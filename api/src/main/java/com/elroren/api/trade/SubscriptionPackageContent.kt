/*
 * Wraps one optional content string and converts it to and from a BAM object under the key
 * content.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionPackageContent(
    val content: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "content" to bamValueOrNull(this.content),
    )

    public companion object {
        // Returns null only for a null object; otherwise it always builds an instance from the
        // content field.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPackageContent? {
            if (json == null) {
                return null
            }
            return SubscriptionPackageContent(
                content = readString(json.fields["content"]),
            )
        }
    }
}
