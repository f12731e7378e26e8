/*
 * Represents the stage call's result, which has no fields. toJson always emits an empty object,
 * and fromJson returns a fresh instance for any non-null object, ignoring its contents.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcStageResult : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcStageResult? {
            if (json == null) return null
            return RepoVersionJsonrpcStageResult()
        }
    }
}
