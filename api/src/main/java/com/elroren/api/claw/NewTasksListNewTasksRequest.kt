/*
 * Carries the claw id, device id and device type for listing new tasks. On read, device_type is
 * matched against the wire values of NewTasksDeviceType, so the number 2.0 gives App.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class NewTasksListNewTasksRequest(
    val clawId: String? = null,
    val deviceId: String? = null,
    val deviceType: NewTasksDeviceType? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksRequest? =
            if (json == null) null else NewTasksListNewTasksRequest(
                readString(json.fields["claw_id"]),
                readString(json.fields["device_id"]),
                NewTasksDeviceType.fromJson(json.fields["device_type"]),
            )
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "claw_id" to bamValueOrNull(clawId),
        "device_id" to bamValueOrNull(deviceId),
        "device_type" to bamValueOrNull(deviceType),
    )
}
