/*
 * Converts a background task output response to and from the API's JSON object model: toJson
 * writes the data, code and msg keys, and fromJson reads the same keys back, passing the nested
 * data object to BackgroundTaskGetTaskOutputData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/** Background task output response. */
data class BackgroundTaskGetTaskOutputResponse(
  val data: BackgroundTaskGetTaskOutputData? = null,
  val code: Double? = null,
  val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): BackgroundTaskGetTaskOutputResponse? {
      // A null object gives a null response, so callers must handle absence rather than expect an
      // empty instance.
      if (json == null) return null
      return BackgroundTaskGetTaskOutputResponse(
        readObject(json.fields["data"]) { BackgroundTaskGetTaskOutputData.fromJson(it) },
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
      )
    }
  }
}
