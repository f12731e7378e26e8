/*
 * Holds five optional string attributes of a tag and maps them to and from a BamValue object,
 * storing backgroundColor under background_color and each other field under its own name.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionTag(
    val name: String? = null,
    val color: String? = null,
    val font: String? = null,
    val position: String? = null,
    val backgroundColor: String? = null
) : BamJsonSerializable {
    /**
     * These keys must match the ones read in fromJson, or a field is lost when an object is
     * written and read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "color" to color.bamValueOrNull(),
        "font" to font.bamValueOrNull(),
        "position" to position.bamValueOrNull(),
        "background_color" to backgroundColor.bamValueOrNull()
    )

    companion object {
        // Returns null only for a null input; otherwise every field is read as a string, so an
        // object with none of the keys still yields a SubscriptionTag.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionTag? {
            val value = json ?: return null
            return SubscriptionTag(
                name = value.fields["name"].readString(),
                color = value.fields["color"].readString(),
                font = value.fields["font"].readString(),
                position = value.fields["position"].readString(),
                backgroundColor = value.fields["background_color"].readString()
            )
        }
    }
}
