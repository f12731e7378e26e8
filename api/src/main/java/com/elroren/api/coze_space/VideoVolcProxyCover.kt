/*
 * Converts a cover setting, made of a boolean flag and a list of doubles, to and from a BamValue
 * object. toJson and fromJson spell the keys "DisableCover" and "CoverTime" identically, so
 * changing one side alone would drop that field when the object is written and read back.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList

public data class VideoVolcProxyCover(
  public val disableCover: Boolean? = null,
  public val coverTime: List<Double>? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "DisableCover" to bamValueOrNull(disableCover),
    "CoverTime" to bamValueOrNull(coverTime),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCover? {
      if (json == null) return null
      return VideoVolcProxyCover(
        disableCover = readBoolean(json.fields["DisableCover"]),
        coverTime = readList(json.fields["CoverTime"]) { value ->
          readDouble(value)
        },
      )
    }
  }
}
