/*
 * Holds the parameters of a pull-messages request and converts them to and from a BamValue object.
 * toJson writes each property under a fixed capitalized key, and the companion fromJson reads
 * those same keys back. A key renamed on only one side would break round trips, so both lists must
 * change together.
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

data class FrontierPullMessagesRequest(
    val productID: Double? = null,
    val appID: Double? = null,
    val deviceID: String? = null,
    val userID: String? = null,
    val connUUID: String? = null,
    val cursor: String? = null,
    val extended: Map<String, BamValue>? = null,
    val backgroundStatus: Double? = null,
) : BamJsonSerializable {
    /**
     * Device and user IDs are held as strings here but go through the Int64 helpers, both when
     * written here and when read back in fromJson. The other properties use the plain value
     * helpers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to bamValueOrNull(productID),
        "AppID" to bamValueOrNull(appID),
        "DeviceID" to bamInt64NumberOrNull(deviceID),
        "UserID" to bamInt64NumberOrNull(userID),
        "ConnUUID" to bamValueOrNull(connUUID),
        "Cursor" to bamValueOrNull(cursor),
        "Extended" to bamValueOrNull(extended),
        "BackgroundStatus" to bamValueOrNull(backgroundStatus),
    )

    companion object {
        // A null object yields null, not a request whose properties are all null, so callers must
        // handle a missing request.
        fun fromJson(json: BamValue.ObjectValue?): FrontierPullMessagesRequest? {
            if (json == null) {
                return null
            }
            return FrontierPullMessagesRequest(
                productID = readDouble(json.fields["ProductID"]),
                appID = readDouble(json.fields["AppID"]),
                deviceID = readInt64(json.fields["DeviceID"]),
                userID = readInt64(json.fields["UserID"]),
                connUUID = readString(json.fields["ConnUUID"]),
                cursor = readString(json.fields["Cursor"]),
                extended = readJsonObject(json.fields["Extended"]),
                backgroundStatus = readDouble(json.fields["BackgroundStatus"]),
            )
        }
    }
}
