/*
 * Carries a folder update, meaning a target folder id plus a new name and description, each
 * optional, to and from a BamValue object. Each property is written under a snake_case key and
 * read back from that same key.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class FolderFolderUpdateRequest(
    public val folderId: String? = null,
    public val name: String? = null,
    public val description: String? = null,
) : BamJsonSerializable {
    /**
     * The keys written here must match the ones fromJson reads, or a field is lost on a round
     * trip.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "folder_id" to bamValueOrNull(folderId),
            "name" to bamValueOrNull(name),
            "description" to bamValueOrNull(description),
        )

    public companion object {
        // A null object yields null rather than an empty request.
        public fun fromJson(json: BamValue.ObjectValue?): FolderFolderUpdateRequest? {
            if (json == null) return null
            return FolderFolderUpdateRequest(
                folderId = json.fields["folder_id"].readString(),
                name = json.fields["name"].readString(),
                description = json.fields["description"].readString()
            )
        }
    }
}
