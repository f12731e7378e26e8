/*
 * Models a JSON-RPC request envelope for batch file deletion, with version string, id, method and
 * a FileJsonrpcFileBatchDeleteParam payload, each optional; toJson writes the four standard
 * JSON-RPC keys and fromJson reads them back.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * 批量删除文件
 */
data class FileJsonrpcFileBatchDeleteReq(
  val jsonrpc: String? = null,
  val id: String? = null,
  val method: JsonrpcJsonrpcMethod? = null,
  val params: FileJsonrpcFileBatchDeleteParam? = null,
) : BamJsonSerializable {
  override fun toJson() = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "method" to bamValueOrNull(method),
    "params" to bamValueOrNull(params),
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileBatchDeleteReq? = json?.let {
      FileJsonrpcFileBatchDeleteReq(
        jsonrpc = readString(json.fields["jsonrpc"]),
        id = readString(json.fields["id"]),
        method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
        params = readObject(json.fields["params"]) {
          FileJsonrpcFileBatchDeleteParam.fromJson(it)
        },
      )
    }
  }
}
