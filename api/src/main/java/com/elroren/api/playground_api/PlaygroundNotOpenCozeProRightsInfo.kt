/*
 * Converts two parallel lists of rights entries, pro and base, to a BamValue object and parses
 * them back from the same snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readList

data class PlaygroundNotOpenCozeProRightsInfo(
    /**
     * Rights of the coze pro user vol
     */
    val cozeProRightsList: List<PlaygroundCozeRights>? = null,
    /**
     * Rights of the coze base user vol
     */
    val cozeBaseRightsList: List<PlaygroundCozeRights>? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "coze_pro_rights_list" to bamValueOrNull(cozeProRightsList),
            "coze_base_rights_list" to bamValueOrNull(cozeBaseRightsList)
        )

    companion object {
        // A null input gives null. Otherwise readList reads each list, and readObject unwraps each
        // element before PlaygroundCozeRights.fromJson parses it, so both lists use one element
        // parser.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundNotOpenCozeProRightsInfo? =
            json?.run {
                PlaygroundNotOpenCozeProRightsInfo(
                    cozeProRightsList = readList(fields["coze_pro_rights_list"]) { readObject(it) { PlaygroundCozeRights.fromJson(it) } },
                    cozeBaseRightsList = readList(fields["coze_base_rights_list"]) { readObject(it) { PlaygroundCozeRights.fromJson(it) } }
                )
            }
    }
}
