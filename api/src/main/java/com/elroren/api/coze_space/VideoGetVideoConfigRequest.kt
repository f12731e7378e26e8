/*
 * Models a config request with no fields: toJson always yields an empty object.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class VideoGetVideoConfigRequest() : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

  public companion object {
    // The input's contents are ignored, and only a null input gives null.
    public fun fromJson(json: BamValue.ObjectValue?): VideoGetVideoConfigRequest? =
        json?.let { VideoGetVideoConfigRequest() }
  }
}
