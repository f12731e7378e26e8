/*
 * Holds the string route patterns the launcher can match or build screen routes from, as
 * compile-time constants on one singleton object with no state or behaviour. Three shapes occur.
 * Whole routes have no trailing slash. Prefixes end in a slash, so text appended after them
 * becomes one more path segment. Relative paths begin with a slash, so they only form a route when
 * joined after other text. Several constants hold identical text, and many are leading segments of
 * others, so any string test built on them has to account for those overlaps.
 */
package com.elroren.launcher

object CozeProductionRoutePatterns {
    /**
     * Files is the leading text of FilesTransferList, CloudDriveSearch and FavoriteSearch, so a
     * startsWith test on it also accepts those three routes.
     */
    const val Files: String = "files"

    const val FilesTransferList: String = "files/transfers"

    const val CloudDriveSearch: String = "files/cloud-drive-search"

    const val FavoriteSearch: String = "files/favorite-search"

    const val MainSearch: String = "search/main"

    const val MainSearchAlias: String = "main-search"

    /**
     * Ends in a slash, so appending an id such as 42 gives article/detail/42 with no separator to
     * add.
     */
    const val ArticleDetailPrefix: String = "article/detail/"

    const val OrganizationManage: String = "settings/organization-manage"

    const val Share: String = "share"

    const val ShareSession: String = "share-session"

    const val ShareProduct: String = "share-product"

    const val ImageDetail: String = "image-detail"

    const val ClawImageDetail: String = "claw-image-detail"

    const val PodcastDetail: String = "podcast/detail"

    const val VideoDetail: String = "video/detail"

    const val ReportDetailPrefix: String = "settings/report/detail/"

    const val Unregister: String = "settings/unregister"

    const val UnregisterPolicy: String = "settings/unregister-policy"

    /**
     * Holds exactly the same text as CodingProjectChatPrefix, so a route matching one always
     * matches the other and the two cannot be told apart by value.
     */
    const val BuilderChatPrefix: String = "coding/project/chat/"

    const val InfoCollection: String = "settings/info-collection"

    const val PrivateSettings: String = "settings/private"

    const val IcpInfo: String = "settings/about/icp"

    const val CozeAccessNote: String = "settings/about/coze-access-note"

    const val CozeAccessNoteAlias: String = "coze-access-note"

    const val DataProcessingAddendum: String = "settings/about/data-processing-addendum"

    /**
     * Like the other Prefix constants, it only marks the start of a route; whatever follows the
     * slash is left for the caller to read.
     */
    const val WebContainerPrefix: String = "web-container/"

    const val Email: String = "email"

    const val EmailContactPrefix: String = "email/contact/"

    const val EmailDetailPrefix: String = "email/detail/"

    const val EmailSpam: String = "email/spam"

    const val AssetDetailPrefix: String = "asset/detail/"

    const val PlanDoc: String = "plan-doc"

    const val ChatPrefix: String = "chat/"

    const val ProjectInvite: String = "project-invite"

    /**
     * Settings is the leading text of every settings/ constant here, so an exact or prefix check
     * on it must come after the more specific settings routes if they are to be told apart.
     */
    const val Settings: String = "settings"

    const val PersonalProfile: String = "settings/personal-profile"

    const val UserInfo: String = "settings/user-info"

    const val UserInfoEdit: String = "user-info-edit"

    /**
     * The constant's name and its value differ in wording; callers use the value, which is also
     * the leading text of ExtensionDetailPrefix.
     */
    const val Skill: String = "extension"

    const val SkillEditorChoice: String = "skill/editor-choice"

    const val SkillDetailPrefix: String = "skill/detail/"

    const val SkillSearchPrefix: String = "skill/search/"

    const val ExtensionDetailPrefix: String = "extension/detail/"

    const val ExtensionSearchPrefix: String = "extension-search/"

    const val SkillOrder: String = "settings/skill-order"

    const val CommonSettings: String = "settings/common"

    const val AppearanceSettings: String = "settings/appearance"

    const val About: String = "settings/about"

    const val PurchaseHistory: String = "settings/purchase-history"

    const val BenefitDiff: String = "settings/benefit-diff"

    /**
     * Route with no trailing slash, so it is meant to be compared whole rather than extended.
     */
    const val Calendar: String = "calendar"

    const val Channel: String = "channel"

    const val ChannelPrefix: String = "channel/"

    const val CodingDefaultSpace: String = "settings/coding-default-space"

    const val CodingDefaultSpaceAlias: String = "coding/set-default-space"

    /**
     * DeviceCreate is the leading text of DeviceCreateComputer and DeviceCreateDeployTarget, so a
     * prefix check on it also accepts both longer routes.
     */
    const val DeviceCreate: String = "device/create"

    const val DeviceEditNamePrefix: String = "device/edit-name/"

    const val DeviceDetailPrefix: String = "device/detail/"

    const val DeviceCreateComputer: String = "device/create/computer"

    const val DeviceManage: String = "device/manage"

    const val DeviceCreateDeployTarget: String = "device/create/deploy-target"

    const val DeviceComputerPlayerPrefix: String = "device/computer/player/"

    const val DeviceMobilePlayerPrefix: String = "device/mobile/player/"

    const val DeviceExpansion: String = "device/expansion"

    /**
     * A hyphenated single-segment prefix, unlike SessionSearchPrefix with its slash-separated
     * segments, so the two forms need separate checks.
     */
    const val SessionDetailReleasePrefix: String = "session-detail/"

    const val SessionSearchPrefix: String = "session/search/"

    const val SessionSearchReleasePrefix: String = "session-search/"

    /**
     * ProjectPrefix is the leading text of ConversationSettingsPrefix and of every project/ prefix
     * further down, so prefix checks on it must run after those more specific ones.
     */
    const val ProjectPrefix: String = "project/"

    const val SubscriptionDetail: String = "settings/subscription"

    const val VideoOnboarding: String = "video-project-onboarding"

    const val VideoOnboardingDetail: String = "video-project-onboarding/detail"

    const val ConversationList: String = "conversation/list"

    const val ConversationListAlias: String = "session-list"

    const val ConversationSettingsPrefix: String = "project/conversation-settings/"

    const val InsiteNotification: String = "settings/insite-notification"

    /**
     * Starts with the full InsiteNotification route followed by /detail/, so a prefix check on
     * InsiteNotification also accepts these detail routes.
     */
    const val InsiteNotificationDetailPrefix: String = "settings/insite-notification/detail/"

    const val AgentAuthorizedFoldersPrefix: String = "agent/authorized-folders/"

    const val AgentDescriptionEditPrefix: String = "agent/description-edit/"

    const val AgentChannelsPrefix: String = "agent/channels/"

    const val AgentSkillsPrefix: String = "agent/skills/"

    const val AgentExtensionPrefix: String = "agent/extension/"

    const val AgentNameEditPrefix: String = "agent/name-edit/"

    const val AgentProjectsPrefix: String = "agent/projects/"

    const val AgentProfilePrefix: String = "agent/profile/"

    const val AgentWorld: String = "agent-world"

    const val Achievement: String = "achievement"

    const val TaskDetail: String = "task"

    const val DebugPanel: String = "settings/debug-panel"

    const val BackgroundTaskPrefix: String = "background-task/"

    const val BrowserTaskPrefix: String = "browser-task/"

    const val AccountSecurity: String = "settings/account-security"

    const val AccountSelect: String = "settings/account-select"

    const val AppInfo: String = "settings/app-info"

    const val DeviceInfo: String = "settings/device-info"

    const val DeviceInfoAlias: String = "device-info"

    const val Schedule: String = "schedule"

    const val ScheduleDetailPrefix: String = "schedule/detail/"

    const val PhoneAccount: String = "phone-account"

    const val BindPhone: String = "bind-phone"

    const val CodingProjectMemberPrefix: String = "coding/project/member/"

    /**
     * CodingReleasePrefix (coding/) is the leading text of this and every other coding/project/
     * prefix, and of CodingWelcomePrefix.
     */
    const val CodingProjectChatPrefix: String = "coding/project/chat/"

    const val CodingProjectPreviewPrefix: String = "coding/project/preview/"

    const val CodingProjectProfilePrefix: String = "coding/project/profile/"

    const val CodingProjectEditDescriptionPrefix: String = "coding/project/edit-description/"

    const val CodingProjectEditNamePrefix: String = "coding/project/edit-name/"

    const val CodingProjectDeployPrefix: String = "coding/project/deploy/"

    const val CodingProjectDeployDetailPrefix: String = "coding/project/deploy-detail/"

    const val CodingProjectCommitHistoryPrefix: String = "coding/project/commit-history/"

    const val CodingWelcomePrefix: String = "coding/welcome/"

    const val PointsUsage: String = "points"

    const val PointsUsageDetail: String = "points/usage-detail"

    /**
     * VideoProjectPrefix is the leading text of VideoProjectEditorPrefix, so a prefix check on it
     * also accepts editor routes unless the editor prefix is tested first.
     */
    const val VideoProjectPrefix: String = "video/project/"

    const val VideoProjectReleasePrefix: String = "video-project/"

    const val VideoProjectEditorPrefix: String = "video/project/editor/"

    const val VideoProjectEditorReleasePrefix: String = "video-project-editor/"

    const val VideoProfilePrefix: String = "video/profile/"

    const val VideoProfileReleasePrefix: String = "video-profile/"

    const val ProcessPrefix: String = "process/"

    /**
     * AgentReleasePrefix is the leading text of NewAgent and of every agent/ prefix above, so new
     * and the names of those prefixes' second segments can also follow it.
     */
    const val AgentReleasePrefix: String = "agent/"

    const val NewAgent: String = "agent/new"

    /**
     * The slash-led constants from here hold no leading segment; joined after agent/7, for
     * example, AgentReleaseProfileNamePath gives agent/7/profile/name.
     */
    const val AgentReleaseProfilePath: String = "/profile"

    /**
     * AgentReleaseProfilePath is the leading text of every other AgentReleaseProfile path, so a
     * startsWith test on it also accepts those deeper paths.
     */
    const val AgentReleaseProfileNamePath: String = "/profile/name"

    const val AgentReleaseProfileDescriptionPath: String = "/profile/description"

    const val AgentReleaseProfileChannelsPath: String = "/profile/channels"

    const val AgentReleaseProfileSkillsPath: String = "/profile/skills"

    const val AgentReleaseProfilePluginsPath: String = "/profile/plugins"

    const val AgentReleaseProfileMcpPath: String = "/profile/mcp"

    const val AgentReleaseProfileAuthorizedFoldersPath: String = "/profile/authorized-folders"

    const val AgentReleaseProfileProjectsPath: String = "/profile/projects"

    const val CodingReleasePrefix: String = "coding/"

    /**
     * Relative to a coding route; joined after coding/5 it gives coding/5/welcome.
     */
    const val CodingReleaseWelcomePath: String = "/welcome"

    const val CodingReleaseProfileEditNamePath: String = "/profile/edit-name"

    const val CodingReleaseProfileEditDescriptionPath: String = "/profile/edit-description"

    const val CodingReleaseDeployPath: String = "/deploy"

    const val CodingReleaseDeployDetailPath: String = "/deploy-detail"

    const val CodingReleaseCommitHistoryPath: String = "/commit-history"

    const val CodingReleasePreviewPath: String = "/preview"

    const val CodingReleaseChatPath: String = "/chat"

    /**
     * Shares its /profile opening with ProjectReleaseProfilePath, but the next character is a
     * hyphen, not a slash, so a prefix test on /profile also accepts /profile-edit.
     */
    const val ProjectReleaseProfileEditPath: String = "/profile-edit"

    /**
     * Same text as AgentReleaseProfilePath and CodingReleaseProfilePath; the relative path alone
     * cannot show which route family it came from.
     */
    const val ProjectReleaseProfilePath: String = "/profile"

    const val ProjectReleaseAgentsPath: String = "/agents"

    const val ProjectReleaseAuthorizedFoldersPath: String = "/authorized-folders"

    const val ProjectReleaseMemberPath: String = "/member"

    const val CodingReleaseProfilePath: String = "/profile"

    /**
     * Same text as ProjectReleaseMemberPath, so only the text in front of it can distinguish
     * coding members from project members.
     */
    const val CodingReleaseMemberPath: String = "/member"

    const val FileViewer: String = "file-viewer"

    const val FileClawViewer: String = "file-claw-viewer"

    const val PluginRuntime: String = "session-plugin-runtime"

    /**
     * Begins with ProjectPrefix, so it has to be tested before a plain project/ check.
     */
    const val ProjectMemberPrefix: String = "project/member/"

    const val ProjectAuthorizedFoldersPrefix: String = "project/authorized-folders/"

    const val ProjectAgentsPrefix: String = "project/agents/"

    const val ProjectProfilePrefix: String = "project/profile/"

    const val ProjectProfileEditPrefix: String = "project/profile-edit/"

    /**
     * Its hyphen means it does not begin with ProjectPrefix, so a project/ prefix check never
     * accepts it.
     */
    const val ProjectInstructionPrefix: String = "project-instruction/"

    const val FavoritePreview: String = "favorite-preview"

    /**
     * Unlike ConversationList, this is a prefix ending in a slash, so the part after the slash is
     * extra route text.
     */
    const val UnsupportedConversationPrefix: String = "conversation/unsupported/"
}
