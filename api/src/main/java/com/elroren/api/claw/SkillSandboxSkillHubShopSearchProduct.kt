/*
 * Describes one product entry from a skill hub shop search as a BamValue JSON object, mapping
 * camelCase properties to snake_case keys in both directions. The shop search response decodes
 * each element of its data list through this fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class SkillSandboxSkillHubShopSearchProduct(
    val productId: String? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
) : BamJsonSerializable {
    /**
     * productId stays a String in Kotlin but goes out as a 64-bit number. The name, description
     * and icon URL go out as plain values.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "product_id" to productId.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SkillSandboxSkillHubShopSearchProduct? {
            if (json == null) return null
            return SkillSandboxSkillHubShopSearchProduct(
                productId = json.fields["product_id"].readInt64(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString(),
                iconUrl = json.fields["icon_url"].readString(),
            )
        }

    }
}
