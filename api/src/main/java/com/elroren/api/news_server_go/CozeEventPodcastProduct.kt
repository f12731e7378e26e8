/*
 * Converts a podcast product between a BamValue object and this data class. fromJson reads each
 * snake_case key, and toJson writes the same keys back, so the two directions stay matched.
 * Captions are nested objects passed to CozeEventPodcastCaption.fromJson. The duration is held as
 * a String but written out as an int64 number.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class CozeEventPodcastProduct(
    val title: String? = null,
    val coverUri: String? = null,
    val digest: String? = null,
    val audioUri: String? = null,
    val captions: List<CozeEventPodcastCaption>? = null,
    val durationMs: String? = null,
    val audioUrl: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null rather than an empty product. Otherwise a product is always
         * built, with each property taking whatever its reader returns for its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeEventPodcastProduct? {
            if (json == null) return null
            return CozeEventPodcastProduct(
                title = readString(json.fields["title"]),
                coverUri = readString(json.fields["cover_uri"]),
                digest = readString(json.fields["digest"]),
                audioUri = readString(json.fields["audio_uri"]),
                captions = readList(json.fields["captions"]) { item -> readObject(item) { obj -> CozeEventPodcastCaption.fromJson(obj) } },
                durationMs = readInt64(json.fields["duration_ms"]),
                audioUrl = readString(json.fields["audio_url"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "title" to bamValueOrNull(title),
        "cover_uri" to bamValueOrNull(coverUri),
        "digest" to bamValueOrNull(digest),
        "audio_uri" to bamValueOrNull(audioUri),
        "captions" to bamValueOrNull(captions),
        "duration_ms" to bamInt64NumberOrNull(durationMs),
        "audio_url" to bamValueOrNull(audioUrl)
    )
}
