/*
 * Converts trace metadata to and from a BamValue object whose keys are the PascalCase forms of the
 * property names. toJson and fromJson must list the same key strings for a value to survive a
 * round trip.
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
import com.elroren.api.readList
import com.elroren.api.readString

data class FrontierTraceInfo(
    val productID: Double? = null,
    val appID: Double? = null,
    val deviceID: String? = null,
    val userID: String? = null,
    val traceID: String? = null,
    val extended: Map<String, BamValue>? = null,
    val aCKMsgID: List<String>? = null,
    val connUUID: String? = null,
) : BamJsonSerializable {
    /**
     * DeviceID and UserID are String properties sent through bamInt64NumberOrNull and read back
     * with readInt64. The remaining fields use bamValueOrNull and plain typed readers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamValueOrNull(productID),
        "AppID" to bamValueOrNull(appID),
        "DeviceID" to bamInt64NumberOrNull(deviceID),
        "UserID" to bamInt64NumberOrNull(userID),
        "TraceID" to bamValueOrNull(traceID),
        "Extended" to bamValueOrNull(extended),
        "ACKMsgID" to bamValueOrNull(aCKMsgID),
        "ConnUUID" to bamValueOrNull(connUUID),
    )
    companion object {
        // Returns null for a null object. Otherwise ACKMsgID is rebuilt element by element with
        // readString, and Extended is kept as a map of raw BamValue entries.
        fun fromJson(json: BamValue.ObjectValue?): FrontierTraceInfo? = json?.let {
            FrontierTraceInfo(
                productID = readDouble(it.fields["ProductID"]),
                appID = readDouble(it.fields["AppID"]),
                deviceID = readInt64(it.fields["DeviceID"]),
                userID = readInt64(it.fields["UserID"]),
                traceID = readString(it.fields["TraceID"]),
                extended = readJsonObject(it.fields["Extended"]),
                aCKMsgID = readList(it.fields["ACKMsgID"]) { v -> readString(v) },
                connUUID = readString(it.fields["ConnUUID"]),
            )
        }
    }
}
