/*
 * Wraps an import reply in a nested ProjectImportProjectData, a numeric code and a msg string, and
 * converts it to and from a BamValue object with matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class ProjectImportProjectResponse(
  public val `data`: ProjectImportProjectData? = null,
  public val code: Double? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to bamValueOrNull(`data`),
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): ProjectImportProjectResponse? = json?.let {
      ProjectImportProjectResponse(
        `data` = readObject(json.fields["data"]) { value -> ProjectImportProjectData.fromJson(value) },
        code = readDouble(json.fields["code"]),
        msg = readString(json.fields["msg"]),
      )
    }
  }
}
