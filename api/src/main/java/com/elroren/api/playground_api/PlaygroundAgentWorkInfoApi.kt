/*
 * Holds a bot's work information as optional text fields plus a nested jump config, and converts
 * it to and from a wire object. toJson writes each property under a snake_case key, and fromJson
 * reads the same keys back. The two key lists must stay in step for a round trip to keep its data.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject
import com.elroren.api.readString

/**
 * Bot 工作信息
 */
data class PlaygroundAgentWorkInfoApi(
    val prompt: String? = null,
    val otherInfo: String? = null,
    val tools: String? = null,
    /**
     * 数据集信息
     */
    val dataset: String? = null,
    /**
     * 工作流信息
     */
    val workflow: String? = null,
    val systemInfoAll: String? = null,
    /**
     * 跳转引导
     */
    val jumpConfig: BotCommonJumpConfig? = null,
    val suggestReply: String? = null,
    /**
     * hook配置
     */
    val hookInfo: String? = null
) : BamJsonSerializable {
    /**
     * Every key is passed to bamObject even when its property is null, so how a null is encoded
     * rests on bamValueOrNull.
     */
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "prompt" to bamValueOrNull(prompt),
            "other_info" to bamValueOrNull(otherInfo),
            "tools" to bamValueOrNull(tools),
            "dataset" to bamValueOrNull(dataset),
            "workflow" to bamValueOrNull(workflow),
            "system_info_all" to bamValueOrNull(systemInfoAll),
            "jump_config" to bamValueOrNull(jumpConfig),
            "suggest_reply" to bamValueOrNull(suggestReply),
            "hook_info" to bamValueOrNull(hookInfo)
        )

    companion object {
        // A null object gives null. Each field is read on its own, and jump_config is handed to
        // BotCommonJumpConfig.fromJson through readObject.
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundAgentWorkInfoApi? =
            json?.let {
                PlaygroundAgentWorkInfoApi(
                    prompt = readString(it.fields["prompt"]),
                    otherInfo = readString(it.fields["other_info"]),
                    tools = readString(it.fields["tools"]),
                    dataset = readString(it.fields["dataset"]),
                    workflow = readString(it.fields["workflow"]),
                    systemInfoAll = readString(it.fields["system_info_all"]),
                    jumpConfig = readObject(it.fields["jump_config"], BotCommonJumpConfig::fromJson),
                    suggestReply = readString(it.fields["suggest_reply"]),
                    hookInfo = readString(it.fields["hook_info"])
                )
            }
    }
}
