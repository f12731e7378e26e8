/*
 * Holds the params of a push, which is a single optional force flag, and turns it into a BamValue
 * object and back under the key force.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

public data class RepoVersionJsonrpcPushParam
public constructor(
    public val force: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "force" to bamValueOrNull(force),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcPushParam? {
            // A null object gives null; any other object gives an instance whose force value comes
            // from readBoolean.
            if (json == null) return null
            return RepoVersionJsonrpcPushParam(
                force = readBoolean(json.fields["force"]),
            )
        }
    }
}
