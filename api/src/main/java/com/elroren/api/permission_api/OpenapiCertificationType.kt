/*
 * Enumerates three certification types, each carrying a string wire value that the shared
 * wire-enum interface exposes.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiCertificationType(override val wireValue: BamValue) : BamWireEnum {
  Uncertified(BamValue.StringValue("Uncertified")),
  PersonalCertification(BamValue.StringValue("PersonalCertification")),
  EnterpriseCertification(BamValue.StringValue("EnterpriseCertification")),
  ;

  companion object {
    fun fromJson(value: BamValue?): OpenapiCertificationType? {
      // Both the input and each entry's value go through getWireText, so the match is by text;
      // when no entry matches, firstOrNull returns null.
      val wireValue = value?.let { getWireText(it) }
      return entries.firstOrNull { getWireText(it.wireValue) == wireValue }
    }
  }
}
