/*
 * Lists the two validation sources, each tied to a numeric wire value.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class ModelValidatingType(override val wireValue: BamValue) :
    BamWireEnum {
  Upload(BamValue.NumberValue(1.0)),
  TrainingSetSplit(BamValue.NumberValue(2.0)),
  ;

  companion object {
    /**
     * Matches by comparing wire text, so input that matches no entry yields null.
     */
    fun fromJson(value: BamValue?): ModelValidatingType? = entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
