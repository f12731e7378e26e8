/*
 * Represents a push result that carries no data. toJson always emits an empty object, and fromJson
 * turns any non-null object into a fresh instance without reading its contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcPushResult : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPushResult? {
            if (json == null) return null
            return RepoVersionJsonrpcPushResult()
        }
    }
}
