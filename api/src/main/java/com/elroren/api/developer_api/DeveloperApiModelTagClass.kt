/*
 * Lists the tag classes, each bound to a fixed numeric wire value, and maps incoming values back
 * to an entry.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * The wire values are not contiguous, so entries cannot be decoded by ordinal.
 */
enum class DeveloperApiModelTagClass(override val wireValue: BamValue) : BamWireEnum {
  ModelType(BamValue.NumberValue(1.0)),
  ModelUserRight(BamValue.NumberValue(2.0)),
  ModelFeature(BamValue.NumberValue(3.0)),
  ModelFunction(BamValue.NumberValue(4.0)),
  ModelPaid(BamValue.NumberValue(15.0)),
  ModelAbility(BamValue.NumberValue(16.0)),
  ModelStatus(BamValue.NumberValue(17.0)),
  Custom(BamValue.NumberValue(20.0)),
  Others(BamValue.NumberValue(100.0)),
  ;

  companion object {
    /**
     * Matches by wire text rather than by raw BamValue. For example, a value whose text equals
     * that of 15.0 resolves to ModelPaid, and an unmatched value gives null.
     */
    fun fromJson(value: BamValue?): DeveloperApiModelTagClass? =
        entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
