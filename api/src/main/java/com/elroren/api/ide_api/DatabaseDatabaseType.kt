/*
 * Names the two database kinds with wire values 0 and 1. fromJson compares wire text, so an input
 * matching the text of 1.0 gives Supabase.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseDatabaseType(override val wireValue: BamValue) : BamWireEnum {
  Postgre(BamValue.NumberValue(0.0)),
  Supabase(BamValue.NumberValue(1.0)),
  ;
  companion object {
    fun fromJson(value: BamValue?): DatabaseDatabaseType? = entries.firstOrNull {
      getWireText(it.wireValue) == value?.let { getWireText(it) }
    }
  }
}
