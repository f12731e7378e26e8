/*
 * Holds the single url argument of an add-remote JSON-RPC call and converts it to and from a
 * BamValue object under the key "url".
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class RepoVersionJsonrpcAddRemoteParam(
    val url: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): RepoVersionJsonrpcAddRemoteParam? {
            // Null input gives null, not a param object whose url is null.
            if (json == null) return null
            return RepoVersionJsonrpcAddRemoteParam(readString(json.fields["url"]))
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "url" to bamValueOrNull(
                url
            ),
        )
    }
}
