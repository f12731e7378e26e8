/*
 * Converts a request holding an optional space id to and from a BAM object keyed space_id, with
 * toJson writing the key and the companion fromJson reading it.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetUserAssistantAttrsRequest(
    val spaceId: String? = null,
): BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to bamValueOrNull(spaceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserAssistantAttrsRequest? {
            // A null object gives a null request, not one whose fields are all null.
            val obj = json ?: return null
            return ProjectGetUserAssistantAttrsRequest(
                spaceId = readString(obj.fields["space_id"]),
            )
        }
    }
}
