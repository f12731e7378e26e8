/*
 * Carries one numeric onboarding status, written and read under the snake_case key
 * onboarding_status, so renaming the Kotlin property leaves the wire format unchanged.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class UserSetCozeClawUserOnboardingStatusRequest(
  val onboardingStatus: Double? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject(
      "onboarding_status" to onboardingStatus.bamValueOrNull(),
    )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): UserSetCozeClawUserOnboardingStatusRequest? {
      // A null object yields null, not an empty request.
      if (json == null) return null
      return UserSetCozeClawUserOnboardingStatusRequest(
        onboardingStatus = json.fields["onboarding_status"].readDouble(),
      )
    }
  }
}
