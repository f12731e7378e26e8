/*
 * Holds an optional space id and converts it to and from a Bam JSON object under the key space_id.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiJoinSpaceData(
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("space_id" to bamValueOrNull(spaceId))

    companion object {
        // Returns null for a null object, not an instance with spaceId unset.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiJoinSpaceData? = json?.let {
            DeveloperApiJoinSpaceData(spaceId = readString(it.fields["space_id"]))
        }
    }
}
