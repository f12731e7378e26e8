/*
 * Holds the list of playground history entries for the listing response. toJson writes the list
 * under playground_history_infos, and fromJson reads it back, parsing each element as a
 * DeveloperApiPlaygroundHistoryInfo.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class DeveloperApiListPlaygroundHistoryInfoResponseData(
    val playgroundHistoryInfos: List<DeveloperApiPlaygroundHistoryInfo>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "playground_history_infos" to bamValueOrNull(playgroundHistoryInfos),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiListPlaygroundHistoryInfoResponseData? {
            if (json == null) return null
            return DeveloperApiListPlaygroundHistoryInfoResponseData(
                playgroundHistoryInfos =
                    readList(json.fields["playground_history_infos"]) { value ->
                        readObject(value) {
                            DeveloperApiPlaygroundHistoryInfo.fromJson(it)
                        }
                    },
            )
        }
    }
}
