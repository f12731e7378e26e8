/*
 * Maps a video's descriptive fields (id, name, source, type, url, poster, and numeric duration,
 * width and height) to and from a BamValue object, so the record can travel through the same JSON
 * layer as other BamJsonSerializable types. toJson and fromJson use the same lowerCamelCase key
 * for each property, so output from one can be read back by the other.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so an instance can be built from any subset of
 * fields; the numeric measurements are Double rather than Int.
 */
data class VideoVolcProxyUserData(
    val id: String? = null,
    val name: String? = null,
    val source: String? = null,
    val type: String? = null,
    val url: String? = null,
    val originalDuration: Double? = null,
    val width: Double? = null,
    val height: Double? = null,
    val poster: String? = null,
) : BamJsonSerializable {
    /**
     * Each key string equals its property name exactly, and each value passes through
     * bamValueOrNull, so renaming a key here also requires renaming it in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "id" to bamValueOrNull(id),
            "name" to bamValueOrNull(name),
            "source" to bamValueOrNull(source),
            "type" to bamValueOrNull(type),
            "url" to bamValueOrNull(url),
            "originalDuration" to bamValueOrNull(originalDuration),
            "width" to bamValueOrNull(width),
            "height" to bamValueOrNull(height),
            "poster" to bamValueOrNull(poster)
        )
    }

    companion object {
        /**
         * A null object yields a null result rather than an instance whose fields are all null.
         */
        fun fromJson(json: BamValue.ObjectValue?): VideoVolcProxyUserData? {
            if (json == null) return null
            return VideoVolcProxyUserData(
                id = readString(json.fields["id"]),
                name = readString(json.fields["name"]),
                source = readString(json.fields["source"]),
                type = readString(json.fields["type"]),
                url = readString(json.fields["url"]),
                originalDuration = readDouble(json.fields["originalDuration"]),
                width = readDouble(json.fields["width"]),
                height = readDouble(json.fields["height"]),
                poster = readString(json.fields["poster"])
            )
        }
    }
}
