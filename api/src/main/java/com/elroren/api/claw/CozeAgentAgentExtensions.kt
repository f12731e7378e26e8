/*
 * Carries three optional lists of strings, plugin, skill and mcp, and converts them to and from a
 * BamValue object under keys of the same names.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class CozeAgentAgentExtensions(
    val plugin: List<String>? = null,
    val skill: List<String>? = null,
    val mcp: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "plugin" to plugin.bamValueOrNull(),
        "skill" to skill.bamValueOrNull(),
        "mcp" to mcp.bamValueOrNull()
    )

    companion object {
        // A null object gives null. Otherwise each key's value is read as a list, and each element
        // is converted with readString.
        fun fromJson(json: BamValue.ObjectValue?): CozeAgentAgentExtensions? = json?.let {
            CozeAgentAgentExtensions(
                plugin = it.fields["plugin"].readList { value -> value.readString() },
                skill = it.fields["skill"].readList { value -> value.readString() },
                mcp = it.fields["mcp"].readList { value -> value.readString() }
            )
        }
    }
}
