/*
 * Models the reply to a retrieve-commit request. It pairs the version string and request id with a
 * result object and an error object. Both are nullable, and this class does not decide which of
 * them is present. Serialization uses the keys jsonrpc, id, result and error, as the request type
 * does for its first two fields.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcRetrieveCommitResp(
    /**
     * json rpc version
     */
    val jsonrpc: String? = null,
    val id: String? = null,
    val result: RepoVersionJsonrpcRetrieveCommitResult? = null,
    val error: JsonrpcJsonrpcErr? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "jsonrpc" to bamValueOrNull(this.jsonrpc),
        "id" to bamValueOrNull(this.id),
        "result" to bamValueOrNull(this.result),
        "error" to bamValueOrNull(this.error),
    )

    companion object {
        // Null input gives null. Result and error are each passed through readObject to their own
        // type's fromJson. Both fields are decoded on every call, so a reply carrying both keys
        // yields both values.
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRetrieveCommitResp? {
            if (json == null) return null
            return RepoVersionJsonrpcRetrieveCommitResp(
                jsonrpc = json.fields["jsonrpc"].readString(),
                id = json.fields["id"].readString(),
                result = json.fields["result"].readObject { RepoVersionJsonrpcRetrieveCommitResult.fromJson(it) },
                error = json.fields["error"].readObject { JsonrpcJsonrpcErr.fromJson(it) },
            )
        }
    }
}
