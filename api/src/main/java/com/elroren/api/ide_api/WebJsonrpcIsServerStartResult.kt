/*
 * Holds the status fields of a result as plain strings and converts them to and from a BamValue
 * object, with fromJson returning null for null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class WebJsonrpcIsServerStartResult(
  public val status: String? = null,
  public val previewEnable: String? = null,
  public val initStatus: String? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue =
    bamObject("status" to status.bamValueOrNull(), "preview_enable" to
        previewEnable.bamValueOrNull(), "init_status" to initStatus.bamValueOrNull())

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?): WebJsonrpcIsServerStartResult? = if (json
        == null) null else WebJsonrpcIsServerStartResult(readString(json.fields["status"]),
        readString(json.fields["preview_enable"]), readString(json.fields["init_status"]))
  }
}
