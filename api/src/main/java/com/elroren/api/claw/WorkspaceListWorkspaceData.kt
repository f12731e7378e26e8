/*
 * Holds one page of a workspace listing and converts it to and from a BamValue object. Its
 * camelCase properties are written and read under the snake_case keys next_cursor and has_more,
 * and nextCursor and hasMore carry the paging state for the following request.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class WorkspaceListWorkspaceData(
    val workspaces: List<WorkspaceWorkspace>? = null,
    val nextCursor: String? = null,
    val hasMore: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "workspaces" to workspaces.bamValueOrNull(),
            "next_cursor" to nextCursor.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull()
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): WorkspaceListWorkspaceData? {
            // A null object gives a null result, not an empty page.
            if (json == null) return null
            // Each element of the workspaces list is read as an object first, then handed to
            // WorkspaceWorkspace.fromJson.
            return WorkspaceListWorkspaceData(
                workspaces = readList(json.fields["workspaces"], { value ->
                    readObject(value) { objectValue ->
                        WorkspaceWorkspace.fromJson(objectValue)
                    }
                }),
                nextCursor = readString(json.fields["next_cursor"]),
                hasMore = readBoolean(json.fields["has_more"])
            )
        }
    }
}
