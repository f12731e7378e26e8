/*
 * Enumerates two certification states, each tied to a string wire value; fromJson maps a decoded
 * value back to the entry whose wire text matches it.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class OpenapiCertificated(override val wireValue: BamValue) : BamWireEnum {
  Noncertificated(BamValue.StringValue("Noncertificated")),
  Certificated(BamValue.StringValue("Certificated")),
  ;

  companion object {
    fun fromJson(value: BamValue?): OpenapiCertificated? {
      val wireValue = value?.let { getWireText(it) }
      return entries.firstOrNull { getWireText(it.wireValue) == wireValue }
    }
  }
}
