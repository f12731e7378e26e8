/*
 * Describes a status-change notification payload: a status, a preview flag, a message and a nested
 * preview status object. It converts to and from a BamValue object, and every field is nullable.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class WebJsonrpcServerStatusChangedParam(
  public val status: String? = null,
  public val previewEnable: String? = null,
  public val message: String? = null,
  public val preview: PreviewJsonrpcPreviewStatusResult? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("status" to status.bamValueOrNull(), "preview_enable" to
        previewEnable.bamValueOrNull(), "message" to message.bamValueOrNull(), "preview" to
        preview.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcServerStatusChangedParam? = if
        (json == null) null else WebJsonrpcServerStatusChangedParam(readString(json.fields["status"]),
        readString(json.fields["preview_enable"]), readString(json.fields["message"]),
        readObject(json.fields["preview"]) { value ->
        PreviewJsonrpcPreviewStatusResult.fromJson(value) })
  }
}
