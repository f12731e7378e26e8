/*
 * Holds a bot ID and a PlaygroundPicType for marking a notice read, and serialises them to a
 * BamValue object under bot_id and pic_type.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 标记已读请求参数
 */
data class PlaygroundMarkReadNoticeRequest(
    val botId: String? = null,
    val picType: PlaygroundPicType? = null
) : BamJsonSerializable {
    /**
     * picType is given to bamValueOrNull as it is, so its encoding depends on how that helper
     * handles PlaygroundPicType.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "bot_id" to bamValueOrNull(botId),
        "pic_type" to bamValueOrNull(picType)
    )

    companion object {
        // pic_type is decoded by PlaygroundPicType's own fromJson instead of a generic reader.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundMarkReadNoticeRequest? = json?.let {
            PlaygroundMarkReadNoticeRequest(
                botId = readString(it.fields["bot_id"]),
                picType = PlaygroundPicType.fromJson(it.fields["pic_type"])
            )
        }
    }
}
