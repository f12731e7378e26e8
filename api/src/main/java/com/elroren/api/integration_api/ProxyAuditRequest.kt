/*
 * Wraps optional text content sent for auditing; it is written under the key content and read back
 * from the same key by fromJson.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProxyAuditRequest(
  val content: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "content" to bamValueOrNull(this.content),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyAuditRequest? {
      // A null json returns null before any field is read.
      val obj = json ?: return null
      return ProxyAuditRequest(
        content = readString(obj.fields["content"]),
      )
    }
  }
}
