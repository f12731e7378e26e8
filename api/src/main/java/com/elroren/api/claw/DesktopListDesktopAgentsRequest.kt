/*
 * Encodes and decodes the request for listing a device's agents, carrying a device id, a paging
 * cursor and a page size under snake_case keys.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class DesktopListDesktopAgentsRequest(
    val deviceId: String? = null,
    val cursor: String? = null,
    val pageSize: Double? = null,
) : BamJsonSerializable {
    /**
     * pageSize is a Double, matching readDouble on the way in, so a whole size such as 20 is held
     * as 20.0 in the Kotlin object.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "device_id" to bamValueOrNull(deviceId),
        "cursor" to bamValueOrNull(cursor),
        "page_size" to bamValueOrNull(pageSize),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopAgentsRequest? {
            // A null input yields null; any non-null object, even an empty one, yields a request
            // built from whatever the read helpers return for each key.
            if (json == null) return null
            return DesktopListDesktopAgentsRequest(
                deviceId = readString(json.fields["device_id"]),
                cursor = readString(json.fields["cursor"]),
                pageSize = readDouble(json.fields["page_size"]),
            )
        }
    }
}
