/*
 * Stands for a params object that has no fields, so writing it always gives an empty object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

public class RepoVersionJsonrpcPullParam : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPullParam? {
            // A null object gives null, and any other object gives a new instance, whatever fields
            // it holds.
            if (json == null) return null
            return RepoVersionJsonrpcPullParam()
        }
    }
}
