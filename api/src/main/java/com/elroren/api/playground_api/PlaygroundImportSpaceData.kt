/*
 * Holds the list of spaces offered for import, mapped from and to a BAM object under the single
 * key space_info_list.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundImportSpaceData(
    val spaceInfoList: List<PlaygroundImportSpaceInfo>? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImportSpaceData? {
            if (json == null) return null
            // readObject unwraps each list element and PlaygroundImportSpaceInfo.fromJson parses
            // it, so the element parsing rules live in that class.
            return PlaygroundImportSpaceData(
                spaceInfoList = readList(json.fields["space_info_list"]) { readObject(it) { value -> PlaygroundImportSpaceInfo.fromJson(value) } }
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "space_info_list" to bamValueOrNull(spaceInfoList)
        )
}
