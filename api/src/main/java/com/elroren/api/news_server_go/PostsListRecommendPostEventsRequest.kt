/*
 * Carries the request for a page of recommended post events and converts it to and from a BamValue
 * object whose keys are the snake_case forms of the property names. fromJson returns null only
 * when it is given a null object.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

data class PostsListRecommendPostEventsRequest(
    val tab: String? = null,
    val displayedEventIds: List<String>? = null,
    val cursor: String? = null,
    val cardMode: String? = null,
    val expandCategories: Boolean? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
      "tab" to bamValueOrNull(tab),
      "displayed_event_ids" to bamValueOrNull(displayedEventIds),
      "cursor" to bamValueOrNull(cursor),
      "card_mode" to bamValueOrNull(cardMode),
      "expand_categories" to bamValueOrNull(expandCategories),
    )

    companion object {
        // Keys read here must match the keys toJson writes, or a value written by toJson is not
        // found on the way back.
        fun fromJson(json: BamValue.ObjectValue?): PostsListRecommendPostEventsRequest? = json?.let {
            PostsListRecommendPostEventsRequest(
              tab = readString(it.fields["tab"]),
              displayedEventIds = readList(it.fields["displayed_event_ids"]) { readString(it) },
              cursor = readString(it.fields["cursor"]),
              cardMode = readString(it.fields["card_mode"]),
              expandCategories = readBoolean(it.fields["expand_categories"]),
            )
        }
    }
}
