/*
 * Maps a model scene wire code to an enum whose only entry is Douyin.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiModelScene(override val wireValue: BamValue) : BamWireEnum {
  Douyin(BamValue.NumberValue(1.0)),
  ;

  companion object {
    /**
     * Matches on wire text, and no match returns null.
     */
    fun fromJson(value: BamValue?): DeveloperApiModelScene? = entries.firstOrNull {
      it.wireValue.getWireText() == value?.getWireText()
    }
  }
}
