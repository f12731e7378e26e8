/*
 * Names the actions that can be applied to a fine-tune task: stop, resume and delete, sent on the
 * wire as the numbers 1, 2 and 3.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelOperateFinetuneTaskAction(override val wireValue: BamValue) : BamWireEnum {
  Stop(BamValue.NumberValue(1.0)),
  Resume(BamValue.NumberValue(2.0)),
  Delete(BamValue.NumberValue(3.0));
  companion object {
    /**
     * The first entry whose wire text equals the input's wins. A null or unknown action returns
     * null.
     */
    fun fromJson(value: BamValue?): ModelOperateFinetuneTaskAction? = entries.firstOrNull { entry ->
      getWireText(entry.wireValue) == value?.let(::getWireText)
    }
  }
}
