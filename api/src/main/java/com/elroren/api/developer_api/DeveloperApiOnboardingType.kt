/*
 * Maps the onboarding modes to numeric wire values 0 to 3. fromJson returns the first entry whose
 * wire text equals the input's, or null when none does.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiOnboardingType(override val wireValue: BamValue) : BamWireEnum {
  None(BamValue.NumberValue(0.0)),
  OnboardingNotDisplay(BamValue.NumberValue(1.0)),
  OnboardingPreset(BamValue.NumberValue(2.0)),
  OnboardingLLMGen(BamValue.NumberValue(3.0));

  companion object {
    /**
     * For example, an input whose wire text matches that of NumberValue(2.0) resolves to
     * OnboardingPreset.
     */
    fun fromJson(value: BamValue?): DeveloperApiOnboardingType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
