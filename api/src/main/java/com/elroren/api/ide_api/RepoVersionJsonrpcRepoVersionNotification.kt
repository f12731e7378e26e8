/*
 * Holds a JSON-RPC notification about a repository version, with a protocol string, a method and a
 * typed params object. toJson and fromJson use the same three keys, so an instance written by one
 * can be read back by the other.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcRepoVersionNotification(
    /**
     * version
     */
    val jsonrpc: String? = null,
    /**
     * method
     */
    val method: JsonrpcJsonrpcMethod? = null,
    /**
     * params
     */
    val params: RepoVersionJsonrpcNotifyRepoVersionParam? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("jsonrpc" to bamValueOrNull(jsonrpc),"method" to bamValueOrNull(method),"params" to bamValueOrNull(params),)
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRepoVersionNotification? {
            if (json == null) return null
            return RepoVersionJsonrpcRepoVersionNotification(
                jsonrpc = readString(json.fields["jsonrpc"]),
method = JsonrpcJsonrpcMethod.fromJson(json.fields["method"]),
params = readObject(json.fields["params"]) { RepoVersionJsonrpcNotifyRepoVersionParam.fromJson(it) },
            )
        }
    }
}
