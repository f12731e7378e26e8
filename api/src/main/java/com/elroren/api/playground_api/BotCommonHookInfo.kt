/*
 * Holds seven optional lists of hook items, one for each hook stage, and converts them to and from
 * a BamValue object. toJson writes each list under a snake_case key. fromJson reads the same seven
 * keys back and decodes each list element by passing it through readObject and then
 * BotCommonHookItem.fromJson. The key strings are written out in both methods, so renaming a key
 * on one side only would stop that stage from round-tripping.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Every stage defaults to null, so an instance built with no arguments carries no hook lists at
 * all.
 */
data class BotCommonHookInfo(
    val preAgentJumpHook: List<BotCommonHookItem>? = null,
    val postAgentJumpHook: List<BotCommonHookItem>? = null,
    val flowHook: List<BotCommonHookItem>? = null,
    val atomicHook: List<BotCommonHookItem>? = null,
    val llmCallHook: List<BotCommonHookItem>? = null,
    val resParsingHook: List<BotCommonHookItem>? = null,
    val suggestionHook: List<BotCommonHookItem>? = null
) : BamJsonSerializable {
    /**
     * Each property goes through bamValueOrNull under its key, in the same order as the
     * constructor parameters.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
            "pre_agent_jump_hook" to bamValueOrNull(preAgentJumpHook),
            "post_agent_jump_hook" to bamValueOrNull(postAgentJumpHook),
            "flow_hook" to bamValueOrNull(flowHook),
            "atomic_hook" to bamValueOrNull(atomicHook),
            "llm_call_hook" to bamValueOrNull(llmCallHook),
            "res_parsing_hook" to bamValueOrNull(resParsingHook),
            "suggestion_hook" to bamValueOrNull(suggestionHook)
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): BotCommonHookInfo? {
            // A null input yields null rather than an empty BotCommonHookInfo, so an absent object
            // stays distinguishable from one with no hooks.
            if (json == null) return null
            return BotCommonHookInfo(
                preAgentJumpHook = readList(json.fields["pre_agent_jump_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                postAgentJumpHook = readList(json.fields["post_agent_jump_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                flowHook = readList(json.fields["flow_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                atomicHook = readList(json.fields["atomic_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                llmCallHook = readList(json.fields["llm_call_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                resParsingHook = readList(json.fields["res_parsing_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } },
                suggestionHook = readList(json.fields["suggestion_hook"]) { v -> readObject(v) { BotCommonHookItem.fromJson(it) } }
            )
        }
    }
}
