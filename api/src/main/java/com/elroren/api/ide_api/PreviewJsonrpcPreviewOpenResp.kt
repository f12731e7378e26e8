/*
 * Converts a preview-open response to and from an ObjectValue, with the JSON-RPC envelope keys and
 * nested result and error objects that each decode through their own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue.ObjectValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PreviewJsonrpcPreviewOpenResp(val jsonrpc: String? = null, val id: String? = null, val result: PreviewJsonrpcPreviewOpenResult? = null, val error: JsonrpcJsonrpcErr? = null): BamJsonSerializable {
  override fun toJson(): ObjectValue = bamObject("jsonrpc" to bamValueOrNull(jsonrpc), "id" to bamValueOrNull(id), "result" to bamValueOrNull(result), "error" to bamValueOrNull(error))

  companion object {
    fun fromJson(json: ObjectValue?): PreviewJsonrpcPreviewOpenResp? = json?.let { PreviewJsonrpcPreviewOpenResp(
      readString(json.fields["jsonrpc"]), readString(json.fields["id"]), readObject(json.fields["result"]) {
      PreviewJsonrpcPreviewOpenResult.fromJson(it) 
    }, readObject(json.fields["error"]) {
      JsonrpcJsonrpcErr.fromJson(it) 
    }
    ) }
  }
}
