/*
 * Wraps the online deploy history reply in a code, msg and data envelope, and toJson and fromJson
 * use the same three keys. The data object is built by
 * PublicDeployGetOnlineDeployHistoryData.fromJson, which in turn parses the list of history
 * entries.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployGetOnlineDeployHistoryResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployGetOnlineDeployHistoryData? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to code.bamValueOrNull(),
    "msg" to msg.bamValueOrNull(),
    "data" to data.bamValueOrNull(),
  )

  companion object {
    // A null object yields null, not a response whose properties sit at their null defaults.
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployGetOnlineDeployHistoryResponse? =
      json?.let {
        PublicDeployGetOnlineDeployHistoryResponse(
          code = it.fields["code"].readDouble(),
          msg = it.fields["msg"].readString(),
          data = it.fields["data"].readObject { value -> PublicDeployGetOnlineDeployHistoryData.fromJson(value) },
        )
      }
  }
}
