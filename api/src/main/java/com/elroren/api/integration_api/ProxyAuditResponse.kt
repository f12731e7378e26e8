/*
 * Models an audit reply made of a numeric code, a message and a nested ProxyAuditData, each
 * written under a key of the same name. fromJson hands the data field to ProxyAuditData.fromJson
 * to rebuild the nested part.
 */
package com.elroren.api.integration_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ProxyAuditResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: ProxyAuditData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(this.code),
    "msg" to bamValueOrNull(this.msg),
    "data" to bamValueOrNull(this.data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): ProxyAuditResponse? {
      // A null json returns null; otherwise the code, msg and data keys are read into a new
      // instance.
      val obj = json ?: return null
      return ProxyAuditResponse(
        code = readDouble(obj.fields["code"]),
        msg = readString(obj.fields["msg"]),
        data = readObject(obj.fields["data"]) { ProxyAuditData.fromJson(it) },
      )
    }
  }
}
