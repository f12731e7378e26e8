/*
 * Models the reply to a commit search: a JSON-RPC style envelope with the version, the request id,
 * a result object and an error object. toJson and fromJson use the same four keys. fromJson
 * decodes result and error independently through readObject, so a reply carrying both or neither
 * is kept exactly as read, with no check between them.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

public data class RepoVersionJsonrpcSearchCommitsResp(
  public val jsonrpc: String? = null,
  public val id: String? = null,
  public val result: RepoVersionJsonrpcSearchCommitsResult? = null,
  public val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
  public override fun toJson(): BamValue.ObjectValue = bamObject(
    "jsonrpc" to bamValueOrNull(jsonrpc),
    "id" to bamValueOrNull(id),
    "result" to bamValueOrNull(result),
    "error" to bamValueOrNull(error),
  )

  public companion object {
    public fun fromJson(json: BamValue.ObjectValue?):
        RepoVersionJsonrpcSearchCommitsResp? = if (json == null) null else
        RepoVersionJsonrpcSearchCommitsResp(
      jsonrpc = readString(json.fields["jsonrpc"]),
      id = readString(json.fields["id"]),
      result = readObject(json.fields["result"]) {
          // The result goes to RepoVersionJsonrpcSearchCommitsResult.fromJson, which returns null
          // if given null.
          RepoVersionJsonrpcSearchCommitsResult.fromJson(it)}
,
      error = readObject(json.fields["error"]) {
          // How an error object is read is decided by JsonrpcJsonrpcErr.fromJson.
          JsonrpcJsonrpcErr.fromJson(it)}
,
    )
  }
}
