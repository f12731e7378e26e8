/*
 * Wraps a list of PlaygroundGetGenPicTimesInfo entries and converts it to and from a BamValue
 * object under the key "infos". PlaygroundGetGenPicTimesResponse parses it from its "data" field.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundGetGenPicTimesData(
    val infos: List<PlaygroundGetGenPicTimesInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "infos" to infos.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetGenPicTimesData? {
            // A null object gives a null result rather than an empty wrapper, so callers can tell
            // an absent object from one with no entries.
            if (json == null) return null
            return PlaygroundGetGenPicTimesData(
                infos = json.fields["infos"].readList { item -> item.readObject { item -> PlaygroundGetGenPicTimesInfo.fromJson(item) } },
            )
        }
    }
}
