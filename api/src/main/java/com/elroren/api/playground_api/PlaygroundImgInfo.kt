/*
 * Maps an image record between a BAM object and typed fields. fromJson reads five snake_case keys
 * into a data class whose fields are all nullable, and toJson writes the same keys back. Both
 * methods must use the same key names, or values will not survive a round trip.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundImgInfo(
    val tarUrl: String? = null,
    val tarUri: String? = null,
    val prompt: PlaygroundGeneratePicPrompt? = null,
    val oriUrl: String? = null,
    val oriUri: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * Returns null only when json itself is null. Otherwise it builds an object, handing the
         * nested prompt to readObject and then to PlaygroundGeneratePicPrompt.fromJson.
         */
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundImgInfo? {
            if (json == null) return null
            return PlaygroundImgInfo(
                tarUrl = readString(json.fields["tar_url"]),
                tarUri = readString(json.fields["tar_uri"]),
                prompt = readObject(json.fields["prompt"]) { PlaygroundGeneratePicPrompt.fromJson(it) },
                oriUrl = readString(json.fields["ori_url"]),
                oriUri = readString(json.fields["ori_uri"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "tar_url" to bamValueOrNull(tarUrl),
            "tar_uri" to bamValueOrNull(tarUri),
            "prompt" to bamValueOrNull(prompt),
            "ori_url" to bamValueOrNull(oriUrl),
            "ori_uri" to bamValueOrNull(oriUri)
        )
}
