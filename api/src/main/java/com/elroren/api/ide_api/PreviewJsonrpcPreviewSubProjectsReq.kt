/*
 * Models a JSON-RPC request whose params are the field-less sub-project preview parameter; toJson
 * writes its four fields under the same keys that fromJson reads, so a request keeps its values
 * through a round trip.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewSubProjectsReq (
  val `jsonrpc`: String? = null,
  val `id`: String? = null,
  val `method`: JsonrpcJsonrpcMethod? = null,
  val `params`: PreviewJsonrpcPreviewSubProjectsParam? = null
) : BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(`jsonrpc`),
    "id" to bamValueOrNull(`id`),
    "method" to bamValueOrNull(`method`),
    "params" to bamValueOrNull(`params`),
  )

  companion object {
    // The method value goes raw to JsonrpcJsonrpcMethod.fromJson, while the other fields go
    // through readString or readObject; a null json yields null rather than an empty request.
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewSubProjectsReq? = if (json == null) null else PreviewJsonrpcPreviewSubProjectsReq(
      `jsonrpc` = json.fields["jsonrpc"].readString(),
      `id` = json.fields["id"].readString(),
      `method` = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
      `params` = json.fields["params"].readObject { it.let { PreviewJsonrpcPreviewSubProjectsParam.fromJson(it) } },
    )
  }
}
