/*
 * Represents the add-remote result, which has no fields: fromJson ignores the object's contents
 * and toJson returns an empty object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class RepoVersionJsonrpcAddRemoteResult() : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcAddRemoteResult? {
            // Only null input yields null; any object, whatever its keys, gives a new empty
            // instance.
            if (json == null) return null
            return RepoVersionJsonrpcAddRemoteResult()
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }
}
