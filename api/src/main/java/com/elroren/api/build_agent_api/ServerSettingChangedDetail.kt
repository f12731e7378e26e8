/*
 * Holds the detail of a setting change, carrying only the originating device, in the same form as
 * the session change detail.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class ServerSettingChangedDetail(
    val fromDevice: String? = null
) : BamJsonSerializable {
    /**
     * fromDevice is a String written with bamInt64NumberOrNull and read back with readInt64, as in
     * ServerSessionChangedDetail.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "from_device" to bamInt64NumberOrNull(fromDevice)
    )
    companion object {
        // Null input gives null.
        fun fromJson(json: BamValue.ObjectValue?): ServerSettingChangedDetail? = json?.let { data -> ServerSettingChangedDetail(
            fromDevice = readInt64(data.fields["from_device"])
        ) }
    }
}
