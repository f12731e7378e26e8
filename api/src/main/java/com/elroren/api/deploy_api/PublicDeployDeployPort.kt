/*
 * Holds an internal and external port pair, both as Double, and converts it to and from a BamValue
 * object under internal_port and external_port.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PublicDeployDeployPort(
    val internalPort: Double? = null,
    val externalPort: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "internal_port" to bamValueOrNull(internalPort),
            "external_port" to bamValueOrNull(externalPort),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PublicDeployDeployPort? {
            // Null input gives null, while a missing key only leaves that port null.
            if (json == null) return null
            return PublicDeployDeployPort(
                internalPort = json.fields["internal_port"].readDouble(),
                externalPort = json.fields["external_port"].readDouble(),
            )
        }
    }
}
