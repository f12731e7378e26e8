/*
 * Holds the result of VOD project creation: a numeric code, a message and optional project data.
 * Each field is written with bamValueOrNull and parsed with readDouble, readString or readObject.
 * The last of these delegates to CozeClawGatewayVideoVodProjectData.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoCreateVodProjectResponse(
  public val code: Double? = null,
  public val msg: String? = null,
  public val vodProjectData: com.elroren.api.claw.CozeClawGatewayVideoVodProjectData? = null
) : com.elroren.api.BamJsonSerializable {
  public override fun toJson(): com.elroren.api.BamValue.ObjectValue = bamObject(
    "code" to bamValueOrNull(code),
    "msg" to bamValueOrNull(msg),
    "vod_project_data" to bamValueOrNull(vodProjectData),
  )

  public companion object {
    public fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): com.elroren.api.claw.CozeClawGatewayVideoCreateVodProjectResponse? {
      // A null object gives a null response; otherwise the fields are passed positionally in
      // constructor order.
      if (json == null) return null
      return com.elroren.api.claw.CozeClawGatewayVideoCreateVodProjectResponse(
        readDouble(json.fields["code"]),
        readString(json.fields["msg"]),
        readObject(json.fields["vod_project_data"]) { com.elroren.api.claw.CozeClawGatewayVideoVodProjectData.fromJson(it) },
      )
    }
  }
}
