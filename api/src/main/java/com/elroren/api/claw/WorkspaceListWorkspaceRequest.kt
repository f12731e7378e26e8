/*
 * Carries the filter and paging input for listing workspaces and converts it to and from a
 * BamValue object keyed is_pin, limit, cursor and sub_types.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * The limit is held as a Double and read with readDouble, so whole counts such as 20 arrive as
 * 20.0.
 */
data class WorkspaceListWorkspaceRequest(
    val isPin: Boolean? = null,
    val limit: Double? = null,
    val cursor: String? = null,
    val subTypes: List<WorkspaceWorkspaceSubType>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "is_pin" to isPin.bamValueOrNull(),
            "limit" to limit.bamValueOrNull(),
            "cursor" to cursor.bamValueOrNull(),
            "sub_types" to subTypes.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceListWorkspaceRequest? {
            // A null object yields a null request.
            if (json == null) return null
            // Sub-type elements are decoded straight from each BamValue by
            // WorkspaceWorkspaceSubType.fromJson, without the readObject step used for object
            // elements.
            return WorkspaceListWorkspaceRequest(
                isPin = readBoolean(json.fields["is_pin"]),
                limit = readDouble(json.fields["limit"]),
                cursor = readString(json.fields["cursor"]),
                subTypes = readList(json.fields["sub_types"], { value ->
                    WorkspaceWorkspaceSubType.fromJson(value)
                })
            )
        }
    }
}
