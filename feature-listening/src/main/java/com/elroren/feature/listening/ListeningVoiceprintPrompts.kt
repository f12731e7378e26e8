/*
 * Loads a bundled JSON array of voiceprint reading prompts, checks it and picks one at random. The
 * random loader reads and decodes the whole resource on every call, then draws an index through
 * the passed-in nextIndex function, so a test can supply a fixed index instead of a Random.
 * Decoding rejects the list unless it holds exactly the expected count, with no blank or repeated
 * text.
 */
package com.elroren.feature.listening

import torletor.features_listening.generated.resources.Res
import kotlin.random.Random
import kotlinx.serialization.json.Json

internal const val LISTENING_VOICEPRINT_PROMPT_COUNT: Int = 500

internal const val LISTENING_VOICEPRINT_PROMPTS_RESOURCE_PATH: String =
    "files/listening_voiceprint_prompts_zh_cn.json"

internal suspend fun loadListeningVoiceprintPrompts(): List<String> =
    decodeListeningVoiceprintPrompts(Res.readBytes(LISTENING_VOICEPRINT_PROMPTS_RESOURCE_PATH).decodeToString())

internal suspend fun loadRandomListeningVoiceprintPrompt(
    random: Random = Random.Default,
): String = selectListeningVoiceprintPrompt(
    prompts = loadListeningVoiceprintPrompts(),
    nextIndex = random::nextInt,
)

internal fun selectListeningVoiceprintPrompt(
    prompts: List<String>,
    nextIndex: (Int) -> Int,
): String {
    require(prompts.isNotEmpty()) { "声纹朗读提示不能为空" }
    // nextIndex gets the list size as an exclusive bound; with 500 prompts, Random.nextInt(500)
    // yields 0 to 499.
    val index = nextIndex(prompts.size)
    require(index in prompts.indices) { "声纹朗读提示下标越界：$index" }
    return prompts[index]
}

internal fun decodeListeningVoiceprintPrompts(content: String): List<String> {
    val prompts = Json.decodeFromString<List<String>>(content)
    require(prompts.size == LISTENING_VOICEPRINT_PROMPT_COUNT) {
        "声纹朗读提示必须完整包含 $LISTENING_VOICEPRINT_PROMPT_COUNT 条"
    }
    require(prompts.none { prompt -> prompt.isBlank() }) { "声纹朗读提示不能包含空文本" }
    require(prompts.distinct().size == prompts.size) { "声纹朗读提示不能包含重复文本" }
    return prompts
}
