/*
 * Carries the integration and space IDs used to ask for an OAuth configuration, and converts them
 * to and from a JSON object. Both IDs are Strings in Kotlin but travel through the int64 helpers:
 * bamInt64NumberOrNull writes them and readInt64 reads them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class RepoVersionGetOauthConfigRequest(
    val integrationId: String? = null,
    val spaceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "integration_id" to bamInt64NumberOrNull(integrationId),
            "space_id" to bamInt64NumberOrNull(spaceId))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionGetOauthConfigRequest? {
            // A null object yields null. Otherwise each ID is read on its own from its snake_case
            // key.
            if (json == null) return null
            return RepoVersionGetOauthConfigRequest(
                integrationId = readInt64(json.fields["integration_id"]),
                spaceId = readInt64(json.fields["space_id"]))
        }
    }
}
