/*
 * Lists the export formats, each tied to a fixed numeric wire value.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

public enum class ResourceExportPPTType(
  public override val wireValue: BamValue,
) : BamWireEnum {
  PDF(BamValue.NumberValue(1.0)),
  PPT(BamValue.NumberValue(2.0)),
  ImageEditablePpt(BamValue.NumberValue(3.0)),
  ;

  public companion object {
    /**
     * Matches by comparing wireText, so an input whose text equals no entry's text gives null.
     */
    public fun fromJson(value: BamValue?): ResourceExportPPTType? {
      val wireText = value?.wireText
      return entries.firstOrNull { entry -> entry.wireValue.wireText == wireText }
    }
  }
}
