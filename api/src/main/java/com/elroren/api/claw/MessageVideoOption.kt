/*
 * Holds options for a video message: a model name, a list of video assets, a chat-edit flag, a
 * project URI and a ratio string. toJson writes each under its snake_case key, and fromJson reads
 * the same keys back, decoding nested assets through CommonVideoAsset.fromJson.
 */
package com.elroren.api.claw

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class MessageVideoOption(
    val model: String? = null,
    val assets: List<CommonVideoAsset>? = null,
    val chatEdit: Boolean? = null,
    val videoProjectUri: String? = null,
    val ratio: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "model" to bamValueOrNull(model),
        "assets" to bamValueOrNull(assets),
        "chat_edit" to bamValueOrNull(chatEdit),
        "video_project_uri" to bamValueOrNull(videoProjectUri),
        "ratio" to bamValueOrNull(ratio)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): MessageVideoOption? {
            if (json == null) return null
            // Each assets element goes through readObject, which hands its object payload to
            // CommonVideoAsset.fromJson. chatEdit is read with readBoolean and the remaining
            // fields with readString.
            return MessageVideoOption(
                model = readString(json.fields["model"]),
                assets = readList(json.fields["assets"]) { readObject(it) { payload -> CommonVideoAsset.fromJson(payload) } },
                chatEdit = readBoolean(json.fields["chat_edit"]),
                videoProjectUri = readString(json.fields["video_project_uri"]),
                ratio = readString(json.fields["ratio"])
            )
        }
    }
}
