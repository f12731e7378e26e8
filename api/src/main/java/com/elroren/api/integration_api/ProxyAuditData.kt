/*
 * Carries an audit verdict as one optional reject flag and converts it to and from a BamValue
 * object under the key reject.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class ProxyAuditData(
  val reject: Boolean? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "reject" to bamValueOrNull(this.reject),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyAuditData? {
      // A null input yields null rather than an instance with a null flag.
      val obj = json ?: return null
      return ProxyAuditData(
        reject = readBoolean(obj.fields["reject"]),
      )
    }
  }
}
