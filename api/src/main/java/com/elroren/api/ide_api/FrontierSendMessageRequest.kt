/*
 * Converts a message-send request between a Kotlin data class and a BamValue object tree keyed by
 * PascalCase names such as "ProductID" and "SessionInfo". toJson writes each property under its
 * key, and the companion fromJson reads the same keys back into a new instance, so the two key
 * lists must stay in step. DeviceID and UserID are held as strings but written with the int64
 * helper and read back with readInt64. The two verify results and the session info are nested
 * objects handled by their own types' fromJson.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBinary
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property defaults to null, so a caller can build a request with only the fields it has.
 * The payload bytes are carried as a binary value in the object form.
 */
public data class FrontierSendMessageRequest(
    val productID: Double? = null,
    val appID: Double? = null,
    val deviceID: String? = null,
    val service: Double? = null,
    val method: Double? = null,
    val payloadType: String? = null,
    val payload: ByteArray? = null,
    val extended: Map<String, BamValue>? = null,
    val userID: String? = null,
    val header: Map<String, BamValue>? = null,
    val payloadEncoding: String? = null,
    val httpHeader: Map<String, BamValue>? = null,
    val connUUID: String? = null,
    val connVerifyRes: FrontierWafMssdkVerifyRes? = null,
    val messageVerifyRes: FrontierWafMssdkVerifyRes? = null,
    val sessionInfo: FrontierSessionInfo? = null,
) : BamJsonSerializable {
    /**
     * The helper for each key follows how the value should appear in the output rather than its
     * Kotlin type, as with the two string IDs that are sent as int64 numbers.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ProductID" to productID.bamValueOrNull(),
        "AppID" to appID.bamValueOrNull(),
        "DeviceID" to deviceID.bamInt64NumberOrNull(),
        "Service" to service.bamValueOrNull(),
        "Method" to method.bamValueOrNull(),
        "PayloadType" to payloadType.bamValueOrNull(),
        "Payload" to payload.bamValueOrNull(),
        "Extended" to extended.bamValueOrNull(),
        "UserID" to userID.bamInt64NumberOrNull(),
        "Header" to header.bamValueOrNull(),
        "PayloadEncoding" to payloadEncoding.bamValueOrNull(),
        "HttpHeader" to httpHeader.bamValueOrNull(),
        "ConnUUID" to connUUID.bamValueOrNull(),
        "ConnVerifyRes" to connVerifyRes.bamValueOrNull(),
        "MessageVerifyRes" to messageVerifyRes.bamValueOrNull(),
        "SessionInfo" to sessionInfo.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): FrontierSendMessageRequest? {
            // A null object gives a null request, not an instance with every field empty.
            if (json == null) return null
            // Nested objects go through readObject with a constructor reference, so each nested
            // type's key layout is kept in its own fromJson.
            return FrontierSendMessageRequest(
                productID = json.fields["ProductID"].readDouble(),
                appID = json.fields["AppID"].readDouble(),
                deviceID = json.fields["DeviceID"].readInt64(),
                service = json.fields["Service"].readDouble(),
                method = json.fields["Method"].readDouble(),
                payloadType = json.fields["PayloadType"].readString(),
                payload = json.fields["Payload"].readBinary(),
                extended = json.fields["Extended"].readJsonObject(),
                userID = json.fields["UserID"].readInt64(),
                header = json.fields["Header"].readJsonObject(),
                payloadEncoding = json.fields["PayloadEncoding"].readString(),
                httpHeader = json.fields["HttpHeader"].readJsonObject(),
                connUUID = json.fields["ConnUUID"].readString(),
                connVerifyRes = json.fields["ConnVerifyRes"].readObject(FrontierWafMssdkVerifyRes.Companion::fromJson),
                messageVerifyRes = json.fields["MessageVerifyRes"].readObject(FrontierWafMssdkVerifyRes.Companion::fromJson),
                sessionInfo = json.fields["SessionInfo"].readObject(FrontierSessionInfo.Companion::fromJson),
            )
        }
    }
}
