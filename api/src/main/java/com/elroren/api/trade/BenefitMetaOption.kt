/*
 * Converts a display option for a benefit to and from a Bam JSON object. The option holds a
 * numeric value plus a name, description, icon URL and style key. toJson and fromJson use the same
 * snake_case keys, so icon_url and style_key map to iconUrl and styleKey.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BenefitMetaOption(
    val value: Double? = null,
    val name: String? = null,
    val description: String? = null,
    val iconUrl: String? = null,
    val styleKey: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "value" to value.bamValueOrNull(),
        "name" to name.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon_url" to iconUrl.bamValueOrNull(),
        "style_key" to styleKey.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BenefitMetaOption? {
            // A null input gives null, not a BenefitMetaOption whose fields are all null.
            if (json == null) return null
            return BenefitMetaOption(
                value = (json.fields["value"]).readDouble(),
                name = (json.fields["name"]).readString(),
                description = (json.fields["description"]).readString(),
                iconUrl = (json.fields["icon_url"]).readString(),
                styleKey = (json.fields["style_key"]).readString()
            )
        }
    }
}
