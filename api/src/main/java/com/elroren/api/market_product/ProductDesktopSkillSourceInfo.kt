/*
 * Holds a desktop skill's path and device ID and converts them to and from a BamValue object keyed
 * "Path" and "DeviceID". Both are plain strings, with no numeric conversion.
 */
package com.elroren.api.market_product

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class ProductDesktopSkillSourceInfo(
    val path: String? = null,
    val deviceID: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Path" to path.bamValueOrNull(),
        "DeviceID" to deviceID.bamValueOrNull()
    )

    companion object {
        // Returns null for a null object. ProductCozeCodingSkill.fromJson calls this for its
        // nested DesktopSourceInfo field.
        fun fromJson(json: BamValue.ObjectValue?): ProductDesktopSkillSourceInfo? {
            if (json == null) return null
            return ProductDesktopSkillSourceInfo(
                path = json.fields["Path"].readString(),
                deviceID = json.fields["DeviceID"].readString()
            )
        }
    }
}
