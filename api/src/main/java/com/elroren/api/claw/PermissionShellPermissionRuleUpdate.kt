/*
 * Describes an edit to one shell permission rule. It has the same prefix and action as the input
 * form, plus an id string. It is written to a BamValue object under the keys id, prefix and
 * action, and fromJson parses it back.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * All three properties default to null, so a caller can supply any subset.
 */
data class PermissionShellPermissionRuleUpdate(
    val id: String? = null,
    val prefix: List<String>? = null,
    val action: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to id.bamValueOrNull(),
        "prefix" to prefix.bamValueOrNull(),
        "action" to action.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionShellPermissionRuleUpdate? {
            if (json == null) return null
            return PermissionShellPermissionRuleUpdate(
                id = json.fields["id"].readString(),
                prefix = json.fields["prefix"].readList { it.readString() },
                action = json.fields["action"].readString(),
            )
        }
    }
}
