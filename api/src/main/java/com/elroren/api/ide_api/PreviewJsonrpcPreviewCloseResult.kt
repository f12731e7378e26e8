/*
 * Stands for a preview-close result that carries no data, so it serializes to an empty object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class PreviewJsonrpcPreviewCloseResult : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(fields = mapOf())

  public companion object {
    // Null input gives null, and any object, whatever keys it holds, gives a new instance.
    public fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewCloseResult? =
        json?.let {
            PreviewJsonrpcPreviewCloseResult()
        }
  }
}
