/*
 * Converts a preview-open request to and from an ObjectValue, using the JSON-RPC envelope keys
 * jsonrpc, id, method and params in both directions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewOpenReq(val jsonrpc: String? = null, val id: String? = null, val method: JsonrpcJsonrpcMethod? = null, val params: PreviewJsonrpcPreviewOpenParam? = null): BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject("jsonrpc" to bamValueOrNull(jsonrpc), "id" to bamValueOrNull(id), "method" to bamValueOrNull(method), "params" to bamValueOrNull(params))

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewOpenReq? = json?.let { PreviewJsonrpcPreviewOpenReq(
      readString(json.fields["jsonrpc"]), readString(json.fields["id"]), JsonrpcJsonrpcMethod.fromJson(json.fields["method"]), readObject(json.fields["params"]) {
      PreviewJsonrpcPreviewOpenParam.fromJson(it) 
    }
    ) }
  }
}
