/*
 * Names the two database states, Active and Creating, with wire values 0 and 1. fromJson picks the
 * entry whose wire text matches, or null.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseDatabaseStatus(override val wireValue: BamValue) : BamWireEnum {
  Active(BamValue.NumberValue(0.0)),
  Creating(BamValue.NumberValue(1.0)),
  ;
  companion object {
    fun fromJson(value: BamValue?): DatabaseDatabaseStatus? = entries.firstOrNull {
      getWireText(it.wireValue) == value?.let { getWireText(it) }
    }
  }
}
