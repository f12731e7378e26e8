/*
 * Requests the folder tree of a space, optionally limited to one CommonStructFolderType, and
 * converts it to and from a BamValue object.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class FolderGetFolderTreeRequest(
    public val spaceId: String? = null,
    public val type: CommonStructFolderType? = null,
) : BamJsonSerializable {
    /**
     * type is written through bamValueOrNull but read back through
     * CommonStructFolderType.fromJson, so both must agree on its encoding.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_id" to bamValueOrNull(spaceId),
            "type" to bamValueOrNull(type)
        )

    public companion object {
        // Null input returns null, and the raw type field is passed unread to
        // CommonStructFolderType.fromJson.
        public fun fromJson(json: BamValue.ObjectValue?): FolderGetFolderTreeRequest? {
            if (json == null) return null
            return FolderGetFolderTreeRequest(
                spaceId = json.fields["space_id"].readString(),
                type = CommonStructFolderType.fromJson(json.fields["type"])
            )
        }
    }
}
