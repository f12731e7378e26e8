/*
 * Carries login settings for a user: the region restriction, login validation mode, age gate mode,
 * country code and profile edit status. toJson and fromJson both use capitalized keys such as
 * IsForbiddenRegion and CountryCode, unlike the snake_case keys of the playground types. The key
 * strings are repeated in both methods, so renaming a key means changing it in both places. Plain
 * fields go through readBoolean and readString, while enum-typed fields are decoded by the
 * fromJson of their own enum type.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

data class DeveloperApiLoginInfo(
    /**
     * Whether the user is in the forbidden region.
     */
    val isForbiddenRegion: Boolean? = null,
    /**
     * The login validation mode.
     */
    val loginValidationMode: DeveloperApiLoginValidationMode? = null,
    /**
     * The age gate mode.
     */
    val ageGateMode: DeveloperApiAgeGateMode? = null,
    /**
     * The country code.
     */
    val countryCode: String? = null,
    /**
     * The status of the user profile edit.
     */
    val userProfileEditStatus: DeveloperApiUserProfileEditStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "IsForbiddenRegion" to bamValueOrNull(isForbiddenRegion),
            "LoginValidationMode" to bamValueOrNull(loginValidationMode),
            "AgeGateMode" to bamValueOrNull(ageGateMode),
            "CountryCode" to bamValueOrNull(countryCode),
            "UserProfileEditStatus" to bamValueOrNull(userProfileEditStatus),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLoginInfo? {
            if (json == null) return null
            // DeveloperApiLoginValidationMode.fromJson returns the first entry whose wire text
            // equals the incoming value's wire text. When no entry matches, loginValidationMode is
            // left null and the other fields are still filled in.
            return DeveloperApiLoginInfo(
                isForbiddenRegion = readBoolean(json.fields["IsForbiddenRegion"]),
                loginValidationMode = DeveloperApiLoginValidationMode.fromJson(json.fields["LoginValidationMode"]),
                ageGateMode = DeveloperApiAgeGateMode.fromJson(json.fields["AgeGateMode"]),
                countryCode = readString(json.fields["CountryCode"]),
                userProfileEditStatus =
                    DeveloperApiUserProfileEditStatus.fromJson(json.fields["UserProfileEditStatus"]),
            )
        }
    }
}
