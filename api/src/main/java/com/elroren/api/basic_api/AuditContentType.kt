/*
 * Maps content type wire numbers 1 and 2 to Text and Image, and decodes by wire text, giving null
 * for any other value.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AuditContentType(override val wireValue: BamValue) : BamWireEnum {
  Text(BamValue.NumberValue(1.0)),
  Image(BamValue.NumberValue(2.0));

  companion object {
    fun fromJson(value: BamValue?): AuditContentType? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
