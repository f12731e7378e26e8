/*
 * Carries the code and message returned by a profile download request, converting between this
 * data class and a BamValue object keyed "code" and "msg".
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

/** Top-level response returned by downloading a user complete profile. */
data class UserProfileDownloadUserProfileResponse(
    val code: String? = null,
    val msg: String? = null,
) : BamJsonSerializable {
    /**
     * code is stored as a String but is written with bamInt64NumberOrNull and read back with
     * readInt64, so both helpers must agree on how the text maps to the wire number.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg),
        )

    companion object {
        // A null object returns null; otherwise each field is read independently from its key.
        fun fromJson(json: BamValue.ObjectValue?): UserProfileDownloadUserProfileResponse? =
            json?.let { value: BamValue.ObjectValue ->
                UserProfileDownloadUserProfileResponse(
                    code = readInt64(value.fields["code"]),
                    msg = readString(value.fields["msg"]),
                )
            }
    }
}
