/*
 * Models the reply to a fetch request, with the envelope fields plus result and error, converting
 * to and from a BamValue object under matching keys.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Nothing here requires exactly one of result and error to be set, so a parsed reply may hold
 * both, either or neither, and callers must check each.
 */
data class RepoVersionJsonrpcFetchResp(
  val jsonrpc: String? = null,
  val id: String? = null,
  val result: RepoVersionJsonrpcFetchResult? = null,
  val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "result" to bamValueOrNull(result),
    "error" to bamValueOrNull(error)
  )

  companion object {
    fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcFetchResp? = json?.let { 
      RepoVersionJsonrpcFetchResp(
        jsonrpc = readString(it.fields["jsonrpc"]),
        id = readString(it.fields["id"]),
        result = readObject(it.fields["result"]) { RepoVersionJsonrpcFetchResult.fromJson(it) },
        error = readObject(it.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
      )
    }
  }
}
