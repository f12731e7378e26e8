/*
 * Models a JSON-RPC response to the sub-project preview, holding an optional result with a
 * sub-project list and an optional error; toJson and fromJson use the same four keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewSubProjectsResp (
  val `jsonrpc`: String? = null,
  val `id`: String? = null,
  val `result`: PreviewJsonrpcPreviewSubProjectsResult? = null,
  val `error`: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(`jsonrpc`),
    "id" to bamValueOrNull(`id`),
    "result" to bamValueOrNull(`result`),
    "error" to bamValueOrNull(`error`),
  )

  companion object {
    // A null json gives null; otherwise result and error are each read as an object and passed to
    // PreviewJsonrpcPreviewSubProjectsResult.fromJson and JsonrpcJsonrpcErr.fromJson respectively.
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewSubProjectsResp? = if (json == null) null else PreviewJsonrpcPreviewSubProjectsResp(
      `jsonrpc` = json.fields["jsonrpc"].readString(),
      `id` = json.fields["id"].readString(),
      `result` = json.fields["result"].readObject { it.let { PreviewJsonrpcPreviewSubProjectsResult.fromJson(it) } },
      `error` = json.fields["error"].readObject { it.let { JsonrpcJsonrpcErr.fromJson(it) } },
    )
  }
}
