/*
 * Holds the space_id of a request and maps it to and from a BamValue object, keeping the id as a
 * String that bamInt64NumberOrNull writes out.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionListIntegrationRequest(
    val spaceId: String? = null
) : BamJsonSerializable {
    override fun toJson() = bamObject(
        "space_id" to bamInt64NumberOrNull(spaceId),
    )

    companion object {
        // Returns null when json is null.
        fun fromJson(json: BamValue.ObjectValue?) = json?.let {
            RepoVersionListIntegrationRequest(
                spaceId = readInt64(it.fields["space_id"]),
            )
        }
    }
}
