/*
 * Models the GetVibeProjectCases reply as a nested payload plus a numeric code and a message.
 * toJson writes the keys "data", "code" and "msg" through bamValueOrNull, and fromJson reads each
 * key back from obj.fields on its own. The payload is decoded by
 * ProjectGetVibeProjectCasesData.fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Response model for GetVibeProjectCases interface.
 */
public data class ProjectGetVibeProjectCasesResponse(
  public val data: ProjectGetVibeProjectCasesData? = null,
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(data),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectGetVibeProjectCasesResponse? {
      // A null input gives a null response.
      val obj = json ?: return null
      return ProjectGetVibeProjectCasesResponse(
        data = readObject(obj.fields["data"]) { value ->
            ProjectGetVibeProjectCasesData.fromJson(value)
        },
        code = readDouble(obj.fields["code"]),
        msg = readString(obj.fields["msg"]),
      )
    }
  }
}
