/*
 * Converts the app-installation list payload between a BamValue object and a data class holding
 * the installations and a total. fromJson returns null for a null object and builds each
 * installation through readObject and OpenapiAppInstallationInfo.fromJson.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * The total is held as a String in Kotlin: toJson passes it to bamInt64NumberOrNull and fromJson
 * reads it back with readInt64, so these two helpers do the conversion to and from the wire form.
 */
public data class OpenapiListAppInstallationsResponseData(
    public val installations: List<OpenapiAppInstallationInfo>? = null,
    public val total: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "installations" to bamValueOrNull(installations),
            "total" to bamInt64NumberOrNull(total),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): OpenapiListAppInstallationsResponseData? {
            if (json == null) return null

            return OpenapiListAppInstallationsResponseData(
                readList(json.fields["installations"]) { value ->
                    readObject(value) { listValue ->
                        OpenapiAppInstallationInfo.fromJson(listValue)
                    }
                },
                readInt64(json.fields["total"]),
            )
        }
    }
}
