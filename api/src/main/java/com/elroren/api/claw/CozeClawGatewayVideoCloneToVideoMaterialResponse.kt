/*
 * Holds the reply to the material-clone call: a status code, a message and a list of the video
 * files produced. It is converted to and from a BAM object, using the same keys on both sides.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

public data class CozeClawGatewayVideoCloneToVideoMaterialResponse(
  public val code: String? = null,
  public val msg: String? = null,
  public val files: List<VideoCommonVideoFile>? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "code" to bamInt64NumberOrNull(code),
    "msg" to bamValueOrNull(msg),
    "files" to bamValueOrNull(files),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): CozeClawGatewayVideoCloneToVideoMaterialResponse? {
      if (json == null) return null
      return CozeClawGatewayVideoCloneToVideoMaterialResponse(
        code = readInt64(json.fields["code"]),
        msg = readString(json.fields["msg"]),
        files = readList(json.fields["files"]) { item -> readObject(item, VideoCommonVideoFile::fromJson) },
      )
    }
  }
}
