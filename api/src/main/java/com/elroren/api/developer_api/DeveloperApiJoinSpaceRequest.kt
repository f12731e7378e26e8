/*
 * Carries the space id for a join request and maps it to and from a Bam JSON object keyed
 * space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiJoinSpaceRequest(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId))

    companion object {
        // A null input short-circuits through let to null, not an instance with spaceId unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiJoinSpaceRequest? = json?.let {
            DeveloperApiJoinSpaceRequest(spaceId = readString(it.fields["space_id"]))
        }
    }
}
