/*
 * Lists the project status codes, each carried as a numeric BamValue.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OceanProjectCommonStructOceanProjectStatus(override val wireValue: BamValue) : BamWireEnum {
  Using(BamValue.NumberValue(1.0)),
  Deleted(BamValue.NumberValue(2.0)),
 ;
  companion object {
    /**
     * Matches on wire text and returns the first entry that agrees, or null when none does.
     */
    fun fromJson(value: BamValue?): OceanProjectCommonStructOceanProjectStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
