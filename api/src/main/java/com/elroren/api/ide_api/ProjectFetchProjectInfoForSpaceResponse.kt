/*
 * Models the reply to the fetch-project-info-for-space request: a nested data payload, a numeric
 * code and a message. fromJson parses data through readObject and
 * ProjectFetchProjectInfoForSpaceData.fromJson, and it reads the two scalars with readDouble and
 * readString. toJson writes all three fields with bamValueOrNull.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectFetchProjectInfoForSpaceResponse(
    val data: ProjectFetchProjectInfoForSpaceData? = null,
    val code: Double? = null,
    val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "msg" to bamValueOrNull(msg),
    )
  }

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectFetchProjectInfoForSpaceResponse? {
      // A null object yields null, so callers must check the result before reading code or msg.
      if (json == null) return null
      return ProjectFetchProjectInfoForSpaceResponse(
          data = readObject(json.fields["data"]) { ProjectFetchProjectInfoForSpaceData.fromJson(it) },
          code = readDouble(json.fields["code"]),
          msg = readString(json.fields["msg"]),
      )
    }
  }
}
