/*
 * Carries a task flow's instruction text and suggested-questions text to and from a BamValue
 * object. systemPrompt is stored under "system_prompt" and suggestedQuestions under
 * "suggested_questions".
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * GetTaskIntroRequest
 */
data class DeveloperApiGetTaskIntroRequest(
    /**
     * 任务流的指令
     */
    val systemPrompt: String? = null,
    /**
     * 任务流简介中推荐问题
     */
    val suggestedQuestions: String? = null,
) : BamJsonSerializable {
    /**
     * suggestedQuestions is a single String here, not a list, and both fields are written through
     * bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "system_prompt" to bamValueOrNull(systemPrompt),
        "suggested_questions" to bamValueOrNull(suggestedQuestions),
    )

    companion object {
        // Reads the same two keys toJson writes, so a round trip keeps both values; a null object
        // gives null.
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiGetTaskIntroRequest? = if (json == null) null else
            DeveloperApiGetTaskIntroRequest(
                systemPrompt = readString(json.fields["system_prompt"]),
                suggestedQuestions = readString(json.fields["suggested_questions"]),
            )
    }
}
