/*
 * Describes a group command: a code, a scope, a service and method number, and a list of group
 * names. It converts to and from a BamValue object, with the same keys used in both directions.
 */
package com.elroren.api.build_agent_api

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
    val groups: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Code" to bamValueOrNull(code),
        "Scope" to bamValueOrNull(scope),
        "ServiceID" to bamValueOrNull(serviceID),
        "Method" to bamValueOrNull(method),
        "Groups" to bamValueOrNull(groups),
    )

    companion object {
        // A null input gives null. Code and Scope are decoded through their enums, so a number
        // that matches no case leaves them null. Groups is read item by item with readString.
        fun fromJson(json: BamValue.ObjectValue?): FrontierGroupCmd? {
            if (json == null) return null
            return FrontierGroupCmd(
                code = FrontierGroupCmdCode.fromJson(json.fields["Code"]),
                scope = FrontierGroupScope.fromJson(json.fields["Scope"]),
                serviceID = readDouble(json.fields["ServiceID"]),
                method = readDouble(json.fields["Method"]),
                groups = readList(json.fields["Groups"]) { value -> readString(value) },
            )
        }
    }
}
