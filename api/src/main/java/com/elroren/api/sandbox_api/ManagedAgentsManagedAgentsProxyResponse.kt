/*
 * Stands for a proxy reply that carries no fields, so toJson always writes an empty object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue

class ManagedAgentsManagedAgentsProxyResponse : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return BamValue.ObjectValue(emptyMap())
    }

    companion object {
        /**
         * Any non-null object, whatever its keys, gives a new empty instance; only a null input
         * gives null.
         */
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsProxyResponse? {
            if (json == null) return null
            return ManagedAgentsManagedAgentsProxyResponse()
        }
    }
}
