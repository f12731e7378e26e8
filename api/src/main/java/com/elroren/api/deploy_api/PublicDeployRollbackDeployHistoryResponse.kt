/*
 * Wraps the reply to a rollback request as a numeric code, a message and a nested data payload.
 * Every field is optional, and the keys code, msg and data are used in both directions.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PublicDeployRollbackDeployHistoryResponse(
  val code: Double? = null,
  val msg: String? = null,
  val data: PublicDeployRollbackDeployHistoryData? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    ("code" to bamValueOrNull(code)),
    ("msg" to bamValueOrNull(msg)),
    ("data" to bamValueOrNull(data)),
  )

  public companion object {
    // The data object is handed through readObject to
    // PublicDeployRollbackDeployHistoryData.fromJson, while code is read as a Double rather than
    // an integer type.
    public fun fromJson(json: BamValue.ObjectValue?): PublicDeployRollbackDeployHistoryResponse? {
      if (json == null) return null
      return PublicDeployRollbackDeployHistoryResponse(
      code = readDouble(json.fields["code"]),
      msg = readString(json.fields["msg"]),
      data = readObject(json.fields["data"]) { PublicDeployRollbackDeployHistoryData.fromJson(it) },
    )
    }
  }
}
