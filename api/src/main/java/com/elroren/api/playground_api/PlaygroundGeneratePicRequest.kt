/*
 * Describes a picture-generation request: the prompts, a source image by URL or URI, the bot with
 * its name and description, the wanted picture type and a device id. toJson writes these under
 * snake_case keys, and fromJson rebuilds the request, handing gen_prompt to
 * PlaygroundGeneratePicPrompt.fromJson and pic_type to PlaygroundPicType.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.readObject
import com.elroren.api.readInt64
import com.elroren.api.readString

data class PlaygroundGeneratePicRequest(
    /**
     * 生图提示词。
     */
    val genPrompt: PlaygroundGeneratePicPrompt? = null,
    /**
     * 图片URL
     */
    val imageUrl: String? = null,
    /**
     * 图片URI
     */
    val imageUri: String? = null,
    /**
     * Bot ID
     */
    val botId: String? = null,
    /**
     * 生成的图片类型
     */
    val picType: PlaygroundPicType? = null,
    /**
     * 设备ID
     */
    val deviceId: String? = null,
    /**
     * 智能体名称
     */
    val botName: String? = null,
    /**
     * 智能体简介
     */
    val botDesc: String? = null
) : BamJsonSerializable {
    /**
     * deviceId is a String, but it is written with the int64 number helper and read with
     * readInt64, so it takes a different path from the other string fields.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "gen_prompt" to bamValueOrNull(genPrompt),
            "image_url" to bamValueOrNull(imageUrl),
            "image_uri" to bamValueOrNull(imageUri),
            "bot_id" to bamValueOrNull(botId),
            "pic_type" to bamValueOrNull(picType),
            "device_id" to bamInt64NumberOrNull(deviceId),
            "bot_name" to bamValueOrNull(botName),
            "bot_desc" to bamValueOrNull(botDesc)
        )

    companion object {
        // The arguments are positional, and six of the eight are Strings, so reordering the
        // constructor's fields would silently swap values. pic_type goes raw to
        // PlaygroundPicType.fromJson, not through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGeneratePicRequest? = json?.let {
            PlaygroundGeneratePicRequest(
                readObject(it.fields["gen_prompt"]) { PlaygroundGeneratePicPrompt.fromJson(it) },
                readString(it.fields["image_url"]),
                readString(it.fields["image_uri"]),
                readString(it.fields["bot_id"]),
                PlaygroundPicType.fromJson(it.fields["pic_type"]),
                readInt64(it.fields["device_id"]),
                readString(it.fields["bot_name"]),
                readString(it.fields["bot_desc"])
            )
        }
    }
}
