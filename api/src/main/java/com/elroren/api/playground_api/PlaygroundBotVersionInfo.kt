/*
 * Converts bot version data between this typed model and a BamValue object tree. Every field is
 * nullable: common bot info, creator, preset tasks, canvas info and task list. toJson writes each
 * field under a snake_case key. The companion fromJson reads those same keys back and passes each
 * nested object, or each list element, to that type's own fromJson.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * Bot版本信息结构体。
 */
data class PlaygroundBotVersionInfo(
    /** Bot基本信息 */
    val commonBotInfo: BotCommonBotInfo? = null,

    /** 创建者信息 */
    val creator: PlaygroundCreator? = null,

    /** 预制任务列表 */
    val presetTasks: List<PlaygroundTaskInfoData>? = null,

    /** 画布信息 */
    val canvasInfo: PlaygroundCanvasInfo? = null,

    /** 任务列表 */
    val taskList: List<BotTaskCommonTaskInfo>? = null,
) : BamJsonSerializable {
    /**
     * Each key here must match the one fromJson reads, or a round trip leaves that field unread.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "common_bot_info" to bamValueOrNull(commonBotInfo),
        "creator" to bamValueOrNull(creator),
        "preset_tasks" to bamValueOrNull(presetTasks),
        "canvas_info" to bamValueOrNull(canvasInfo),
        "task_list" to bamValueOrNull(taskList),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundBotVersionInfo? {
            // A null object gives null, not an instance with all fields empty.
            json ?: return null
            return PlaygroundBotVersionInfo(
                commonBotInfo = json.fields["common_bot_info"].readObject { BotCommonBotInfo.fromJson(it) },
                creator = json.fields["creator"].readObject { PlaygroundCreator.fromJson(it) },
                presetTasks = json.fields["preset_tasks"].readList { it.readObject { PlaygroundTaskInfoData.fromJson(it) } },
                canvasInfo = json.fields["canvas_info"].readObject { PlaygroundCanvasInfo.fromJson(it) },
                taskList = json.fields["task_list"].readList { it.readObject { BotTaskCommonTaskInfo.fromJson(it) } },
            )
        }
    }
}
