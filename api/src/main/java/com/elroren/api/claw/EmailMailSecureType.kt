/*
 * Enumerates message security types, each tied to a numeric wire value from 0 to 4, and maps
 * incoming values back to an entry.
 */
package com.elroren.api.claw

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

enum class EmailMailSecureType(
  override val wireValue: BamValue,
) : BamWireEnum {
  Normal(wireValue = BamValue.NumberValue(0.0)),
  Spoof(wireValue = BamValue.NumberValue(1.0)),
  Phishing(wireValue = BamValue.NumberValue(2.0)),
  Spam(wireValue = BamValue.NumberValue(3.0)),
  Malicious(wireValue = BamValue.NumberValue(4.0));

  companion object {
    /**
     * Compares wire text rather than the values themselves; for example, NumberValue(2.0) yields
     * Phishing, and a value matching no entry yields null.
     */
    fun fromJson(value: BamValue?): EmailMailSecureType? =
      entries.firstOrNull { it.wireValue.getWireText() == value?.getWireText() }
  }
}
