/*
 * Holds one page of AGENTS.md history, made up of a list of items and a token for the next page.
 * It converts the page to and from BamValue objects under the snake_case keys items and
 * next_page_token.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class AgentsMdListAgentsMDHistoryData(
    val items: List<AgentsMdAgentsMDHistoryItem>? = null,
    val nextPageToken: String? = null
) : BamJsonSerializable {

    override fun toJson() = bamObject(
        "items" to bamValueOrNull(items),
        "next_page_token" to bamValueOrNull(nextPageToken)
    )

    companion object {

        fun fromJson(json: BamValue.ObjectValue?): AgentsMdListAgentsMDHistoryData? = json?.let {
            AgentsMdListAgentsMDHistoryData(
                items = readList(it.fields["items"]) { item -> readObject(item) { value -> AgentsMdAgentsMDHistoryItem.fromJson(value) } },
                nextPageToken = readString(it.fields["next_page_token"]),
            )
        }
    }
}
