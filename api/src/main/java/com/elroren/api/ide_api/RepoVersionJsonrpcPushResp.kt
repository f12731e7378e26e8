/*
 * Models the push response as a data class holding the JSON-RPC version, the id, a result slot and
 * an error slot, all nullable. toJson emits the four keys through bamValueOrNull. fromJson reads
 * the two strings directly and decodes result and error through readObject with their own fromJson
 * functions.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcPushResp(
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcPushResult? = null,
    val error: JsonrpcJsonrpcErr? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPushResp? {
            val obj = json ?: return null
            return RepoVersionJsonrpcPushResp(
                jsonrpc = readString(obj.fields["jsonrpc"]),
                id = readString(obj.fields["id"]),
                result = readObject(obj.fields["result"]) { RepoVersionJsonrpcPushResult.fromJson(it) },
                error = readObject(obj.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) }
            )
        }
    }
}
