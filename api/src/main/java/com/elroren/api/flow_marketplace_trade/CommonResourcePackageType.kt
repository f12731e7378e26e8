/*
 * Maps resource package kinds to sparse numeric wire codes: 1, then 21 to 23 for voice, then 31.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class CommonResourcePackageType(override val wireValue: BamValue) : BamWireEnum {
  /**
   * The codes are not contiguous, so an entry's ordinal never equals its wire code.
   */
  ModelTPM(BamValue.NumberValue(1.0)),
  VoiceClone(BamValue.NumberValue(21.0)),
  VoiceUnifiedDurationSystem(BamValue.NumberValue(22.0)),
  VoiceUnifiedDurationCustom(BamValue.NumberValue(23.0)),
  SeatNumber(BamValue.NumberValue(31.0)),
  ;

  companion object {
    /**
     * Lookup compares wireText, not ordinal. For example, a code of 22 gives
     * VoiceUnifiedDurationSystem even though its ordinal is 2.
     */
    fun fromJson(value: BamValue?): CommonResourcePackageType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
