/*
 * Converts one optional flag between a BamValue object and this data class; toJson and fromJson
 * use the same key, is_new_device, so output written by one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class UserCozeSpaceDeviceInfo(
    val isNewDevice: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "is_new_device" to isNewDevice.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): UserCozeSpaceDeviceInfo? {
            // A null object gives null rather than an instance whose flag is unset.
            if (json == null) return null
            return UserCozeSpaceDeviceInfo(
                isNewDevice = json.fields["is_new_device"].readBoolean(),
            )
        }
    }
}
