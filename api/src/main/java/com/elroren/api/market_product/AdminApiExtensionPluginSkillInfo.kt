/*
 * Carries a plugin skill's name, display name and description, and converts them to and from a
 * BamValue object under snake_case keys. It has the same shape as the panel info type, plus
 * show_description.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Plugin Skill info.
 *
 * @property name Skill name.
 * @property showName Show name.
 * @property showDescription Skill introduction.
 */
public data class AdminApiExtensionPluginSkillInfo(
    public val name: String? = null,
    public val showName: String? = null,
    public val showDescription: String? = null
) : BamJsonSerializable {

    /**
     * Adding a property means adding its key both here and in fromJson, since each side lists the
     * keys by hand.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "name" to bamValueOrNull(name),
        "show_name" to bamValueOrNull(showName),
        "show_description" to bamValueOrNull(showDescription)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): AdminApiExtensionPluginSkillInfo? {
            // A null object yields null. Each string property is read separately through
            // readString from its own key, so one field's value has no effect on the others.
            if (json == null) return null
            return AdminApiExtensionPluginSkillInfo(
                name = readString(json.fields["name"]),
                showName = readString(json.fields["show_name"]),
                showDescription = readString(json.fields["show_description"])
            )
        }

    }
}
