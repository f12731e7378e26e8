/*
 * Converts a client event to and from a BamValue object. toJson writes eight optional fields under
 * capitalized keys, and the companion fromJson reads them back, using a matching writer and reader
 * for each field. Product and app IDs are Doubles, while device and user IDs are Strings passed
 * through the Int64 helpers. Extended and Header stay raw BamValue maps.
 */
package com.elroren.api.ide_api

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
    val connUUID: String? = null
) : BamJsonSerializable {
    /**
     * Only DeviceID and UserID go through bamInt64NumberOrNull. The other fields, including the
     * ConnUUID string, use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamValueOrNull(productID),
        "AppID" to bamValueOrNull(appID),
        "DeviceID" to bamInt64NumberOrNull(deviceID),
        "EventType" to bamValueOrNull(eventType),
        "Extended" to bamValueOrNull(extended),
        "UserID" to bamInt64NumberOrNull(userID),
        "Header" to bamValueOrNull(header),
        "ConnUUID" to bamValueOrNull(connUUID)
    )

    companion object {
        // A null object gives a null event. An EventType with no matching entry decodes to a null
        // eventType and does not fail.
        fun fromJson(json: BamValue.ObjectValue?): FrontierEvent? = json?.let {
            FrontierEvent(
                productID = readDouble(it.fields["ProductID"]),
                appID = readDouble(it.fields["AppID"]),
                deviceID = readInt64(it.fields["DeviceID"]),
                eventType = FrontierEventTypeCode.fromJson(it.fields["EventType"]),
                extended = readJsonObject(it.fields["Extended"]),
                userID = readInt64(it.fields["UserID"]),
                header = readJsonObject(it.fields["Header"]),
                connUUID = readString(it.fields["ConnUUID"])
            )
        }
    }
}
