/*
 * Models a lookup of folders by id within one space, with a flag asking for path information. It
 * is mapped to and from a BamValue object under the keys space_id, folder_ids and get_path_info.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

public data class FolderGetFolderInfoByIdsRequest(
    public val spaceId: String? = null,
    public val folderIds: List<String>? = null,
    public val getPathInfo: Boolean? = null,
) : BamJsonSerializable {
    /**
     * The id list goes whole into bamValueOrNull, while fromJson rebuilds it element by element,
     * so a change to the element type touches both places.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "folder_ids" to bamValueOrNull(folderIds),
            "get_path_info" to bamValueOrNull(getPathInfo),
        )

    public companion object {
        // Null input gives null. folder_ids is rebuilt by applying readString to each element that
        // readList passes in.
        public fun fromJson(json: BamValue.ObjectValue?): FolderGetFolderInfoByIdsRequest? {
            if (json == null) return null
            return FolderGetFolderInfoByIdsRequest(
                spaceId = json.fields["space_id"].readString(),
                folderIds = json.fields["folder_ids"].readList { it.readString() },
                getPathInfo = json.fields["get_path_info"].readBoolean()
            )
        }
    }
}
