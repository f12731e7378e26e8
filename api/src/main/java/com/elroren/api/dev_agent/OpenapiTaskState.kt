/*
 * Lists the task lifecycle states, each tied to its wire string, and maps incoming values back to
 * an entry by comparing wire text.
 */
package com.elroren.api.dev_agent

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiTaskState(override val wireValue: BamValue) : BamWireEnum {
  Submitted(BamValue.StringValue("submitted")),
  Working(BamValue.StringValue("working")),
  InputRequired(BamValue.StringValue("input_required")),
  Completed(BamValue.StringValue("completed")),
  Failed(BamValue.StringValue("failed")),
  Canceled(BamValue.StringValue("canceled")),
  ;

  companion object {
    /**
     * Scans the entries in order; for example the text input_required yields InputRequired, and
     * text matching no entry yields null.
     */
    fun fromJson(value: BamValue?): OpenapiTaskState? =
      OpenapiTaskState.entries.firstOrNull { getWireText(it.wireValue) == value?.let { item -> getWireText(item) } }
  }
}
