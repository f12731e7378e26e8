/*
 * Carries the device ID for a request that lists shell command permissions, written and read under
 * the single key device_id.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class PermissionListShellPermissionsRequest(
    /**
     * 设备 ID
     */
    val deviceId: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "device_id" to bamValueOrNull(deviceId)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PermissionListShellPermissionsRequest? {
            // A null object yields a null request, so callers must handle a missing body.
            if (json == null) return null
            return PermissionListShellPermissionsRequest(
                deviceId = readString(json.fields["device_id"])
            )
        }
    }
}
