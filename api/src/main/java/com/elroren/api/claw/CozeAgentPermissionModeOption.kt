/*
 * Describes one selectable permission mode by its mode value, label, description and icon, all
 * strings, and maps it to and from a BamValue object under the same four keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CozeAgentPermissionModeOption(

    val mode: String? = null,
    val label: String? = null,

    val description: String? = null,
    val icon: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "mode" to mode.bamValueOrNull(),
        "label" to label.bamValueOrNull(),
        "description" to description.bamValueOrNull(),
        "icon" to icon.bamValueOrNull()
    )

    companion object {
        // A null object yields null. Otherwise each key is read with readString and passed by
        // position, so reordering the constructor parameters would swap fields.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentPermissionModeOption? {
            if (json == null) {
                return null
            }
            return CozeAgentPermissionModeOption(
                json.fields["mode"].readString(),
                json.fields["label"].readString(),
                json.fields["description"].readString(),
                json.fields["icon"].readString()
            )
        }
    }
}
