/*
 * Lists five kinds, each tied to a numeric wire code from 1.0 to 5.0, and fromJson resolves
 * incoming values against these codes by their wire text.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

public enum class ResourceText2JsonType(
  override val wireValue: BamValue,
) : BamWireEnum {
  DiamondMatrix(BamValue.NumberValue(1.0)),
  BulletPoints(BamValue.NumberValue(2.0)),
  StaggeredProcessDiagram(BamValue.NumberValue(3.0)),
  ArrowRingDiagram(BamValue.NumberValue(4.0)),
  VerticalTimeline(BamValue.NumberValue(5.0));

  public companion object {
    // Picks the first entry whose wire text equals that of the given value.
    public fun fromJson(value: BamValue?): ResourceText2JsonType? {
      // A null value makes wanted null, so only an entry whose own wire text is null could match
      // it.
      val wanted = value?.getWireText()
      return entries.firstOrNull { it.wireValue.getWireText() == wanted }
    }
  }
}
