/*
 * Wraps the project type sent to claim the project banner, held as a Double and written under the
 * "project_type" key.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

/**
 * Request to claim the project banner.
 */
public data class OnboardingClaimProjectBannerRequest(
    /** Project type. */
    public val projectType: Double? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "project_type" to bamValueOrNull(projectType),
    )

    public companion object {
        // Mirrors toJson: a null object returns null, and the type is read back with readDouble
        // from the same "project_type" key.
        public fun fromJson(json: BamValue.ObjectValue?): OnboardingClaimProjectBannerRequest? {
            if (json == null) return null
            return OnboardingClaimProjectBannerRequest(
                projectType = readDouble(json.fields["project_type"]),
            )
        }
    }
}
