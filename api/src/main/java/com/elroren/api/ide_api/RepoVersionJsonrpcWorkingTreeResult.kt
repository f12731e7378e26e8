/*
 * Wraps a working tree status under the single key status, converting to and from a BamValue
 * object, and hands the nested object to RepoVersionJsonrpcWorkingTreeStatus.fromJson through
 * readObject.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

public data class RepoVersionJsonrpcWorkingTreeResult(
    public val status: RepoVersionJsonrpcWorkingTreeStatus? = null
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject("status" to bamValueOrNull(status))

    public companion object {
        // Only a null input gives null; an object without a status key still yields a result.
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcWorkingTreeResult? {
            if (json == null) return null
            return RepoVersionJsonrpcWorkingTreeResult(
                status = readObject(json.fields["status"]) { RepoVersionJsonrpcWorkingTreeStatus.fromJson(it) }
            )
        }
    }
}
