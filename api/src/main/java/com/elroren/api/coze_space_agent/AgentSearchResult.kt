/*
 * Wraps a list of search result items for BamValue conversion, keeping them under the single
 * results key.
 */
package com.elroren.api.coze_space_agent

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class AgentSearchResult(
    val results: List<AgentSearchResultItem>? = null
) : BamJsonSerializable {

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "results" to results.bamValueOrNull()
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): AgentSearchResult? {
            if (json == null) return null
            return AgentSearchResult(
                results = json.fields["results"].readList { it.readObject { o -> AgentSearchResultItem.fromJson(o) } }
            )
        }
    }
}
