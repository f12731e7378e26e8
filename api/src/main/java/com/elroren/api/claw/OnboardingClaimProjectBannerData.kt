/*
 * Carries the claimed flag of a claim project banner result, converting it to and from a BamValue
 * object under the single key "claimed".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * Data of the claim project banner result.
 */
public data class OnboardingClaimProjectBannerData(
    /** Whether the banner has been claimed. */
    public val claimed: Boolean? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "claimed" to bamValueOrNull(claimed),
    )

    public companion object {
        // A null object gives a null result; otherwise the flag is read with readBoolean from the
        // "claimed" entry.
        public fun fromJson(json: BamValue.ObjectValue?): OnboardingClaimProjectBannerData? {
            if (json == null) return null
            return OnboardingClaimProjectBannerData(
                claimed = readBoolean(json.fields["claimed"]),
            )
        }
    }
}
