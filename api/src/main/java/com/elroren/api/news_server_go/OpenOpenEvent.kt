/*
 * Holds an event record and converts it to and from a BamValue object with snake_case keys. Plain
 * strings and the labels list are read directly. title and brief are lists of nested objects that
 * are delegated to I18nI18N.fromJson element by element. releaseTime is held as a String but
 * encoded and decoded through the int64 helpers, so that field does not use the generic path.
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

data class OpenOpenEvent(
    val ragId: String? = null,
    val title: List<I18nI18N>? = null,
    val brief: List<I18nI18N>? = null,
    val previewUrl: String? = null,
    val coverUrl: String? = null,
    val status: String? = null,
    val releaseTime: String? = null,
    val labels: List<String>? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "rag_id" to bamValueOrNull(ragId),
            "title" to bamValueOrNull(title),
            "brief" to bamValueOrNull(brief),
            "preview_url" to bamValueOrNull(previewUrl),
            "cover_url" to bamValueOrNull(coverUrl),
            "status" to bamValueOrNull(status),
            "release_time" to bamInt64NumberOrNull(releaseTime),
            "labels" to bamValueOrNull(labels),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OpenOpenEvent? {
            if (json == null) return null
            return OpenOpenEvent(
                readString(json.fields["rag_id"]),
                readList(json.fields["title"]) { readObject(it) { o -> I18nI18N.fromJson(o) } },
                readList(json.fields["brief"]) { readObject(it) { o -> I18nI18N.fromJson(o) } },
                readString(json.fields["preview_url"]),
                readString(json.fields["cover_url"]),
                readString(json.fields["status"]),
                readInt64(json.fields["release_time"]),
                readList(json.fields["labels"]) { readString(it) },
            )
        }
    }
}
