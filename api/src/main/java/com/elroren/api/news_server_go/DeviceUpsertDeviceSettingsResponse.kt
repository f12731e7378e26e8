/*
 * Holds the reply to a device settings upsert as an optional numeric code and message, and
 * converts it to and from a BamValue object whose keys match the property names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DeviceUpsertDeviceSettingsResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null result rather than an empty response, so callers must handle
        // both cases.
        fun fromJson(json: BamValue.ObjectValue?): DeviceUpsertDeviceSettingsResponse? {
            if (json == null) return null
            return DeviceUpsertDeviceSettingsResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}
