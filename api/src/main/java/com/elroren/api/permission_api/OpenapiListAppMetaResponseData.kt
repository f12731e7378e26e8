/*
 * Converts the app-meta list payload between a BamValue object and a data class, using the key
 * "apps" in both directions. fromJson returns null for a null object and builds each element
 * through readObject and OpenapiAppMeta.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

public data class OpenapiListAppMetaResponseData(
    public val apps: List<OpenapiAppMeta>? = null,
) : BamJsonSerializable {
    /**
     * Writes the list under the same key that fromJson reads, which keeps the round trip intact.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject("apps" to bamValueOrNull(apps))
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiListAppMetaResponseData? {
            if (json == null) return null

            return OpenapiListAppMetaResponseData(
                readList(json.fields["apps"]) { value ->
                    readObject(value) { listValue ->
                        OpenapiAppMeta.fromJson(listValue)
                    }
                },
            )
        }
    }
}
