/*
 * Holds an emotion name and its numeric value, and converts them to and from a wire object whose
 * snake_case keys emotion and emotion_value mirror the two properties.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BotCommonEmotionConfig(
    /** Emotion */
    val emotion: String? = null,
    /** The value of emotion */
    val emotionValue: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "emotion" to bamValueOrNull(this.emotion),
            "emotion_value" to bamValueOrNull(this.emotionValue),
        )

    companion object {
        // A null object gives null rather than an empty config, and each field is read from its
        // own key independently of the other.
        fun fromJson(json: BamValue.ObjectValue?): BotCommonEmotionConfig? = json?.let {
            BotCommonEmotionConfig(
                emotion = readString(it.fields["emotion"]),
                emotionValue = readDouble(it.fields["emotion_value"]),
            )
        }
    }
}
