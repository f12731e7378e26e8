/*
 * Represents an unstage result with no data: it serializes to an empty object, and fromJson
 * ignores the content of any non-null input.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class RepoVersionJsonrpcUnstageResult : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcUnstageResult? {
            if (json == null) return null
            return RepoVersionJsonrpcUnstageResult()
        }
    }
}
