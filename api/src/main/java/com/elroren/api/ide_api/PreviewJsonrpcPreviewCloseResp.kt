/*
 * Models a JSON-RPC reply to a preview-close call as four nullable fields and converts it to and
 * from a BamValue object. toJson writes each field under its wire key. fromJson reads the same
 * keys back and passes the nested result and error objects to their own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PreviewJsonrpcPreviewCloseResp(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val result: PreviewJsonrpcPreviewCloseResult? = null,
  public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "jsonrpc" to bamValueOrNull(jsonrpc),
  "id" to bamValueOrNull(id),
  "result" to bamValueOrNull(result),
  "error" to bamValueOrNull(error),
)

  public companion object {
    // A null input returns null. Otherwise a key missing from the fields map reaches its reader as
    // null.
    public fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewCloseResp? =
        json?.let {
            PreviewJsonrpcPreviewCloseResp(
                jsonrpc=readString(it.fields["jsonrpc"]),
                id=readString(it.fields["id"]),
                result=readObject(it.fields["result"]) { value -> PreviewJsonrpcPreviewCloseResult.fromJson(value) },
                error=readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
            )
        }
  }
}
