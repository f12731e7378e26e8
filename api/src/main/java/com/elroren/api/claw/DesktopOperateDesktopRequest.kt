package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DesktopOperateDesktopRequest(
    /**
     * The ID of the desktop computer to operate on.
     *
     * JSON name: device_id
     */
    val deviceId: String? = null,
    /**
     * The action to perform on the desktop.
     */
    val action: String? = null,
    /**
     * The new name for the desktop computer.
     *
     * JSON name: new_name
     */
    val newName: String? = null,
) : BamJsonSerializable {
    /**
     * JSON keys are snake_case (device_id, new_name) while properties are camelCase. fromJson
     * reads the same keys, so rename both together.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "action" to bamValueOrNull(action),
        "new_name" to bamValueOrNull(newName),
    )

    companion object {
        // A null object yields null, not a request whose fields are all null.
        fun fromJson(json: BamValue.ObjectValue?): DesktopOperateDesktopRequest? = json?.let {
            DesktopOperateDesktopRequest(
                readString(it.fields["device_id"]),
                readString(it.fields["action"]),
                readString(it.fields["new_name"]),
            )
        }
    }
}
