/*
 * Describes a popup check request by user, claw, session, app version and device ids, and converts
 * it to and from a BamValue object.
 */
package com.elroren.api.claw_rating

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class AppPopupCheckAppPopupRequest(
    val userId: String? = null,
    val clawId: String? = null,
    val sessionId: String? = null,
    val appVersion: String? = null,
    val deviceId: String? = null,
) : BamJsonSerializable {
    /**
     * Both ids are held as strings yet written with bamInt64NumberOrNull, unlike the other three
     * fields, which use bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "user_id" to bamInt64NumberOrNull(userId),
        "claw_id" to bamInt64NumberOrNull(clawId),
        "session_id" to bamValueOrNull(sessionId),
        "app_version" to bamValueOrNull(appVersion),
        "device_id" to bamValueOrNull(deviceId),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AppPopupCheckAppPopupRequest? {
            // A null object gives a null request. The ids are read back with readInt64 to match
            // toJson, and the other fields with readString.
            if (json == null) return null
            return AppPopupCheckAppPopupRequest(
                userId = readInt64(json.fields["user_id"]),
                clawId = readInt64(json.fields["claw_id"]),
                sessionId = readString(json.fields["session_id"]),
                appVersion = readString(json.fields["app_version"]),
                deviceId = readString(json.fields["device_id"]),
            )
        }
    }
}
