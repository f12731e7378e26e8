/*
 * Maps a task notice between the JSON object tree and a data class. toJson writes the values under
 * snake_case keys and fromJson reads them back. The picture type goes through PlaygroundPicType's
 * own converter.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class PlaygroundTaskNotice(
  /**
   * true：有未读，false：无未读
   */
  public val unRead: Boolean? = null,
  public val type: PlaygroundPicType? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "un_read" to bamValueOrNull(unRead),
    "type" to bamValueOrNull(type),
  )

  public companion object {
    // A null object gives null instead of a notice with every property unset.
    public fun fromJson(json: BamValue.ObjectValue?): PlaygroundTaskNotice? {
      if (json == null) return null
      return PlaygroundTaskNotice(
        unRead = json.fields["un_read"].readBoolean(),
        type = PlaygroundPicType.fromJson(json.fields["type"]),
      )
    }
  }
}
