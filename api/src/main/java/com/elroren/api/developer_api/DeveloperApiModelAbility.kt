/*
 * Holds a model's optional capability flags and video generation types, and converts them to and
 * from a BamValue object. toJson writes each property under a snake_case key, and fromJson reads
 * the same keys back. A key renamed in one method must be renamed in the other, or round trips
 * lose that field. Every property defaults to null, so any subset of abilities can be built.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList

/**
 * Structured fields describing model abilities.
 */
data class DeveloperApiModelAbility(
    /**
     * cot display ability
     */
    val cotDisplay: Boolean? = null,
    /**
     * function call ability
     */
    val functionCall: Boolean? = null,
    /**
     * image understanding ability
     */
    val imageUnderstanding: Boolean? = null,
    /**
     * video understanding ability
     */
    val videoUnderstanding: Boolean? = null,
    /**
     * audio understanding ability
     */
    val audioUnderstanding: Boolean? = null,
    /**
     * multi-modal support
     */
    val supportMultiModal: Boolean? = null,
    /**
     * prefill response ability
     */
    val prefillResp: Boolean? = null,
    /**
     * video generation types
     */
    val videoGen: List<DeveloperApiVideoGenType>? = null,
) : BamJsonSerializable {
    /**
     * Each property is passed to bamValueOrNull under its key, whether it is null or not. The list
     * of video generation types goes through the same helper as the boolean flags.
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

    companion object {
        // Returns null when the object itself is null. Otherwise each flag is read from its key
        // with readBoolean. Each video_gen item is converted by DeveloperApiVideoGenType.fromJson
        // inside readList.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiModelAbility? = json?.let {
            DeveloperApiModelAbility(
                cotDisplay = readBoolean(it.fields["cot_display"]),
                functionCall = readBoolean(it.fields["function_call"]),
                imageUnderstanding = readBoolean(it.fields["image_understanding"]),
                videoUnderstanding = readBoolean(it.fields["video_understanding"]),
                audioUnderstanding = readBoolean(it.fields["audio_understanding"]),
                supportMultiModal = readBoolean(it.fields["support_multi_modal"]),
                prefillResp = readBoolean(it.fields["prefill_resp"]),
                videoGen = readList(it.fields["video_gen"]) { item -> DeveloperApiVideoGenType.fromJson(item) }
            )
        }
    }
}
