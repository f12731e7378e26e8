/*
 * Holds a commit message and a JsonrpcJsonRpcBaseCtx, and converts both to and from a BamValue
 * object under the keys "message" and "ctx", with the nested context decoded by its own fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class RepoVersionJsonrpcCreateCommitParam(
    val message: String? = null,
    val ctx: JsonrpcJsonRpcBaseCtx? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "message" to message.bamValueOrNull(),
        "ctx" to ctx.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcCreateCommitParam? {
            if (json == null) return null
            // The arguments are positional, so the reads must stay in constructor order, and the
            // context is decoded by passing JsonrpcJsonRpcBaseCtx.fromJson to readObject as a
            // lambda.
            return RepoVersionJsonrpcCreateCommitParam(
                json.fields["message"].readString(),
                json.fields["ctx"].readObject { JsonrpcJsonRpcBaseCtx.fromJson(it) }
            )
        }
    }
}
