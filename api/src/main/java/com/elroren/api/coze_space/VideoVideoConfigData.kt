/*
 * Converts a video configuration payload between typed Kotlin fields and a BamValue JSON object
 * whose keys are snake_case names. toJson writes each field under its key, and the companion's
 * fromJson reads the same keys back, handing nested options to each option type's own fromJson.
 * The two directions share no state, but they must use identical key strings for a value to
 * survive a round trip.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readJsonObject
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Every property is nullable and defaults to null, so any subset can be built. price and
 * featureSwitch stay as raw BamValue maps rather than typed classes. modelSwitchGroup is a list of
 * string lists. maxCreateConversationNum and editLockTime are held as String even though they
 * travel as int64 values.
 */
data class VideoVideoConfigData(
    val ratioOptions: List<VideoRatioOption>? = null,
    val durationOptions: List<VideoDurationOption>? = null,
    val voiceOptions: List<VideoVoiceOption>? = null,
    val modeOptions: List<VideoModeOption>? = null,
    val videoModelOptions: List<VideoVideoModelOption>? = null,
    val brandWatermark: String? = null,
    val aiWatermark: String? = null,
    val price: Map<String, BamValue>? = null,
    val chatSuggestions: List<VideoChatSuggestion>? = null,
    val featureSwitch: Map<String, BamValue>? = null,
    val styleCategories: List<VideoStyleCategory>? = null,
    val videoAgentInfo: VideoVideoAgentInfo? = null,
    val maxCreateConversationNum: String? = null,
    val editLockTime: String? = null,
    val resolutionOptions: List<VideoResolutionOption>? = null,
    val modelAlert: VideoModelAlert? = null,
    val modelSwitchGroup: List<List<String>>? = null,
) : BamJsonSerializable {
    /**
     * Most fields go through bamValueOrNull. The two int64 fields held as strings go through
     * bamInt64NumberOrNull instead, matching the readInt64 calls in fromJson. Any key renamed here
     * must also be renamed there.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "ratio_options" to bamValueOrNull(ratioOptions),
        "duration_options" to bamValueOrNull(durationOptions),
        "voice_options" to bamValueOrNull(voiceOptions),
        "mode_options" to bamValueOrNull(modeOptions),
        "video_model_options" to bamValueOrNull(videoModelOptions),
        "brand_watermark" to bamValueOrNull(brandWatermark),
        "ai_watermark" to bamValueOrNull(aiWatermark),
        "price" to bamValueOrNull(price),
        "chat_suggestions" to bamValueOrNull(chatSuggestions),
        "feature_switch" to bamValueOrNull(featureSwitch),
        "style_categories" to bamValueOrNull(styleCategories),
        "video_agent_info" to bamValueOrNull(videoAgentInfo),
        "max_create_conversation_num" to bamInt64NumberOrNull(maxCreateConversationNum),
        "edit_lock_time" to bamInt64NumberOrNull(editLockTime),
        "resolution_options" to bamValueOrNull(resolutionOptions),
        "model_alert" to bamValueOrNull(modelAlert),
        "model_switch_group" to bamValueOrNull(modelSwitchGroup),
    )

    companion object {
        // A null json gives null through ?.let. Otherwise each field is looked up in it.fields,
        // and a missing key yields a null map lookup that is handed to the reader.
        fun fromJson(json: BamValue.ObjectValue?): VideoVideoConfigData? = json?.let {
            // Each list field is read with readList, which maps every element through readObject
            // and the element type's fromJson. modelSwitchGroup nests readList twice and reads
            // strings at the inner level. Single nested objects, videoAgentInfo and modelAlert,
            // use readObject directly.
            VideoVideoConfigData(
                ratioOptions = readList(it.fields["ratio_options"]) { value -> readObject(value) { nested -> VideoRatioOption.fromJson(nested) } },
                durationOptions = readList(it.fields["duration_options"]) { value -> readObject(value) { nested -> VideoDurationOption.fromJson(nested) } },
                voiceOptions = readList(it.fields["voice_options"]) { value -> readObject(value) { nested -> VideoVoiceOption.fromJson(nested) } },
                modeOptions = readList(it.fields["mode_options"]) { value -> readObject(value) { nested -> VideoModeOption.fromJson(nested) } },
                videoModelOptions = readList(it.fields["video_model_options"]) { value -> readObject(value) { nested -> VideoVideoModelOption.fromJson(nested) } },
                brandWatermark = readString(it.fields["brand_watermark"]),
                aiWatermark = readString(it.fields["ai_watermark"]),
                price = readJsonObject(it.fields["price"]),
                chatSuggestions = readList(it.fields["chat_suggestions"]) { value -> readObject(value) { nested -> VideoChatSuggestion.fromJson(nested) } },
                featureSwitch = readJsonObject(it.fields["feature_switch"]),
                styleCategories = readList(it.fields["style_categories"]) { value -> readObject(value) { nested -> VideoStyleCategory.fromJson(nested) } },
                videoAgentInfo = readObject(it.fields["video_agent_info"]) { nested -> VideoVideoAgentInfo.fromJson(nested) },
                maxCreateConversationNum = readInt64(it.fields["max_create_conversation_num"]),
                editLockTime = readInt64(it.fields["edit_lock_time"]),
                resolutionOptions = readList(it.fields["resolution_options"]) { value -> readObject(value) { nested -> VideoResolutionOption.fromJson(nested) } },
                modelAlert = readObject(it.fields["model_alert"]) { nested -> VideoModelAlert.fromJson(nested) },
                modelSwitchGroup = readList(it.fields["model_switch_group"]) { value -> readList(value) { nested -> readString(nested) } },
            )
        }
    }
}
