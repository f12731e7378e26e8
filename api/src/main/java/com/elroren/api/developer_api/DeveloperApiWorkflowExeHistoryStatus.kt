/*
 * Maps a workflow execution history flag to and from its numeric wire value, 1 or 2.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class DeveloperApiWorkflowExeHistoryStatus(override val wireValue: BamValue) : BamWireEnum {
  NoHistory(BamValue.NumberValue(1.0)),
  HasHistory(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Compares wire text rather than the BamValue itself; a value matching neither entry yields
     * null.
     */
    fun fromJson(value: BamValue?): DeveloperApiWorkflowExeHistoryStatus? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
