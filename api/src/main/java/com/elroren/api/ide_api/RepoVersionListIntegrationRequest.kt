/*
 * Wraps the space_id argument of a list-integration request and converts it to and from the
 * BamValue object format.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionListIntegrationRequest(val spaceId: String? = null) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionListIntegrationRequest? {
            if (json == null) return null
            // space_id is parsed with readInt64 and kept as a String. toJson pairs this with
            // bamInt64NumberOrNull.
            return RepoVersionListIntegrationRequest(readInt64(json.fields["space_id"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject("space_id" to bamInt64NumberOrNull(spaceId))
    }
}
