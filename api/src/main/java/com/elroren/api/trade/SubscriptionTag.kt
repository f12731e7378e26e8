/*
 * Holds the display attributes of a subscription tag as five optional strings and converts them to
 * and from a BamValue object. toJson and fromJson use the same key names, so a tag written by one
 * reads back through the other.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class SubscriptionTag(
    public val name: String? = null,
    public val color: String? = null,
    public val font: String? = null,
    public val position: String? = null,
    public val backgroundColor: String? = null,
) : BamJsonSerializable {
    /**
     * The property backgroundColor maps to the key background_color, while the other four keys
     * match their property names.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "color" to color.bamValueOrNull(),
        "font" to font.bamValueOrNull(),
        "position" to position.bamValueOrNull(),
        "background_color" to backgroundColor.bamValueOrNull(),
    )

    public companion object {
        // A null object gives null, and a missing key hands a null entry to readString.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionTag? = json?.let {
            SubscriptionTag(
                name = it.fields["name"].readString(),
                color = it.fields["color"].readString(),
                font = it.fields["font"].readString(),
                position = it.fields["position"].readString(),
                backgroundColor = it.fields["background_color"].readString(),
            )
        }
    }
}
