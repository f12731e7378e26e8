/*
 * Maps the audit provider wire numbers 0 and 1 to Coze and Volcano, and decodes by comparing wire
 * text, returning null when nothing matches.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class AuditAuditProvider(override val wireValue: BamValue) : BamWireEnum {
  Coze(BamValue.NumberValue(0.0)),
  Volcano(BamValue.NumberValue(1.0));

  companion object {
    fun fromJson(value: BamValue?): AuditAuditProvider? {
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
