/*
 * Pairs a PlaygroundPicType with a numeric count and converts both to and from a BamValue object
 * under "type" and "times". The enum is resolved through PlaygroundPicType.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble

data class PlaygroundGetGenPicTimesInfo(
    val type: PlaygroundPicType? = null,
    val times: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "type" to type.bamValueOrNull(),
        "times" to times.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetGenPicTimesInfo? {
            // Returns null only for a null object. Otherwise each field is parsed on its own, so
            // one absent key does not stop the other from being read.
            if (json == null) return null
            return PlaygroundGetGenPicTimesInfo(
                type = PlaygroundPicType.fromJson(json.fields["type"]),
                times = json.fields["times"].readDouble(),
            )
        }
    }
}
