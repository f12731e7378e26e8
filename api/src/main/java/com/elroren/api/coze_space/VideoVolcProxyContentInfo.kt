/*
 * Carries an optional sprite value to and from the shared BamValue object model under the key
 * "Sprite". Nested conversion is handed to VideoVolcProxySpriteInfo.fromJson.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class VideoVolcProxyContentInfo(
  public val sprite: VideoVolcProxySpriteInfo? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "Sprite" to bamValueOrNull(sprite),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyContentInfo? {
      // A null input yields null rather than an instance with a null sprite, so callers can tell
      // an absent object from an empty one.
      if (json == null) return null
      return VideoVolcProxyContentInfo(
        sprite = readObject(json.fields["Sprite"]) { value ->
          VideoVolcProxySpriteInfo.fromJson(value)
        },
      )
    }
  }
}
