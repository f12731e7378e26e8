/*
 * Models a status request that carries no fields: toJson always yields an empty object, and
 * fromJson ignores the contents of any non-null input.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class OnboardingOnboardingStatusRequest: BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(mapOf())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OnboardingOnboardingStatusRequest? {
            if (json == null) return null
            return OnboardingOnboardingStatusRequest()
        }
    }
}
