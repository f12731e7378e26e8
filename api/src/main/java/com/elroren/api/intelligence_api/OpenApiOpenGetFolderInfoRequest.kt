/*
 * Wraps a single folder id for a folder-info request and maps it to and from a BamValue object
 * under the snake_case key folder_id.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class OpenApiOpenGetFolderInfoRequest(
    val folderId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "folder_id" to bamValueOrNull(folderId),
    )

    companion object {
        // A null object yields a null request rather than one whose folderId is null.
        fun fromJson(json: BamValue.ObjectValue?): OpenApiOpenGetFolderInfoRequest? {
            if (json == null) return null
            return OpenApiOpenGetFolderInfoRequest(
                folderId = readString(json.fields["folder_id"]),
            )
        }
    }
}
