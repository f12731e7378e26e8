/*
 * Holds two search counters that are Kotlin strings yet pass through bamInt64NumberOrNull when
 * written and readInt64 when read, under snake_case keys.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

data class CustomThemeCustomThemeSearchData(
    val searchCount: String? = null,
    val searchDocCount: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject("search_count" to bamInt64NumberOrNull(searchCount), "search_doc_count" to bamInt64NumberOrNull(searchDocCount))
    companion object {
    fun fromJson(json: BamValue.ObjectValue?): CustomThemeCustomThemeSearchData? {
        if (json == null) return null
        // A key missing from fields gives null from the map lookup before readInt64 receives it.
        return CustomThemeCustomThemeSearchData(searchCount = readInt64(json.fields["search_count"]), searchDocCount = readInt64(json.fields["search_doc_count"]))
    }
    }
}
