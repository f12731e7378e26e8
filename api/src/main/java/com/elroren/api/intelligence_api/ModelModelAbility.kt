/*
 * Carries six optional capability flags for a model and converts them to and from a BamValue
 * object. Each key is the snake_case form of its property name, so cotDisplay is stored under
 * cot_display.
 */
package com.elroren.api.intelligence_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

/**
 * Every flag defaults to null, so a caller can build an instance with only the flags it knows.
 */
data class ModelModelAbility(
    val cotDisplay: Boolean? = null,
    val functionCall: Boolean? = null,
    val imageUnderstanding: Boolean? = null,
    val videoUnderstanding: Boolean? = null,
    val audioUnderstanding: Boolean? = null,
    val prefillResp: Boolean? = null,
) : BamJsonSerializable {
    /**
     * Key strings here must match those in fromJson exactly, because fromJson only looks up the
     * keys it names and would not see a renamed one.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cot_display" to bamValueOrNull(cotDisplay),
        "function_call" to bamValueOrNull(functionCall),
        "image_understanding" to bamValueOrNull(imageUnderstanding),
        "video_understanding" to bamValueOrNull(videoUnderstanding),
        "audio_understanding" to bamValueOrNull(audioUnderstanding),
        "prefill_resp" to bamValueOrNull(prefillResp)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ModelModelAbility? {
        // A null object yields a null ability rather than an instance whose flags are all null.
        if (json == null) return null
        return ModelModelAbility(
            cotDisplay = readBoolean(json.fields["cot_display"]),
            functionCall = readBoolean(json.fields["function_call"]),
            imageUnderstanding = readBoolean(json.fields["image_understanding"]),
            videoUnderstanding = readBoolean(json.fields["video_understanding"]),
            audioUnderstanding = readBoolean(json.fields["audio_understanding"]),
            prefillResp = readBoolean(json.fields["prefill_resp"])
        )
        }
    }
}
