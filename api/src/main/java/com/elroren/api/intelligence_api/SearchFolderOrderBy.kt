/*
 * Folder sort orders, each carried on the wire as a number.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class SearchFolderOrderBy(override val wireValue: BamValue) : BamWireEnum {
  UpdateTime(BamValue.NumberValue(0.0)),
  CreateTime(BamValue.NumberValue(1.0)),
  Name(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): SearchFolderOrderBy? {
      // Matching compares wire text rather than BamValue objects; when no entry matches, the
      // result is null.
      val target = value?.getWireText()
      return entries.firstOrNull { candidate -> candidate.wireValue.getWireText() == target }
    }
  }
}
