/*
 * Lists the target types a conversion accepts, each tied to its wire value.
 */
package com.elroren.api.coze_coding_ide

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.wireText

enum class OpenTargetFileType(override val wireValue: BamValue) : BamWireEnum {
  PdfTargetFileType(BamValue.StringValue("pdf")),
  ;

  companion object {
    /**
     * Matches by wireText, so a null or unlisted value returns null.
     */
    fun fromJson(value: BamValue?): OpenTargetFileType? = entries.firstOrNull { it.wireValue.wireText == value?.wireText }
  }
}
