/*
 * Names the token totals that usage results can be ordered by, each tied to a numeric wire value.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class ApiOrderByField(override val wireValue: BamValue) : BamWireEnum {
  TotalTokens(BamValue.NumberValue(1.0)),
  TotalInputTokens(BamValue.NumberValue(2.0)),
  TotalOutputTokens(BamValue.NumberValue(3.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): ApiOrderByField? {
      // Entries are matched by wireText, so NumberValue(2.0) gives TotalInputTokens, and a value
      // no entry matches gives null.
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
