/*
 * Maps one social-media entry of an event between a BamValue object and a Kotlin data class. The
 * companion fromJson reads each snake_case key into the matching camelCase property. It hands the
 * content list to EventsSocialMediaContent.fromJson and interactive_data to
 * EventsInteractiveData.fromJson. toJson writes the same six keys back.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class EventsSocialMedia(
    val mediaType: String? = null,
    val mediaId: String? = null,
    val content: List<EventsSocialMediaContent>? = null,
    val interactiveData: EventsInteractiveData? = null,
    val frontSchemaDataStr: String? = null,
    val schemaVersion: String? = null,
) : BamJsonSerializable {

    companion object {
        /**
         * Returns null only when json itself is null. front_schema_data_str is read with
         * readString and kept as a raw string here, not parsed.
         */
        fun fromJson(json: BamValue.ObjectValue?): EventsSocialMedia? {
            if (json == null) return null
            return EventsSocialMedia(
                mediaType = readString(json.fields["media_type"]),
                mediaId = readString(json.fields["media_id"]),
                content = readList(json.fields["content"]) { value -> readObject(value) { EventsSocialMediaContent.fromJson(it) } },
                interactiveData = readObject(json.fields["interactive_data"]) { EventsInteractiveData.fromJson(it) },
                frontSchemaDataStr = readString(json.fields["front_schema_data_str"]),
                schemaVersion = readString(json.fields["schema_version"]),
            )
        }
    }

    /**
     * Keys here must match those read in fromJson, or a value written by toJson will not be
     * recovered when it is parsed again.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "media_type" to bamValueOrNull(mediaType),
        "media_id" to bamValueOrNull(mediaId),
        "content" to bamValueOrNull(content),
        "interactive_data" to bamValueOrNull(interactiveData),
        "front_schema_data_str" to bamValueOrNull(frontSchemaDataStr),
        "schema_version" to bamValueOrNull(schemaVersion),
    )
}
