/*
 * Two memory environments, Develop on wire value 0 and Product on 1, decoded by fromJson through
 * the same wire-text comparison as CommonEnumVibeProjectType.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class CommonMemoryEnv(override val wireValue: BamValue) : BamWireEnum {
  Develop(BamValue.NumberValue(0.0)),
  Product(BamValue.NumberValue(1.0));
  companion object {
    fun fromJson(value: BamValue?): CommonMemoryEnv? =
        entries.firstOrNull { getWireText(it.wireValue) == value?.let { entry -> getWireText(entry) } }
  }
}
