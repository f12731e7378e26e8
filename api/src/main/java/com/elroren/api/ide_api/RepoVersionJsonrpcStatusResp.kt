/*
 * Models a JSON-RPC status response envelope whose result is a working-tree result and whose error
 * is a JSON-RPC error object. toJson and fromJson share the keys jsonrpc, id, result and error, so
 * a response written by one is read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcStatusResp(
    /** jsonrpc版本 */
    val jsonrpc: String? = null,
    /** 消息ID */
    val id: String? = null,
    /** 响应结果 */
    val result: RepoVersionJsonrpcWorkingTreeResult? = null,
    /** JSONRPC错误 */
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    /**
     * Both result and error are written as they are given, and this method does not check that
     * only one of them is set.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(jsonrpc),
        "id" to bamValueOrNull(id),
        "result" to bamValueOrNull(result),
        "error" to bamValueOrNull(error),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStatusResp? {
            if (json == null) return null
            return RepoVersionJsonrpcStatusResp(
                jsonrpc = readString(json.fields["jsonrpc"]),
                id = readString(json.fields["id"]),
                result = readObject(json.fields["result"]) { RepoVersionJsonrpcWorkingTreeResult.fromJson(it) },
                error = readObject(json.fields["error"]) { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
