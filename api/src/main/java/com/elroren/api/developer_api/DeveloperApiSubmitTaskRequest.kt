/*
 * Holds the settings of a task submission (model, sampling parameters, a token limit and a message
 * list) and converts them to and from a BamValue object. toJson writes each property under a
 * snake_case key, and fromJson reads those same keys back, so a value written by one is read by
 * the other. Every property is nullable and defaults to null, so any subset may be set.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class DeveloperApiSubmitTaskRequest(
    val taskId: String? = null,
    /** 模型。 */
    val model: String? = null,
    /** 采样温度。 */
    val temperature: Double? = null,
    /** 回答的最大 Tokens。 */
    val maxTokens: Double? = null,
    /** 核采样。 */
    val topP: Double? = null,
    /** 频率惩罚系数。 */
    val frequencyPenalty: Double? = null,
    /** 存在惩罚系数。 */
    val presencePenalty: Double? = null,
    val messages: List<DeveloperApiMessageInfoPrompt>? = null,
) : BamJsonSerializable {

    /**
     * Each property goes through bamValueOrNull under its snake_case key, and messages is handed
     * over as the whole list.
     */
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "task_id" to bamValueOrNull(taskId),
            "model" to bamValueOrNull(model),
            "temperature" to bamValueOrNull(temperature),
            "max_tokens" to bamValueOrNull(maxTokens),
            "top_p" to bamValueOrNull(topP),
            "frequency_penalty" to bamValueOrNull(frequencyPenalty),
            "presence_penalty" to bamValueOrNull(presencePenalty),
            "messages" to bamValueOrNull(messages),
        )
    }

    companion object {
        /**
         * Returns null only when json itself is null. Otherwise an instance is always built, and
         * readString, readDouble and readList deal with any missing keys.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiSubmitTaskRequest? {
            return json?.let {
                // maxTokens is read with readDouble, like the sampling settings. Each messages
                // element is unwrapped with readObject and parsed by
                // DeveloperApiMessageInfoPrompt.fromJson.
                DeveloperApiSubmitTaskRequest(
                    taskId = readString(json.fields["task_id"]),
                    model = readString(json.fields["model"]),
                    temperature = readDouble(json.fields["temperature"]),
                    maxTokens = readDouble(json.fields["max_tokens"]),
                    topP = readDouble(json.fields["top_p"]),
                    frequencyPenalty = readDouble(json.fields["frequency_penalty"]),
                    presencePenalty = readDouble(json.fields["presence_penalty"]),
                    messages = readList(json.fields["messages"]) { value ->
                        readObject(value) { DeveloperApiMessageInfoPrompt.fromJson(it) }
                    },
                )
            }
        }
    }
}
