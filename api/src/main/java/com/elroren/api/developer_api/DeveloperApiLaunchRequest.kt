/*
 * Holds the device and bot identifiers of a launch request and converts them to and from a BAM
 * object.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class DeveloperApiLaunchRequest(
    val deviceId: String? = null,
    val botId: String? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamInt64NumberOrNull(deviceId),
        "bot_id" to bamValueOrNull(botId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiLaunchRequest? {
            if (json == null) {
                return null
            }
            return DeveloperApiLaunchRequest(
                readInt64(json.fields["device_id"]),
                readString(json.fields["bot_id"])
            )
        }
    }
}
