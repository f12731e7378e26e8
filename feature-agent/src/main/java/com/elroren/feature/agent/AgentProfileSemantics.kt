/*
 * Builds the description strings for the parts of the agent profile screen, along with test-tag
 * suffixes and two clickability flags. Most builders collect parts in a list and join them with a
 * full-width comma. Blank names, descriptions and status texts are replaced with fallback labels.
 * The small state helpers lower in the file, for edit, avatar, pinned, resource and action states,
 * are shared by the row builders, so changing one wording changes every row that uses it.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentModelConfig

internal fun agentProfileHeaderDescription(
    typeTitle: String,
    showStatus: Boolean,
    statusText: String
): String = buildList {
    // Example: a blank type title with showStatus false yields just the fixed heading and the
    // unknown-type fallback, joined by one comma.
    add("Agent 详情头部")
    add(typeTitle.ifBlank { "未知类型" })

    // The status part is left out entirely when showStatus is false, so statusText is ignored in
    // that case.
    if (showStatus) {
        add("状态 ${statusText.ifBlank { "未知" }}")
    }
}.joinToString("，")

internal fun agentProfileAvatarDescription(
    name: String,
    canUpdateAvatar: Boolean,
    avatarUpdating: Boolean
): String = buildList {
    add("头像")
    add(name.ifBlank { "未命名" })
    // The avatar state checks updating first, so an avatar that is updating reads as updating even
    // when it cannot otherwise be replaced.
    add(agentProfileAvatarStateDescription(canUpdateAvatar, avatarUpdating))
}.joinToString("，")

internal fun agentProfileNameRowDescription(
    name: String,
    enabled: Boolean
): String = "名称，${name.ifBlank { "未命名" }}，${agentProfileEditStateDescription(enabled)}"

internal fun agentProfileDescriptionRowDescription(
    description: String,
    enabled: Boolean
): String = "项目描述，${description.ifBlank { "暂无介绍" }}，${agentProfileEditStateDescription(enabled)}"

internal fun agentProfileResourceItemDescription(
    title: String,
    description: String,
    trailingText: String?,
    disabled: Boolean,
    clickable: Boolean
): String = buildList {
    // Title and description are added as given, with no blank fallback, so blank values produce
    // empty segments between the commas.
    add(title)
    add(description)

    // A null or blank trailing text is skipped; the null check also smart-casts trailingText to
    // non-null for the add.
    if (!trailingText.isNullOrBlank()) {
        add(trailingText)
    }

    add(agentProfileResourceItemStateDescription(disabled, clickable))
}.joinToString("，")

internal fun agentProfileModelSettingsClickable(
    modelConfig: AgentModelConfig?,
    modelLoading: Boolean,
    modelSetting: Boolean,
    disabledResourceRows: Boolean
): Boolean {
    // The `== true` comparison makes a null config or a null model list count as having no models.
    val hasModels = modelConfig?.models?.isNotEmpty() == true

    // Example: with two models present but modelSetting true, the row is not clickable.
    return hasModels && !modelLoading && !modelSetting && !disabledResourceRows
}

internal fun agentProfilePinnedRowDescription(
    pinned: Boolean,
    enabled: Boolean
): String = "置顶对话，${agentProfilePinnedStateDescription(pinned)}，${if (enabled) "可切换" else "不可切换"}"

internal fun agentProfileStatusCardDescription(
    description: String,
    actionCount: Int
): String = buildList {
    add("状态提示")
    add(description.ifBlank { "暂无说明" })
    add(agentProfileActionCountDescription(actionCount))
}.joinToString("，")

internal fun agentProfileStatusActionDescription(
    text: String,
    loading: Boolean
): String = "$text，${agentProfileStatusActionStateDescription(loading)}"

internal fun agentProfileMoreActionDescription(actionCount: Int): String =
    "更多操作，${agentProfileActionCountDescription(actionCount)}"

internal fun agentProfileActionSheetDescription(actionCount: Int): String =
    "Agent 操作菜单，${agentProfileActionCountDescription(actionCount)}"

internal fun agentProfileActionSheetItemDescription(item: AgentProfileActionSheetItem): String =
    "${item.title}，${agentProfileActionSheetItemStateDescription(item)}"

internal fun agentProfileActionSheetItemStateDescription(item: AgentProfileActionSheetItem): String =
    if (item.danger) "危险操作" else "普通操作"

/**
 * A null or whitespace-only error falls back to the default load-failure text.
 */
internal fun agentProfileErrorMessage(errorText: String?): String =
    errorText?.takeIf { it.isNotBlank() } ?: "Agent 详情加载失败"

internal fun agentProfileErrorDescription(errorText: String?): String {
    // Example: "timeout" gives the default failure phrase, a comma, then "timeout"; a blank error
    // gives the phrase alone.
    val message = errorText?.takeIf { it.isNotBlank() }

    return if (message == null) {
        "Agent 详情加载失败"
    } else {
        "Agent 详情加载失败，$message"
    }
}

internal fun agentProfileSectionDescription(title: String): String =
    "${title.ifBlank { "未命名" }}区块"

internal fun agentProfileCreatorFooterDescription(
    ownerName: String,
    createdAt: String?
): String {
    // A null or blank creation time drops the time part, leaving only the owner segment.
    val createdAtText = createdAt?.takeIf { it.isNotBlank() }

    return buildList {
        add("由 ${agentProfileCreatorNameDescription(ownerName)} 创建")

        if (createdAtText != null) {
            add("创建时间 $createdAtText")
        }
    }.joinToString("，")
}

internal fun agentProfileCreatorOwnerDescription(ownerName: String): String =
    "创建者，${agentProfileCreatorNameDescription(ownerName)}"

private fun agentProfileCreatorNameDescription(ownerName: String): String =
    ownerName.ifBlank { "未知用户" }

/**
 * This `when` has no else branch, so it must be exhaustive; any new status action needs its own
 * suffix here before the code compiles.
 */
internal fun agentProfileStatusActionTagSuffix(action: AgentProfileStatusAction): String =
    when (action) {
        AgentProfileStatusAction.BuyPoints -> "buy-points"
        AgentProfileStatusAction.UpgradeSubscription -> "upgrade-subscription"
        AgentProfileStatusAction.Reconnect -> "reconnect"
    }

/**
 * This is exhaustive in the same way; each sheet item maps to a fixed lowercase suffix.
 */
internal fun agentProfileActionSheetItemTagSuffix(item: AgentProfileActionSheetItem): String =
    when (item) {
        AgentProfileActionSheetItem.Delete -> "delete"
        AgentProfileActionSheetItem.Reset -> "reset"
        AgentProfileActionSheetItem.Disconnect -> "disconnect"
        AgentProfileActionSheetItem.Report -> "report"
    }

/**
 * Only a positive count is shown as a number; zero or a negative count yields the no-actions text.
 */
private fun agentProfileActionCountDescription(actionCount: Int): String =
    if (actionCount > 0) "$actionCount 个操作" else "无操作"

internal fun agentProfileActionSheetCancelDescription(): String = "取消，关闭操作菜单"

internal fun agentProfileAvatarStateDescription(
    canUpdateAvatar: Boolean,
    avatarUpdating: Boolean
): String = when {
    avatarUpdating -> "更新中"
    canUpdateAvatar -> "可更换"
    else -> "不可更换"
}

internal fun agentProfileEditStateDescription(enabled: Boolean): String =
    if (enabled) "可编辑" else "不可编辑"

internal fun agentProfileLoadingDescription(): String = "Agent 详情加载中"

/**
 * Model settings are disabled if either flag is set.
 */
internal fun agentProfileModelSettingsDisabled(
    disabledResourceRows: Boolean,
    modelSelectionBlocked: Boolean
): Boolean = disabledResourceRows || modelSelectionBlocked

internal fun agentProfilePinnedStateDescription(pinned: Boolean): String =
    if (pinned) "已开启" else "已关闭"

internal fun agentProfileResourceItemStateDescription(
    disabled: Boolean,
    clickable: Boolean
): String = when {
    disabled -> "不可用"
    clickable -> "可打开"
    else -> "仅展示"
}

internal fun agentProfileRetryDescription(): String = "重试加载 Agent 详情"

internal fun agentProfileStatusActionStateDescription(loading: Boolean): String =
    if (loading) "处理中" else "可操作"
