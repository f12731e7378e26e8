/*
 * Holds an emotion name and its numeric value, both optional, and converts them to and from an
 * object keyed "emotion" and "emotion_value".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class BotCommonEmotionConfig(
    val emotion: String? = null,
    val emotionValue: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "emotion" to bamValueOrNull(emotion),
        "emotion_value" to bamValueOrNull(emotionValue),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonEmotionConfig? {
            // A missing object gives null, not a config whose fields are all null.
            if (json == null) return null
            return BotCommonEmotionConfig(
                emotion = readString(json.fields["emotion"]),
                emotionValue = readDouble(json.fields["emotion_value"]),
            )
        }
    }
}
