/*
 * Holds a list of SearchIntelligenceData entries under the intelligence_info_list key and converts
 * it to and from a BamValue object; fromJson returns null when given null.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class SearchGetUserRecentlyEditIntelligenceData(
    val intelligenceInfoList: List<SearchIntelligenceData>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "intelligence_info_list" to bamValueOrNull(intelligenceInfoList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SearchGetUserRecentlyEditIntelligenceData? = json?.let {
            SearchGetUserRecentlyEditIntelligenceData(
                intelligenceInfoList = readList(it.fields["intelligence_info_list"]) { v -> readObject(v) { w -> SearchIntelligenceData.fromJson(w) } },
            )
        }
    }
}
