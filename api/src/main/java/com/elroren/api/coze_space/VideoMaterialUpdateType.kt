/*
 * Maps each material update type to a numeric wire value, 1 to 3, and back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class VideoMaterialUpdateType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Update(BamValue.NumberValue(1.0)),
  UpdateAndAdd(BamValue.NumberValue(2.0)),
  UpdateAndSync(BamValue.NumberValue(3.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): VideoMaterialUpdateType? =
      entries.firstOrNull {
        // Matches on wire text, so a value that matches no entry gives null.
        it.wireValue.getWireText() == value?.getWireText()
      }
  }
}
