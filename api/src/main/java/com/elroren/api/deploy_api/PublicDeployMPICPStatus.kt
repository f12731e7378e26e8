/*
 * Defines the ICP filing status values with their numeric wire codes; only Recorded, coded as 1,
 * exists.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * ICP 公网设案状态
 */
public enum class PublicDeployMPICPStatus(override val wireValue: BamValue) : BamWireEnum {
  Recorded(BamValue.NumberValue(1.0)),
  ;

  public companion object {
    public fun fromJson(value: BamValue?): PublicDeployMPICPStatus? {
      // Both sides are compared as wire text, so a value that matches no entry's text yields null.
      val normalizedValue = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == normalizedValue }
    }
  }
}
