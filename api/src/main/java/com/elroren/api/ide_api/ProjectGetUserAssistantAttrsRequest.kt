/*
 * Wraps a single optional space id for a request for a user's assistant attributes, and converts
 * it to and from a BAM object under the key space_id.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProjectGetUserAssistantAttrsRequest(
    
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "space_id" to spaceId.bamValueOrNull(),
    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectGetUserAssistantAttrsRequest? {
            // A null object gives a null request, and a missing space_id key passes null to
            // readString.
            if (json == null) return null
            return ProjectGetUserAssistantAttrsRequest(
                spaceId = json.fields["space_id"].readString(),
            )
        }
    }
}
