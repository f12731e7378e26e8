/*
 * Top of the social-media tree: wraps the social_media list and parses each element with
 * EventsSocialMedia.fromJson, which in turn parses content items and their comments.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

data class EventsSocialMediaDetail(
    val socialMedia: List<EventsSocialMedia>? = null,
) : BamJsonSerializable {

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): EventsSocialMediaDetail? {
            if (json == null) return null
            return EventsSocialMediaDetail(
                socialMedia = readList(json.fields["social_media"]) { value -> readObject(value) { EventsSocialMedia.fromJson(it) } },
            )
        }
    }

    /**
     * Emits only the social_media key, the single key that fromJson reads.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "social_media" to bamValueOrNull(socialMedia),
    )
}
