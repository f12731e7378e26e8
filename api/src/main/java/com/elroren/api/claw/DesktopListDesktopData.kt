/*
 * Wraps the desktop devices returned by the desktop listing as a single devices key holding
 * DesktopDesktopItem objects, written by toJson and read back by fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DesktopListDesktopData(
    val devices: List<DesktopDesktopItem>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("devices" to bamValueOrNull(devices))

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DesktopListDesktopData? {
            if (json == null) return null
            // Each array element passes through readObject and then DesktopDesktopItem.fromJson,
            // so item parsing rules live in that type.
            return DesktopListDesktopData(
                devices = readList(json.fields["devices"]) { readObject(it) { item ->
                    DesktopDesktopItem.fromJson(item)
                } },
            )
        }
    }
}
