/*
 * Carries trace identifiers and converts them to and from a BamValue object. deviceID and userID
 * are Strings on the Kotlin side, yet they go out through bamInt64NumberOrNull and come back
 * through readInt64, so that pairing must be kept in both directions. The remaining keys use
 * bamValueOrNull and a typed reader.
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
    override fun toJson(): BamValue.ObjectValue {
        // Extended is passed to bamValueOrNull as a whole map, and ACKMsgID as a whole list.
        return bamObject(
            "ProductID" to bamValueOrNull(productID),
            "AppID" to bamValueOrNull(appID),
            "DeviceID" to bamInt64NumberOrNull(deviceID),
            "UserID" to bamInt64NumberOrNull(userID),
            "TraceID" to bamValueOrNull(traceID),
            "Extended" to bamValueOrNull(extended),
            "ACKMsgID" to bamValueOrNull(aCKMsgID),
            "ConnUUID" to bamValueOrNull(connUUID),
        )
    }

    companion object {
        /**
         * Returns null for a null object. ACKMsgID is rebuilt by readList, which applies
         * readString to each element.
         */
        fun fromJson(json: BamValue.ObjectValue?): FrontierTraceInfo? {
            if (json == null) {
                return null
            }
            return FrontierTraceInfo(
            productID = json.fields["ProductID"].readDouble(),
            appID = json.fields["AppID"].readDouble(),
            deviceID = json.fields["DeviceID"].readInt64(),
            userID = json.fields["UserID"].readInt64(),
            traceID = json.fields["TraceID"].readString(),
            extended = json.fields["Extended"].readJsonObject(),
            aCKMsgID = json.fields["ACKMsgID"].readList { it.readString() },
            connUUID = json.fields["ConnUUID"].readString(),
        )
        }
    }
}
