/*
 * Represents a result with no data: toJson always emits an empty object, and fromJson returns null
 * only for null input, otherwise a new instance whatever fields it holds.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcRemoveRemoteResult : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcRemoveRemoteResult? {
            if (json == null) return null
            return RepoVersionJsonrpcRemoveRemoteResult()
        }
    }
}
