/*
 * Holds a domain host and whether it is bound, and converts both to and from a BamValue object
 * under domain_host and is_bound.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readString

public data class PublicDeployVolcanoDomain(
    val domainHost: String? = null,
    val isBound: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "domain_host" to bamValueOrNull(domainHost),
            "is_bound" to bamValueOrNull(isBound),
        )
    }
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PublicDeployVolcanoDomain? {
            // A null object gives null. Otherwise both fields are read, and either one may be
            // absent.
            if (json == null) return null
            return PublicDeployVolcanoDomain(
                domainHost = readString(json.fields["domain_host"]),
                isBound = readBoolean(json.fields["is_bound"]),
            )
        }
    }
}
