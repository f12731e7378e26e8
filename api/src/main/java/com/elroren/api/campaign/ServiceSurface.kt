package com.elroren.api.campaign

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ServiceSurface(
  override val wireValue: BamValue,
) : BamWireEnum {
  /**
   * fromJson matches on these numbers, so changing one changes which entry incoming values decode
   * to.
   */
  WEB(BamValue.NumberValue(1.0)),
  DESKTOP(BamValue.NumberValue(2.0)),
  APP(BamValue.NumberValue(3.0)),
  ;

  public companion object {
    // Matches by wire text, so a null value only matches an entry whose wire text is null.
    public fun fromJson(value: BamValue?): ServiceSurface? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
