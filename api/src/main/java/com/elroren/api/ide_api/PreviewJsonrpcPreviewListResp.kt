/*
 * Models a JSON-RPC reply to a preview-list call, which holds version, id, a result object and an
 * error object, all nullable. toJson writes the four keys, and fromJson reads them back by handing
 * the nested objects to their own parsers.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PreviewJsonrpcPreviewListResp(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val result: PreviewJsonrpcPreviewListResult? = null,
  public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "jsonrpc" to bamValueOrNull(jsonrpc),
  "id" to bamValueOrNull(id),
  "result" to bamValueOrNull(result),
  "error" to bamValueOrNull(error),
)

  public companion object {
    // A null input returns null. A key missing from the fields map reaches its reader as null, so
    // that field falls to whatever the reader gives back.
    public fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewListResp? =
        json?.let {
            PreviewJsonrpcPreviewListResp(
                jsonrpc=readString(it.fields["jsonrpc"]),
                id=readString(it.fields["id"]),
                result=readObject(it.fields["result"]) { value -> PreviewJsonrpcPreviewListResult.fromJson(value) },
                error=readObject(it.fields["error"]) { value -> JsonrpcJsonrpcErr.fromJson(value) },
            )
        }
  }
}
