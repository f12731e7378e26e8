/*
 * Carries the outcome of one desktop operation, the device ID and its status, and maps it to and
 * from a BamValue object under the keys "device_id" and "status".
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopOperateDesktopResult(
    /**
     * The device ID of the desktop.
     *
     * JSON name: device_id
     */
    val deviceId: String? = null,
    /**
     * The status of the desktop.
     */
    val status: DesktopDesktopStatus? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "status" to bamValueOrNull(status),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopOperateDesktopResult? = json?.let {
            // The status field is passed raw to DesktopDesktopStatus.fromJson instead of going
            // through a read helper, so that method decides what a missing or unexpected value
            // becomes.
            DesktopOperateDesktopResult(
                readString(it.fields["device_id"]),
                DesktopDesktopStatus.fromJson(it.fields["status"]),
            )
        }
    }
}
