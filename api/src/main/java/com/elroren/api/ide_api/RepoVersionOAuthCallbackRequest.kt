/*
 * Carries two IDs and an optional map of extra values, converting to and from a BamValue object
 * under PascalCase keys. toJson and fromJson must use the same key strings for every field to
 * survive a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject

data class RepoVersionOAuthCallbackRequest(
    val integrationID: String? = null,
    val spaceID: String? = null,
    val extra: Map<String, BamValue>? = null,
) : BamJsonSerializable {
    /**
     * Both IDs are Strings, yet this method writes them with bamInt64NumberOrNull and fromJson
     * reads them with readInt64, while Extra goes through bamValueOrNull and readJsonObject.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "IntegrationID" to bamInt64NumberOrNull(integrationID),
        "SpaceID" to bamInt64NumberOrNull(spaceID),
        "Extra" to bamValueOrNull(extra),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionOAuthCallbackRequest? {
            if (json == null) return null
            return RepoVersionOAuthCallbackRequest(
                integrationID = readInt64(json.fields["IntegrationID"]),
                spaceID = readInt64(json.fields["SpaceID"]),
                extra = readJsonObject(json.fields["Extra"]),
            )
        }
    }
}
