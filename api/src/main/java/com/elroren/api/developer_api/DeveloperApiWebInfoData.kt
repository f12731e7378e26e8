/*
 * Pairs a progress number, a status and a status text with an optional DeveloperApiWebInfo,
 * converting to and from a BamValue object with snake_case keys. The nested record and the status
 * are parsed by their own fromJson methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class DeveloperApiWebInfoData(
    val progress: Double? = null,
    val webInfo: DeveloperApiWebInfo? = null,
    val status: DeveloperApiWebInfoStatus? = null,
    val statusDescript: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
      "progress" to bamValueOrNull(progress),
      "web_info" to bamValueOrNull(webInfo),
      "status" to bamValueOrNull(status),
      "status_descript" to bamValueOrNull(statusDescript),
  )

  public companion object {
    // A null object gives null. The web_info key is parsed by DeveloperApiWebInfo.fromJson, and
    // status_descript fills statusDescript.
    public fun fromJson(json: BamValue.ObjectValue?): DeveloperApiWebInfoData? {
      val actualJson = json ?: return null
      return DeveloperApiWebInfoData(
          progress = readDouble(actualJson.fields["progress"]),
          webInfo = readObject(actualJson.fields["web_info"], DeveloperApiWebInfo::fromJson),
          status = DeveloperApiWebInfoStatus.fromJson(actualJson.fields["status"]),
          statusDescript = readString(actualJson.fields["status_descript"]),
      )
    }
  }
}
