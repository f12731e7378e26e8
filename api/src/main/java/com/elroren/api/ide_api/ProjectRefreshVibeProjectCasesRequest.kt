/*
 * Converts a request holding one optional refreshToken to and from a BamValue object, using the
 * key "refresh_token" in both toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * bam, struct
 */
data class ProjectRefreshVibeProjectCasesRequest(
    val refreshToken: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("refresh_token" to bamValueOrNull(refreshToken))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ProjectRefreshVibeProjectCasesRequest? {
            // A null object returns null instead of a request with a null token.
            if (json == null) return null
            return ProjectRefreshVibeProjectCasesRequest(
                refreshToken = readString(json.fields["refresh_token"])
            )
        }
    }
}
