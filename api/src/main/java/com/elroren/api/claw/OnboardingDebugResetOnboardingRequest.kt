/*
 * Holds the user type for a debug request that resets onboarding, mapped to and from a BamValue
 * object under "user_type".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * Debug request to reset onboarding.
 */
public data class OnboardingDebugResetOnboardingRequest(
    /** User type. */
    public val userType: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_type" to bamValueOrNull(userType),
    )

    public companion object {
        // Returns null for a null object; otherwise the user type is read with readString from the
        // "user_type" entry.
        public fun fromJson(json: BamValue.ObjectValue?): OnboardingDebugResetOnboardingRequest? {
            if (json == null) return null
            return OnboardingDebugResetOnboardingRequest(
                userType = readString(json.fields["user_type"]),
            )
        }
    }
}
