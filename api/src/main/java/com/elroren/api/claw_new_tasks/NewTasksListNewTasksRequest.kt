/*
 * Holds the optional claw id, device id and device type for a list-new-tasks request, and converts
 * them to and from a BamValue object. The keys are snake_case: claw_id, device_id and device_type.
 */
package com.elroren.api.claw_new_tasks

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
    /**
     * Writes all three keys, passing each value through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject("claw_id" to bamValueOrNull(clawId), "device_id" to bamValueOrNull(deviceId), "device_type" to bamValueOrNull(deviceType))

    companion object {
        // A null json object gives null; otherwise readString and NewTasksDeviceType.fromJson
        // decode the individual fields.
        fun fromJson(json: BamValue.ObjectValue?): NewTasksListNewTasksRequest? = json?.let { o ->
            NewTasksListNewTasksRequest(clawId = readString(o.fields["claw_id"]), deviceId = readString(o.fields["device_id"]), deviceType = NewTasksDeviceType.fromJson(o.fields["device_type"]))
        }
    }
}
