/*
 * Describes a folder-listing request that names the workspace, folder type, parent folder and page
 * to fetch, and converts it to and from a BamValue object. toJson writes each property under a
 * snake_case key, and fromJson reads it back from that same key. The two methods must be kept in
 * step when a field is added or renamed.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OpenApiOpenGetSpaceFolderRequest(
    val workspaceId: String? = null,
    val folderType: String? = null,
    val parentFolderId: String? = null,
    val pageNum: Double? = null,
    val pageSize: Double? = null
) : BamJsonSerializable {
    override fun toJson(): ObjectValue = bamObject(
        "workspace_id" to bamValueOrNull(workspaceId),
        "folder_type" to bamValueOrNull(folderType),
        "parent_folder_id" to bamValueOrNull(parentFolderId),
        "page_num" to bamValueOrNull(pageNum),
        "page_size" to bamValueOrNull(pageSize)
    )

    companion object {
    fun fromJson(json: ObjectValue?): OpenApiOpenGetSpaceFolderRequest? {
        if (json == null) {
            return null
        }
        return OpenApiOpenGetSpaceFolderRequest(
            readString(json.fields["workspace_id"]),
            readString(json.fields["folder_type"]),
            readString(json.fields["parent_folder_id"]),
            readDouble(json.fields["page_num"]),
            readDouble(json.fields["page_size"])
        )
    }
    }
}
