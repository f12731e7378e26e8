/*
 * Holds one shell permission rule as a client sends it: a command prefix given as a list of
 * strings, and an action string. It converts to and from a BamValue object through toJson and the
 * companion fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PermissionShellPermissionRuleInput(
    val prefix: List<String>? = null,
    val action: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prefix" to prefix.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
    )

    companion object {
        // Returns null only for a null object. Otherwise it builds an instance from whatever the
        // readers return for each key.
        fun fromJson(json: BamValue.ObjectValue?): PermissionShellPermissionRuleInput? {
            if (json == null) return null
            return PermissionShellPermissionRuleInput(
                prefix = json.fields["prefix"].readList { it.readString() },
                action = json.fields["action"].readString(),
            )
        }
    }
}
