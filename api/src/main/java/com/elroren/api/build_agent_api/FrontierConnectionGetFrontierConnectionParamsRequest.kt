/*
 * Request carrying a device id and host, mapped to and from a BamValue object with the keys
 * device_id and Host.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FrontierConnectionGetFrontierConnectionParamsRequest(
    val deviceId: String? = null,
    val host: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The host key is spelled "Host" with a capital H, unlike snake_case device_id, and
        // fromJson reads that same spelling.
        return bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "Host" to bamValueOrNull(host),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FrontierConnectionGetFrontierConnectionParamsRequest? {
            // Null input gives null, while an object lacking either key still yields an instance.
            if (json == null) return null
            return FrontierConnectionGetFrontierConnectionParamsRequest(
        deviceId = readString(json.fields["device_id"]),
        host = readString(json.fields["Host"]),
            )
        }
    }
}
