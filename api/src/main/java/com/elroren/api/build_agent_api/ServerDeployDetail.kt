/*
 * Carries no fields: toJson always writes an empty object, and fromJson only checks that an object
 * is present before returning a fresh instance.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ServerDeployDetail : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = BamValue.ObjectValue(emptyMap())

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerDeployDetail? {
            if (json == null) return null
            return ServerDeployDetail()
        }
    }
}
