/*
 * Wraps the string key a server uses to name a feature, and lists the known keys as shared
 * constants.
 */
package com.elroren.domain.featureaccess

/**
 * As an inline value class, it usually needs no wrapper object at runtime, yet the compiler still
 * keeps keys apart from plain strings.
 */
@JvmInline
value class FeatureAccessKey(val serverKey: String) {
    /**
     * Keys are equal only when their serverKey strings match, so FeatureAccessKey("file") equals
     * File; each constant's string must stay unique for this to tell features apart.
     */
    companion object {
        val CreateEntry = FeatureAccessKey("create_entry")
        val CreateProject = FeatureAccessKey("create_project")
        val CodingCreateProject = FeatureAccessKey("coding_create_project")
        val VideoCreateProject = FeatureAccessKey("video_create_project")
        val CreateAgent = FeatureAccessKey("create_agent")
        val ArchivedConversation = FeatureAccessKey("archived_conversation")
        val ProjectSearch = FeatureAccessKey("project_search")
        val File = FeatureAccessKey("file")
        val SkillStore = FeatureAccessKey("skill_store")
        val AgentWorld = FeatureAccessKey("agent_world")
        val CozeCodingEntry = FeatureAccessKey("coze_coding_entry")
        val Device = FeatureAccessKey("device")
        val DesktopDownloadEntry = FeatureAccessKey("desktop_download_entry")
        val CreditTotal = FeatureAccessKey("credit_total")
        val CreditConsumption = FeatureAccessKey("credit_consumption")
        val UserMenu = FeatureAccessKey("user_menu")
        val Notification = FeatureAccessKey("notification")
        val EnterpriseAdminEntry = FeatureAccessKey("enterprise_admin_entry")
        val AgentChatlogShare = FeatureAccessKey("agent_chatlog_share")
        val AgentEmail = FeatureAccessKey("agent_email")
    }
}
