/*
 * Pairs an emotion string with a numeric scale and converts the pair to and from a BamValue object
 * under the keys "emotion" and "emotion_scale".
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

public data class PlaygroundEmotionConfig(
    public val emotion: String? = null,
    public val emotionScale: Double? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "emotion" to emotion.bamValueOrNull(),
        "emotion_scale" to emotionScale.bamValueOrNull(),
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): PlaygroundEmotionConfig? {
            if (json == null) {
                return null
            }
            // emotionScale is read with readDouble, and no range is checked here. A null json
            // yields null instead of an empty config.
            return PlaygroundEmotionConfig(
                emotion = json.fields["emotion"].readString(),
                emotionScale = json.fields["emotion_scale"].readDouble(),
            )
        }
    }
}
