/*
 * Carries the fields for saving podcast metadata under a hash key, and converts them to and from a
 * BamValue object using the same snake_case keys in both directions. The audio, caption and
 * duration fields are decoded and encoded as in CozeEventPodcastProduct, with captions going
 * through CozeEventPodcastCaption.fromJson.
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

data class CozeEventSavePodcastMetaRequest(
    val hashKey: String? = null,
    val audioUri: String? = null,
    val captions: List<CozeEventPodcastCaption>? = null,
    val durationMs: String? = null,
    val audioUrl: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * A null object yields null. Otherwise a request is always built from whatever each reader
         * returns for its key.
         */
        fun fromJson(json: BamValue.ObjectValue?): CozeEventSavePodcastMetaRequest? {
            if (json == null) return null
            return CozeEventSavePodcastMetaRequest(
                hashKey = readString(json.fields["hash_key"]),
                audioUri = readString(json.fields["audio_uri"]),
                captions = readList(json.fields["captions"]) { item -> readObject(item) { obj -> CozeEventPodcastCaption.fromJson(obj) } },
                durationMs = readInt64(json.fields["duration_ms"]),
                audioUrl = readString(json.fields["audio_url"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "hash_key" to bamValueOrNull(hashKey),
        "audio_uri" to bamValueOrNull(audioUri),
        "captions" to bamValueOrNull(captions),
        "duration_ms" to bamInt64NumberOrNull(durationMs),
        "audio_url" to bamValueOrNull(audioUrl)
    )
}
