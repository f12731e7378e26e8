/*
 * Stable string tags that UI tests use to find elements of the agent profile screen. Most tags are
 * fixed constants. Status actions and action-sheet items instead get one tag per value, built from
 * a shared prefix plus a suffix function.
 */
package com.elroren.feature.agent

object AgentProfileTestTags {
    const val Header = "agent-profile-header"
    const val HeaderStatus = "agent-profile-header-status"
    const val StatusCard = "agent-profile-status-card"
    /**
     * The tag is the prefix followed by agentProfileStatusActionTagSuffix(action). Two actions
     * with the same suffix would share one tag, so tests could not tell them apart.
     */
    fun statusAction(action: AgentProfileStatusAction): String =
        "agent-profile-status-action-${agentProfileStatusActionTagSuffix(action)}"
    const val AvatarAction = "agent-profile-avatar-action"
    const val NameRow = "agent-profile-name-row"
    const val DescriptionRow = "agent-profile-description-row"
    const val PinnedConversationRow = "agent-profile-pinned-conversation-row"
    const val PinnedConversationSwitch = "agent-profile-pinned-conversation-switch"
    const val CreatorFooter = "agent-profile-creator-footer"
    const val CreatorFooterOwner = "agent-profile-creator-footer-owner"
    const val ResourcesSection = "agent-profile-resources-section"
    const val ResourceChannels = "agent-profile-resource-channels"
    const val ResourceSkills = "agent-profile-resource-skills"
    const val ResourcePlugins = "agent-profile-resource-plugins"
    const val ResourceMcp = "agent-profile-resource-mcp"
    const val ResourceProjects = "agent-profile-resource-projects"
    const val ResourceAuthorizedFolders = "agent-profile-resource-authorized-folders"
    const val SettingsSection = "agent-profile-settings-section"
    const val ResourcePermissionMode = "agent-profile-resource-permission-mode"
    const val ResourceModelSettings = "agent-profile-resource-model-settings"
    const val MoreAction = "agent-profile-more-action"
    const val ActionSheet = "agent-profile-action-sheet"
    const val ActionSheetCancel = "agent-profile-action-sheet-cancel"
    /**
     * Built like statusAction, so each item needs its own suffix from
     * agentProfileActionSheetItemTagSuffix.
     */
    fun actionSheetItem(item: AgentProfileActionSheetItem): String =
        "agent-profile-action-sheet-item-${agentProfileActionSheetItemTagSuffix(item)}"

    /**
     * Tags for the error message, its retry control and the loading indicator.
     */
    const val ErrorMessage = "agent-profile-error-message"
    const val ErrorRetry = "agent-profile-error-retry"
    const val LoadingIndicator = "agent-profile-loading-indicator"
}
