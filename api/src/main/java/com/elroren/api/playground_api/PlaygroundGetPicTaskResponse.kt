/*
 * Converts a pic-task reply between its Kotlin form and a BamValue object: toJson writes the keys
 * "data", "code" and "msg", and the companion fromJson reads the same keys back.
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

public data class PlaygroundGetPicTaskResponse(
  public val `data`: PlaygroundGetPicTaskData? = null,
  public val code: String? = null,
  public val msg: String? = null,
) : BamJsonSerializable {
  /**
   * The code String is written through the Int64 helper, and fromJson reads it with readInt64, so
   * both directions handle it the same way.
   */
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "data" to `data`.bamValueOrNull(),
    "code" to code.bamInt64NumberOrNull(),
    "msg" to msg.bamValueOrNull()
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetPicTaskResponse? {
      if (json == null) {
        return null
      }
      // A null object has already returned null above; here the "data" object is handed to
      // PlaygroundGetPicTaskData.fromJson.
      return PlaygroundGetPicTaskResponse(`data` = json.fields["data"].readObject() {
        value -> PlaygroundGetPicTaskData.fromJson(value) },
          code = json.fields["code"].readInt64(), msg = json.fields["msg"].readString())
    }
  }
}
