/*
 * Models a JSON-RPC preview-list request, made of version, id, method and params, each of them
 * nullable. toJson writes the four keys into a BamValue object. fromJson rebuilds them and parses
 * params through PreviewJsonrpcPreviewListParam.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class PreviewJsonrpcPreviewListReq(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val method: JsonrpcJsonrpcMethod? = null,
  public val params: PreviewJsonrpcPreviewListParam? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
  "jsonrpc" to bamValueOrNull(jsonrpc),
  "id" to bamValueOrNull(id),
  "method" to bamValueOrNull(method),
  "params" to bamValueOrNull(params),
)

  public companion object {
    // Unlike params, method goes straight to JsonrpcJsonrpcMethod.fromJson as the raw field value,
    // not through readObject, so that type decides how to read it.
    public fun fromJson(json: BamValue.ObjectValue?): PreviewJsonrpcPreviewListReq? =
        json?.let {
            PreviewJsonrpcPreviewListReq(
                jsonrpc=readString(it.fields["jsonrpc"]),
                id=readString(it.fields["id"]),
                method=JsonrpcJsonrpcMethod.fromJson(it.fields["method"]),
                params=readObject(it.fields["params"]) { value -> PreviewJsonrpcPreviewListParam.fromJson(value) },
            )
        }
  }
}
