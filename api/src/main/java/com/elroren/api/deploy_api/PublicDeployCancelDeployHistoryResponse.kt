/*
 * Response to a cancel-deploy-history call: a numeric code, a message and the empty data object.
 * toJson writes the three fields, and fromJson reads them back, handing the nested object to the
 * data type's own fromJson through readObject.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class PublicDeployCancelDeployHistoryResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployCancelDeployHistoryData? = null,
) : BamJsonSerializable {
  /**
   * code is a Double, so it goes out through bamValueOrNull as a plain number, not through the
   * int64 helper used for ids.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "data" to bamValueOrNull(data),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): PublicDeployCancelDeployHistoryResponse? {
      if (json == null) return null
      return PublicDeployCancelDeployHistoryResponse(
        code = json.fields["code"].readDouble(),
        msg = json.fields["msg"].readString(),
        data = json.fields["data"].readObject { PublicDeployCancelDeployHistoryData.fromJson(it) },
      )
    }
  }
}
