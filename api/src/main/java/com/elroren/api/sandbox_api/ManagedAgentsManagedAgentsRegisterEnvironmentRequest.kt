/*
 * Holds the three optional string fields of an environment registration request and converts them
 * to and from a BamValue object. Each property is written and read under its snake_case key.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 注册环境请求。
 */
data class ManagedAgentsManagedAgentsRegisterEnvironmentRequest(
    val providerKey: String? = null,
    val functionId: String? = null,
    val regionId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "provider_key" to bamValueOrNull(providerKey),
        "function_id" to bamValueOrNull(functionId),
        "region_id" to bamValueOrNull(regionId),
    )

    companion object {
        // A null input gives null. Otherwise a request is always built, so a key renamed here but
        // not in toJson loses that field on a round trip.
        fun fromJson(json: BamValue.ObjectValue?): ManagedAgentsManagedAgentsRegisterEnvironmentRequest? = json ?.let { ManagedAgentsManagedAgentsRegisterEnvironmentRequest(
            providerKey = readString(json.fields["provider_key"]),
            functionId = readString(json.fields["function_id"]),
            regionId = readString(json.fields["region_id"]),
        ) }
    }
}
