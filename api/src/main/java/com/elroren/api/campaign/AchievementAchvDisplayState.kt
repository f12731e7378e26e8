/*
 * Maps the three display states to the numeric wire values 0, 1 and 2.
 */
package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class AchievementAchvDisplayState(
    public override val wireValue: BamValue,
) : BamWireEnum {
  LOCKED(BamValue.NumberValue(0.0)),
  CLAIMABLE(BamValue.NumberValue(1.0)),
  LIT(BamValue.NumberValue(2.0)),
  ;

  public companion object {
    public fun fromJson(value: BamValue?): AchievementAchvDisplayState? = AchievementAchvDisplayState.entries.firstOrNull {
      // Matching compares wireText forms, and firstOrNull returns null when no entry matches.
      it.wireValue.wireText == value?.wireText
    }
  }
}
