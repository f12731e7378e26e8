/*
 * Converts a file path and its agent list to and from a BamValue object. It sits between a device
 * item and its agent items in the nested structure.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class PermissionPermissionPathItem(
    val filePath: String? = null,
    val agents: List<PermissionPermissionAgentItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "file_path" to bamValueOrNull(this.filePath),
        "agents" to bamValueOrNull(this.agents)
    )

    companion object {
        // Each agents element passes through readObject and then
        // PermissionPermissionAgentItem.fromJson, and a null input object returns null.
        fun fromJson(json: BamValue.ObjectValue?): PermissionPermissionPathItem? = json?.let {
            PermissionPermissionPathItem(
                filePath = readString(it.fields["file_path"]),
                agents = readList(it.fields["agents"]) { value -> readObject(value) { item -> PermissionPermissionAgentItem.fromJson(item) } },
            )
        }
    }
}
