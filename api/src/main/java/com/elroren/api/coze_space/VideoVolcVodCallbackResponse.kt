/*
 * Represents a callback response that carries no fields: toJson builds an empty object, and
 * fromJson ignores the contents of any non-null input.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class VideoVolcVodCallbackResponse : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue {
    return BamValue.ObjectValue(emptyMap())
  }

public companion object {
  public fun fromJson(json: BamValue.ObjectValue?): VideoVolcVodCallbackResponse? {
    if (json == null) return null
    return VideoVolcVodCallbackResponse()
  }
}
}
