/*
 * Holds one event record (product, app, device, user, connection, an event type and two free-form
 * maps) and converts it to and from a BamValue object. toJson writes each property under a
 * capitalised key, and fromJson reads the same keys back, so renaming a key in one place means
 * renaming it in the other.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readString

data class FrontierEvent(
    val productID: Double? = null,
    val appID: Double? = null,
    val deviceID: String? = null,
    val eventType: FrontierEventTypeCode? = null,
    val extended: Map<String, BamValue>? = null,
    val userID: String? = null,
    val header: Map<String, BamValue>? = null,
    val connUUID: String? = null,
) : BamJsonSerializable {
    /**
     * DeviceID and UserID are strings here but are written with bamInt64NumberOrNull and read back
     * with readInt64, while every other field uses bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamValueOrNull(productID),
        "AppID" to bamValueOrNull(appID),
        "DeviceID" to bamInt64NumberOrNull(deviceID),
        "EventType" to bamValueOrNull(eventType),
        "Extended" to bamValueOrNull(extended),
        "UserID" to bamInt64NumberOrNull(userID),
        "Header" to bamValueOrNull(header),
        "ConnUUID" to bamValueOrNull(connUUID),
    )

    companion object {
        // Returns null only for a null object, so a result can still have every property null.
        fun fromJson(json: BamValue.ObjectValue?): FrontierEvent? {
            if (json == null) return null
            return FrontierEvent(
                productID = readDouble(json.fields["ProductID"]),
                appID = readDouble(json.fields["AppID"]),
                deviceID = readInt64(json.fields["DeviceID"]),
                eventType = FrontierEventTypeCode.fromJson(json.fields["EventType"]),
                extended = readJsonObject(json.fields["Extended"]),
                userID = readInt64(json.fields["UserID"]),
                header = readJsonObject(json.fields["Header"]),
                connUUID = readString(json.fields["ConnUUID"]),
            )
        }
    }
}
