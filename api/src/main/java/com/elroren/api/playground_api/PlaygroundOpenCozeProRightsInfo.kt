/*
 * Holds a list of PlaygroundCozeRights under the key open_coze_pro_rights_list. toJson writes it,
 * and fromJson rebuilds it by parsing each element.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class PlaygroundOpenCozeProRightsInfo(
    val openCozeProRightsList: List<PlaygroundCozeRights>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "open_coze_pro_rights_list" to bamValueOrNull(openCozeProRightsList),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundOpenCozeProRightsInfo? {
            json ?: return null
            return PlaygroundOpenCozeProRightsInfo(
            openCozeProRightsList = json.fields["open_coze_pro_rights_list"].readList { bamValue -> bamValue.readObject { objectValue -> PlaygroundCozeRights.fromJson(objectValue) } },
            )
        }
    }
}
