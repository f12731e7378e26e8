/*
 * Holds a model's optional capability flags and an optional list of video generation types, and
 * converts them to and from a BamValue object. toJson writes each property under a snake_case key,
 * and fromJson reads the same keys back. Each entry in the video_gen list is parsed by
 * ModelVideoGenType.fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

public data class ModelModelAbility(
    public val cotDisplay: Boolean? = null,
    public val functionCall: Boolean? = null,
    public val imageUnderstanding: Boolean? = null,
    public val videoUnderstanding: Boolean? = null,
    public val audioUnderstanding: Boolean? = null,
    public val supportMultiModal: Boolean? = null,
    public val prefillResp: Boolean? = null,
    public val videoGen: List<ModelVideoGenType>? = null,
) : BamJsonSerializable {
    /**
     * The keys here must match the ones read in fromJson, or a value written by toJson would not
     * come back when parsed; for example, prefillResp travels as prefill_resp both ways.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "cot_display" to bamValueOrNull(cotDisplay),
        "function_call" to bamValueOrNull(functionCall),
        "image_understanding" to bamValueOrNull(imageUnderstanding),
        "video_understanding" to bamValueOrNull(videoUnderstanding),
        "audio_understanding" to bamValueOrNull(audioUnderstanding),
        "support_multi_modal" to bamValueOrNull(supportMultiModal),
        "prefill_resp" to bamValueOrNull(prefillResp),
        "video_gen" to bamValueOrNull(videoGen)
    )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): ModelModelAbility? {
            // A null object gives a null result, not an instance with every field unset.
            if (json == null) return null
            // Every flag is read with readBoolean, so flags are decoded the same way no matter
            // which key they come from.
            return ModelModelAbility(
                cotDisplay = json.fields["cot_display"].readBoolean(),
                functionCall = json.fields["function_call"].readBoolean(),
                imageUnderstanding = json.fields["image_understanding"].readBoolean(),
                videoUnderstanding = json.fields["video_understanding"].readBoolean(),
                audioUnderstanding = json.fields["audio_understanding"].readBoolean(),
                supportMultiModal = json.fields["support_multi_modal"].readBoolean(),
                prefillResp = json.fields["prefill_resp"].readBoolean(),
                videoGen = json.fields["video_gen"].readList { ModelVideoGenType.fromJson(it) }
            )
        }
    }
}
