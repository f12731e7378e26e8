/*
 * Converts a tool's name and description between this data class and a BAM object, using plain
 * string values in both directions under the keys name and description.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionToolInfo(
    val name: String? = null,
    val description: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "description" to bamValueOrNull(description),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionToolInfo? {
            // Null input returns null instead of a SubscriptionToolInfo whose two fields are both
            // unset.
            if (json == null) return null
            return SubscriptionToolInfo(
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
            )
        }
    }
}
