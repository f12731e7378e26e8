/*
 * Catalogue of scoped routes, where each constant pairs a route path prefix with a route identity
 * string and the name of the field that carries the scoping id. The enum holds these three values
 * per entry and does no matching or parsing itself. Many families share one field name (every
 * project, coding-project and video entry uses project_id), so the field name alone never
 * identifies a family.
 */
package com.elroren.launcher

enum class CozeProductionScopedRouteFamily(
    val prefix: String,
    val routeIdentity: String,
    val fieldName: String,
) {
    UnsupportedConversation("conversation/unsupported/", "unsupported-conversation", "session_id"),
    Process("process/", "process", "session_id"),
    BackgroundTask("background-task/", "background-task", "session_id"),
    BrowserTask("browser-task/", "browser-task", "session_id"),
    /**
     * Both settings entries nest under settings/ but scope by different fields: notice_id here,
     * report_id for reports.
     */
    InsiteNotificationDetail("settings/insite-notification/detail/", "insite-notification-detail", "notice_id"),
    ReportDetail("settings/report/detail/", "report-detail", "report_id"),
    /**
     * The search entries differ in field name: extension search uses capability_scope, while skill
     * search below uses plain scope.
     */
    ExtensionSearch("extension-search/", "extension-search", "capability_scope"),
    SkillSearch("skill/search/", "skill-search", "scope"),
    SkillDetail("skill/detail/", "skill-detail", "product_id"),
    ExtensionDetail("extension/detail/", "extension-detail", "product_id"),
    ProjectProfile("project/profile/", "project-profile", "project_id"),
    ConversationSettings("project/conversation-settings/", "conversation-settings", "project_id"),
    ProjectMember("project/member/", "project-member", "project_id"),
    ProjectAgents("project/agents/", "project-agents", "project_id"),
    ProjectAuthorizedFolders("project/authorized-folders/", "project-authorized-folders", "project_id"),
    /**
     * Coding prefixes start with coding/, so a path such as coding/project/profile/ does not also
     * start with project/profile/ and cannot be mistaken for ProjectProfile by a prefix check.
     */
    CodingProjectProfile("coding/project/profile/", "coding-project-profile", "project_id"),
    CodingProjectEditName("coding/project/edit-name/", "coding-project-edit-name", "project_id"),
    CodingProjectEditDescription("coding/project/edit-description/", "coding-project-edit-description", "project_id"),
    CodingProjectMember("coding/project/member/", "coding-project-member", "project_id"),
    CodingProjectCommitHistory("coding/project/commit-history/", "coding-project-commit-history", "project_id"),
    CodingProjectPreview("coding/project/preview/", "coding-project-preview", "project_id"),
    VideoProfile("video/profile/", "video-profile", "project_id"),
    DeviceMobilePlayer("device/mobile/player/", "device-mobile-player", "device_id"),
    AgentAuthorizedFolders("agent/authorized-folders/", "agent-authorized-folders", "agent_id"),
    AgentChannels("agent/channels/", "agent-channels", "agent_id"),
    /**
     * Channel's single-segment prefix channel/ is distinct from AgentChannels' agent/channels/,
     * yet both scope by agent_id.
     */
    Channel("channel/", "channel", "agent_id"),
    AgentProjects("agent/projects/", "agent-projects", "agent_id"),
    ;

}
