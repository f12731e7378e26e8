/*
 * Wraps the platform common config reply: toJson writes "data", "code" and "msg", and the
 * companion fromJson reads them back. It passes the "data" object to
 * PlaygroundGetPlatformCommonConfigData.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PlaygroundGetPlatformCommonConfigResponse(
  public val `data`: PlaygroundGetPlatformCommonConfigData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * code stays a String in Kotlin but goes through the Int64 helpers on both sides, matching
   * readInt64 in fromJson.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPlatformCommonConfigResponse? {
      // A null object gives a null response rather than an empty one.
      if (json == null) {
        return null
      }
      return PlaygroundGetPlatformCommonConfigResponse(`data` = json.fields["data"].readObject() {
        value -> PlaygroundGetPlatformCommonConfigData.fromJson(value) }, code =
          json.fields["code"].readInt64(), msg = json.fields["msg"].readString())
    }
  }
}
