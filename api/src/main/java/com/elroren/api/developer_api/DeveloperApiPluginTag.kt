/*
 * Holds a plugin tag's type, name and two icons, and converts them to and from a BamValue object
 * under snake_case keys.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiPluginTag(
    val type: String? = null,
    val name: String? = null,
    val icon: String? = null,
    val activeIcon: String? = null,
) : BamJsonSerializable {
    /**
     * type is kept as a String but goes through bamInt64NumberOrNull here and readInt64 in
     * fromJson, unlike the other fields, which use the general and string helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamInt64NumberOrNull(),
        "name" to name.bamValueOrNull(),
        "icon" to icon.bamValueOrNull(),
        "active_icon" to activeIcon.bamValueOrNull(),
    )

    companion object {
        // Returns null for a null object; active_icon fills activeIcon.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiPluginTag? =
            json?.let {
                DeveloperApiPluginTag(
                    type = it.fields["type"].readInt64(),
                    name = it.fields["name"].readString(),
                    icon = it.fields["icon"].readString(),
                    activeIcon = it.fields["active_icon"].readString(),
                )
            }
    }
}
