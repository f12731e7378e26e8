/*
 * Holds the reply to a file-stat JSON-RPC call and converts it to and from a BamValue object under
 * the keys jsonrpc, id, result and error; result and error are nested objects that convert through
 * their own toJson and fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/** 文件状态 返回结果 */
data class FileJsonrpcFileStatResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: FileJsonrpcFileStatResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {

  override fun toJson(): BamValue.ObjectValue =
      bamObject(
          "jsonrpc" to jsonrpc.bamValueOrNull(),
          "id" to id.bamValueOrNull(),
          "result" to result.bamValueOrNull(),
          "error" to error.bamValueOrNull()
      )

  companion object {
    // A null object yields null; otherwise each key is looked up in fields and read by the reader
    // that matches its property's type.
    fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileStatResp? =
        if (json == null) null else FileJsonrpcFileStatResp(
          jsonrpc = json.fields["jsonrpc"].readString(),
          id = json.fields["id"].readString(),
          result = json.fields["result"].readObject { FileJsonrpcFileStatResult.fromJson(it) },
          error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) }
        )
  }
}
