/*
 * Carries a prefix prompt and a dynamic prompt as two optional strings, and converts the pair to
 * and from a wire object keyed prefix_prompt and dynamic_prompt.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

public data class BotCommonPrefixPromptInfo(
    val prefixPrompt: String? = null,
    val dynamicPrompt: String? = null,
) : BamJsonSerializable {
    /**
     * Both prompts are passed even when unset, each through bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "prefix_prompt" to prefixPrompt.bamValueOrNull(),
        "dynamic_prompt" to dynamicPrompt.bamValueOrNull(),

    )
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonPrefixPromptInfo? {
            // Null input gives null; otherwise the two strings are read independently, so one may
            // be set while the other is missing.
            if (json == null) return null
            return BotCommonPrefixPromptInfo(
                prefixPrompt = json.fields["prefix_prompt"].readString(),
                dynamicPrompt = json.fields["dynamic_prompt"].readString(),

            )
        }
    }
}
