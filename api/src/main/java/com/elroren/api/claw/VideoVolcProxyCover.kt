/*
 * Holds cover settings, a disable flag and a list of cover times, and converts them to and from a
 * JSON object. toJson writes the two fields under the PascalCase keys DisableCover and CoverTime,
 * and the companion fromJson reads the same keys back into a new instance.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readDouble
import com.elroren.api.readList

data class VideoVolcProxyCover(
    val disableCover: Boolean? = null,
    val coverTime: List<Double?>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "DisableCover" to bamValueOrNull(disableCover),
        "CoverTime" to bamValueOrNull(coverTime),
    )

    companion object {
        // A null object gives null. Otherwise each element of CoverTime is read through
        // readDouble, so the list's type matches List<Double?>.
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyCover? {
            if (json == null) {
                return null
            }
            return VideoVolcProxyCover(
                disableCover = readBoolean(json.fields["DisableCover"]),
                coverTime = readList(json.fields["CoverTime"]) { readDouble(it) },
            )
        }
    }
}
