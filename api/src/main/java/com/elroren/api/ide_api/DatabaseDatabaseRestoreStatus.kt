/*
 * Lists the restore states a record can report, each tied to a numeric wire value. fromJson
 * returns the first entry whose wire text equals the input's, or null when none matches.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DatabaseDatabaseRestoreStatus(override val wireValue: BamValue) : BamWireEnum {
  Restoring(BamValue.NumberValue(0.0)),
  Success(BamValue.NumberValue(1.0)),
  Failed(BamValue.NumberValue(2.0)),
  ;
  companion object {
    fun fromJson(value: BamValue?): DatabaseDatabaseRestoreStatus? = entries.firstOrNull {
      getWireText(it.wireValue) == value?.let { getWireText(it) }
    }
  }
}
