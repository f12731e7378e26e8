/*
 * Lists skill sources with numeric wire values; fromJson matches an incoming value by its wire
 * text and yields null when no entry matches.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonSkillSource(override val wireValue: BamValue) : BamWireEnum {
  Official(BamValue.NumberValue(1.0)),
  Community(BamValue.NumberValue(2.0)),
  ;

  companion object {
    fun fromJson(value: BamValue?): CommonSkillSource? =
      entries.firstOrNull { getWireText(it.wireValue) == value?.let(::getWireText) }
  }
}
