/*
 * Lists the file kinds, each tied to the numeric BamValue that represents it on the wire.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class CommonFileType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Favorite(BamValue.NumberValue(1.0)),
  Template(BamValue.NumberValue(2.0)),
  TemplateCover(BamValue.NumberValue(3.0)),
  PlanTemplate(BamValue.NumberValue(4.0)),
  Article(BamValue.NumberValue(5.0)),
  ;

  public companion object {
    /**
     * Compares wire text instead of BamValue equality. Returns null when no entry carries the
     * given value.
     */
    public fun fromJson(`value`: BamValue?): CommonFileType? =
      entries.firstOrNull { it.wireValue.getWireText() == `value`?.getWireText() }
  }
}
