/*
 * Static option lists for the chat mode pickers, plus two mappers from a project mode to picker
 * choices. Collaboration mode and run mode are separate axes. getCollaborationMode folds Agent and
 * DangerousConfirm into the Agent collaboration mode. getRunMode keeps only the DangerousConfirm
 * distinction.
 */
package com.elroren.inputarea

import com.elroren.api.ide_api.ProjectProjectMode
import com.elroren.ui.icons.CozeIcons

internal val DEFAULT_CHAT_MODE = ProjectProjectMode.Agent

internal val COLLABORATION_MODES = listOf(
    CollaborationModeConfig(CollaborationMode.Agent, "Agent模式", CozeIcons.bot, "自主规划、执行复杂任务并完成目标"),
    CollaborationModeConfig(CollaborationMode.Ask, "对话模式", CozeIcons.messageSquare, "纯问答交互，不主动执行和修改操作"),
    CollaborationModeConfig(CollaborationMode.Plan, "计划模式", CozeIcons.userGuide, "专注制定任务计划，不主动执行和修改操作"),
)

/**
 * The mobile list has no descriptions and uses a different Plan icon.
 */
internal val MOBILE_COLLABORATION_MODES = listOf(
    CollaborationModeConfig(CollaborationMode.Agent, "Agent模式", CozeIcons.bot),
    CollaborationModeConfig(CollaborationMode.Ask, "对话模式", CozeIcons.messageSquare),
    CollaborationModeConfig(CollaborationMode.Plan, "计划模式", CozeIcons.clipboardCheck),
)

internal val RUN_MODES = listOf(
    RunModeConfig(DEFAULT_CHAT_MODE, "运行所有指令", CozeIcons.zap),
    RunModeConfig(ProjectProjectMode.DangerousConfirm, "危险操作需确认", CozeIcons.shieldCheck),
)

/**
 * This aliases DEFAULT_CHAT_MODE, so changing the chat default also changes the run default. It
 * also changes the first entries of RUN_MODES and CHAT_MODE_CONFIGS.
 */
internal val DEFAULT_RUN_MODE = DEFAULT_CHAT_MODE

/**
 * This public list has no Plan entry.
 */
val CHAT_MODE_CONFIGS = listOf(
    ChatModeConfig(DEFAULT_RUN_MODE, "Agent模式", "Agent", "运行所有指令", CozeIcons.bot),
    ChatModeConfig(
        ProjectProjectMode.DangerousConfirm,
        "危险操作需确认",
        "安全",
        "危险操作需确认",
        CozeIcons.shieldCheck
    ),
    ChatModeConfig(
        ProjectProjectMode.Ask,
        "对话模式",
        "对话",
        "纯对话交流，不修改任何文件",
        CozeIcons.messageSquare
    ),
)

internal fun getCollaborationMode(mode: ProjectProjectMode): CollaborationMode = when (mode) {
    ProjectProjectMode.Ask -> CollaborationMode.Ask
    ProjectProjectMode.Plan -> CollaborationMode.Plan
    ProjectProjectMode.Agent, ProjectProjectMode.DangerousConfirm -> CollaborationMode.Agent
}

/**
 * Every mode except DangerousConfirm maps to Agent, so Ask and Plan both map to Agent.
 */
internal fun getRunMode(mode: ProjectProjectMode): ProjectProjectMode =
    if (mode == ProjectProjectMode.DangerousConfirm) ProjectProjectMode.DangerousConfirm else ProjectProjectMode.Agent
