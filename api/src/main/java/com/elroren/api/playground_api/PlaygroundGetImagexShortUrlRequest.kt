/*
 * Converts a request holding a list of URI strings and an optional scene to and from a BamValue
 * object. toJson and the companion fromJson use the same two keys, so fromJson reads back what
 * toJson writes.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundGetImagexShortUrlRequest(
    val uris: List<String>? = null,
    val scene: PlaygroundGetImageScene? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "uris" to bamValueOrNull(uris),
            "scene" to bamValueOrNull(scene),
        )

    companion object {
        // Returns null when json is null. Otherwise each uris element is read with readString, and
        // scene is decoded by PlaygroundGetImageScene.fromJson.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGetImagexShortUrlRequest? =
            json?.let {
                PlaygroundGetImagexShortUrlRequest(
                    uris = readList(it.fields["uris"]) { value -> readString(value) },
                    scene = PlaygroundGetImageScene.fromJson(it.fields["scene"]),
                )
            }
    }
}
