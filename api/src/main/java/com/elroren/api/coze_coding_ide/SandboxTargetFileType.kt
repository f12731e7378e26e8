/*
 * Enumerates sandbox target file types, each bound to a string wire value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class SandboxTargetFileType(override val wireValue: BamValue) : BamWireEnum {
  PdfTargetFileType(BamValue.StringValue("pdf")),
  XlsxTargetFileType(BamValue.StringValue("xlsx")),
  ;

  companion object {
    fun fromJson(value: BamValue?): SandboxTargetFileType? {
      // Matches on wire text, so an unrecognized value returns null instead of throwing.
      return entries.firstOrNull { it.wireValue.wireText == value?.wireText }
    }
  }
}
