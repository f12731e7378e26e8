/*
 * Holds the single optional cookie sent when requesting a profile download, and converts it to and
 * from a generic BamValue object under the key "Cookie".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/** Request body for downloading a user complete profile. */
data class UserProfileDownloadUserProfileRequest(
    val cookie: String? = null,
) : BamJsonSerializable {
    /**
     * The "Cookie" key here must match the key that fromJson reads, or a round trip loses the
     * cookie.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "Cookie" to bamValueOrNull(cookie),
        )

    companion object {
        // A null object returns null rather than an empty request.
        fun fromJson(json: BamValue.ObjectValue?): UserProfileDownloadUserProfileRequest? =
            json?.let { value: BamValue.ObjectValue ->
                UserProfileDownloadUserProfileRequest(
                    cookie = readString(value.fields["Cookie"]),
                )
            }
    }
}
