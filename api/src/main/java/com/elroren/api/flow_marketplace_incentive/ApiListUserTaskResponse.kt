/*
 * Maps a user-task list reply between BamValue and Kotlin: a numeric code, a message and a nested
 * ApiListUserTaskResult.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class ApiListUserTaskResponse(
  val code: Double? = null,
  val message: String? = null,
  val data: ApiListUserTaskResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "message" to bamValueOrNull(message),
    "data" to bamValueOrNull(data),
  )

  companion object {
    // Returns null only for a null input; otherwise each missing key becomes a null lookup handed
    // to its reader, and data is decoded by ApiListUserTaskResult.fromJson.
    fun fromJson(json: BamValue.ObjectValue?): ApiListUserTaskResponse? = if (json == null) null else ApiListUserTaskResponse(
      code = readDouble(json.fields["code"]),
      message = readString(json.fields["message"]),
      data = readObject(json.fields["data"]) { ApiListUserTaskResult.fromJson(it) },
    )

  }
}
