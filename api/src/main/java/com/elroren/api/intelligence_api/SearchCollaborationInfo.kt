/*
 * Wraps a list of collaborator user ids and converts it to and from a BAM object under the single
 * key collaboration_user_ids.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64ListOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64
import com.elroren.api.readList

/**
 * The ids are Strings in Kotlin. They are written with bamInt64ListOrNull and read back item by
 * item with readInt64.
 */
public data class SearchCollaborationInfo(
    public val collaborationUserIds: List<String>? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "collaboration_user_ids" to bamInt64ListOrNull(collaborationUserIds),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SearchCollaborationInfo? {
            // A null object returns null before the list is read.
            if (json == null) return null
            return SearchCollaborationInfo(
                collaborationUserIds = readList(json.fields["collaboration_user_ids"]) { item -> readInt64(item) },
            )
        }
    }
}
