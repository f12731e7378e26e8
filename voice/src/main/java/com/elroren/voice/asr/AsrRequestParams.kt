/*
 * Builds the JSON request-parameter string that the recognizer receives. loadAsrRequestParams asks
 * the provider for hot words and passes them, with the config's base parameters and table ids, to
 * buildAsrRequestParamsWithHotWords. It then returns that string together with its inputs in a
 * snapshot. The hot words are normalized, wrapped as {"hotwords":[{"word":...}]} and serialized,
 * and that text becomes corpus.context, so the context value is a JSON string nested inside the
 * outer JSON.
 */
package com.elroren.voice.asr

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject

// ===== Hotwords build =====
const val DEFAULT_BOOSTING_TABLE_ID = "6411917c-bdf7-4a47-be08-69fbca3098df"
const val DEFAULT_REGEX_CORRECT_TABLE_ID = "ca9d8807-37bd-462c-8ccf-708baaec056b"
const val NOSTREAM_MAX_HOTWORDS = 5000

fun buildHotWordsContextPayload(hotWords: List<String>): JsonObject =
    buildJsonObject {
        put("hotwords", buildJsonArray {
            normalizeHotWords(hotWords).forEach { word ->
                add(
                    buildJsonObject {
                        put("word", JsonPrimitive(word))
                    },
                )
            }
        })
    }

/**
 * Normalization trims each word, drops empty ones and removes duplicates while keeping the first
 * occurrence; for example [" a", "a", "", "b "] becomes ["a", "b"]. The cap is applied after
 * distinct, so up to NOSTREAM_MAX_HOTWORDS unique words survive.
 */
fun normalizeHotWords(hotWords: List<String>): List<String> =
    hotWords
        .asSequence()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .distinct()
        .take(NOSTREAM_MAX_HOTWORDS)
        .toList()

fun buildAsrRequestParamsWithHotWords(
    hotWords: List<String>,
    asrParams: JsonObject? = null,
    boostingTableId: String = DEFAULT_BOOSTING_TABLE_ID,
    regexCorrectTableId: String = DEFAULT_REGEX_CORRECT_TABLE_ID
): String {
    val baseParams = asrParams ?: JsonObject(emptyMap())
    val ragCorpus = (baseParams["corpus"] as? JsonObject) ?: JsonObject(emptyMap())
    // The table ids are put first, so a boosting_table_id or regex_correct_table_id already in
    // asrParams' corpus overwrites the arguments, while any caller "context" is always replaced by
    // the hot-word payload.
    val mergedCorpus = buildMap<String, JsonElement> {
        put("boosting_table_id", JsonPrimitive(boostingTableId))
        put("regex_correct_table_id", JsonPrimitive(regexCorrectTableId))
        ragCorpus.forEach { (k, v) -> if (k != "context") put(k, v) }
        put(
            "context",
            JsonPrimitive(Json.encodeToString(JsonObject.serializer(), buildHotWordsContextPayload(hotWords)))
        )
    }
    // The same ordering applies here: caller values for enable_nonstream or enable_itn override
    // the true defaults, and "corpus" is always the merged object built above.
    val merged = buildMap<String, JsonElement> {
        put("enable_nonstream", JsonPrimitive(true))
        put("enable_itn", JsonPrimitive(true))
        baseParams.forEach { (k, v) -> if (k != "corpus") put(k, v) }
        put("corpus", JsonObject(mergedCorpus))
    }
    return Json.encodeToString(JsonObject.serializer(), JsonObject(merged))
}

suspend fun loadAsrRequestParams(
    sessionId: String,
    hotWordsProvider: HotWordsProvider,
    config: AsrRequestParamsConfig = AsrRequestParamsConfig()
): AsrRequestParamsSnapshot {
    // If the provider throws, the result is an empty list, so a request is still built with an
    // empty hotwords array and hotWordsLen 0.
    val hotWords = runCatching { hotWordsProvider.getHotWords() }.getOrDefault(emptyList())
    val boostingTableId = config.boostingTableId
    val regexCorrectTableId = config.regexCorrectTableId
    // The snapshot keeps the config's nullable table ids, where null means the defaults went into
    // reqParams. hotWordsLen counts the raw provider list, before trimming, deduplication and the
    // cap.
    return AsrRequestParamsSnapshot(
        reqParams = buildAsrRequestParamsWithHotWords(
            hotWords = hotWords,
            asrParams = config.asrParams,
            boostingTableId = boostingTableId ?: DEFAULT_BOOSTING_TABLE_ID,
            regexCorrectTableId = regexCorrectTableId ?: DEFAULT_REGEX_CORRECT_TABLE_ID
        ),
        boostingTableId = boostingTableId,
        regexCorrectTableId = regexCorrectTableId,
        hotWordsLen = hotWords.size,
        hotWords = hotWords
    )
}
