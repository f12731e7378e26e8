/*
 * Holds a local file access status change for one device. fromJson maps "device_id" to deviceId
 * and hands the raw "status" value to DesktopLocalFileAccessStatus.fromJson, while toJson writes
 * both fields back under identical keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class DesktopUpdateLocalFileAccessRequest(
    public val deviceId: String? = null,
    public val status: DesktopLocalFileAccessStatus? = null,
) : BamJsonSerializable {
    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): DesktopUpdateLocalFileAccessRequest? {
            if (json == null) {
                return null
            }
            return DesktopUpdateLocalFileAccessRequest(
                deviceId = json.fields["device_id"].readString(),
                status = DesktopLocalFileAccessStatus.fromJson(json.fields["status"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to deviceId.bamValueOrNull(),
        "status" to status.bamValueOrNull(),
    )
}
