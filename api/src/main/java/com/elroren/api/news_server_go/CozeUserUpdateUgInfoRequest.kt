/*
 * Request holding a user id and a device id, both stored as String. toJson writes them with
 * bamInt64NumberOrNull under user_id and device_id, and fromJson reads the same keys with
 * readInt64.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CozeUserUpdateUgInfoRequest(
    val userId: String? = null,  // int64 -> String
    val deviceId: String? = null  // int64 -> String
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "device_id" to bamInt64NumberOrNull(deviceId)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeUserUpdateUgInfoRequest? {
            // A null object gives a null request, not a request with both ids null.
            if (json == null) return null
            return CozeUserUpdateUgInfoRequest(
                userId = readInt64(json.fields["user_id"]),
                deviceId = readInt64(json.fields["device_id"])
            )
        }
    }
}
