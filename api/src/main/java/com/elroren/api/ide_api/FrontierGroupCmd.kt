/*
 * Holds one group command (add, remove or replace groups at a scope, with service and method IDs)
 * and converts it to and from a BAM object. toJson writes each property under a capitalized key.
 * fromJson reads those same keys back, hands the two enum fields to their own fromJson, and reads
 * the group list with readList and readString for each item.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

data class FrontierGroupCmd(
    val code: FrontierGroupCmdCode? = null,
    val scope: FrontierGroupScope? = null,
    val serviceID: Double? = null,
    val method: Double? = null,
    val groups: List<String>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Scope" to bamValueOrNull(scope),
        "ServiceID" to bamValueOrNull(serviceID),
        "Method" to bamValueOrNull(method),
        "Groups" to bamValueOrNull(groups)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierGroupCmd? {
            // A null object gives a null command, not an empty one.
            val fields = json?.fields ?: return null
            return FrontierGroupCmd(
                code = FrontierGroupCmdCode.fromJson(fields["Code"]),
                scope = FrontierGroupScope.fromJson(fields["Scope"]),
                serviceID = fields["ServiceID"].readDouble(),
                method = fields["Method"].readDouble(),
                groups = readList(fields["Groups"]) { it.readString() }
            )
        }
    }
}
