/*
 * Describes one quick reply option by its name and three media strings (image, webp and gif). It
 * converts between this class and a BAM object using keys that match the property names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class MessageQuickReplyConfigItem(
    public val name: String? = null,
    public val image: String? = null,
    public val webp: String? = null,
    public val gif: String? = null,
) : BamJsonSerializable {
    /**
     * All four keys are passed to bamObject on every call, and each value goes through
     * bamValueOrNull, so null properties need no separate branch here.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to name.bamValueOrNull(),
        "image" to image.bamValueOrNull(),
        "webp" to webp.bamValueOrNull(),
        "gif" to gif.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): MessageQuickReplyConfigItem? {
            if (json == null) return null
            return MessageQuickReplyConfigItem(
                name = json.fields["name"].readString(),
                image = json.fields["image"].readString(),
                webp = json.fields["webp"].readString(),
                gif = json.fields["gif"].readString(),
            )
        }
    }
}
