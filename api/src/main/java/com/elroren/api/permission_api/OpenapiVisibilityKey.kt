/*
 * Enumerates 42 keys, each carrying one fixed wire string, that OpenapiVisibility uses for its key
 * field, and looks up an entry from an incoming value. The strings fall into groups by prefix,
 * studio_, coding_ and admin_, plus two member-list keys with no prefix. fromJson scans the
 * entries in declaration order and compares text with getWireText on both sides.
 */
package com.elroren.api.permission_api

import com.elroren.api.BamValue
import com.elroren.api.BamWireEnum
import com.elroren.api.getWireText

/**
 * wireValue is the only data a constant carries; both writing and lookup rely on it.
 */
public enum class OpenapiVisibilityKey(
    override val wireValue: BamValue,
) : BamWireEnum {
    /**
     * Each string is the lower snake_case form of its constant's name, e.g. StudioCreateProjectBtn
     * gives studio_create_project_btn.
     */
    StudioSpaceSelector(BamValue.StringValue("studio_space_selector")),
    StudioCreateProjectBtn(BamValue.StringValue("studio_create_project_btn")),
    StudioHomePage(BamValue.StringValue("studio_home_page")),
    StudioDevelop(BamValue.StringValue("studio_develop")),
    StudioLibrary(BamValue.StringValue("studio_library")),
    StudioTasks(BamValue.StringValue("studio_tasks")),
    StudioEvaluate(BamValue.StringValue("studio_evaluate")),
    StudioSpaceManage(BamValue.StringValue("studio_space_manage")),
    StudioTemplatesStore(BamValue.StringValue("studio_templates_store")),
    StudioPluginsStore(BamValue.StringValue("studio_plugins_store")),
    StudioAgentsStore(BamValue.StringValue("studio_agents_store")),
    StudioPlayground(BamValue.StringValue("studio_playground")),
    StudioDocs(BamValue.StringValue("studio_docs")),
    StudioEnterpriseAgentsStore(BamValue.StringValue("studio_enterprise_agents_store")),
    StudioEnterprisePluginsStore(BamValue.StringValue("studio_enterprise_plugins_store")),
    StudioOrganizationManage(BamValue.StringValue("studio_organization_manage")),
    StudioEnterpriseCard(BamValue.StringValue("studio_enterprise_card")),
    StudioSubscriptionCard(BamValue.StringValue("studio_subscription_card")),
    StudioPersonalMenu(BamValue.StringValue("studio_personal_menu")),
    StudioMoreProducts(BamValue.StringValue("studio_more_products")),
    StudioNotice(BamValue.StringValue("studio_notice")),
    StudioMigrationBanner(BamValue.StringValue("studio_migration_banner")),
    /**
     * Several coding keys mirror studio ones, such as space selector, library, tasks, playground
     * and docs, but the prefix keeps every string distinct.
     */
    CodingSpaceSelector(BamValue.StringValue("coding_space_selector")),
    CodingCreateProject(BamValue.StringValue("coding_create_project")),
    CodingProjectManage(BamValue.StringValue("coding_project_manage")),
    CodingIntegrations(BamValue.StringValue("coding_integrations")),
    CodingLibrary(BamValue.StringValue("coding_library")),
    CodingTasks(BamValue.StringValue("coding_tasks")),
    CodingPlayground(BamValue.StringValue("coding_playground")),
    CodingEvaluate(BamValue.StringValue("coding_evaluate")),
    CodingCozeRedirect(BamValue.StringValue("coding_coze_redirect")),
    CodingDocs(BamValue.StringValue("coding_docs")),
    CodingCommunity(BamValue.StringValue("coding_community")),
    CodingEnterpriseCard(BamValue.StringValue("coding_enterprise_card")),
    CodingSubscriptionCard(BamValue.StringValue("coding_subscription_card")),
    CodingPersonalMenu(BamValue.StringValue("coding_personal_menu")),
    CodingNotice(BamValue.StringValue("coding_notice")),
    /**
     * Admin keys come next, then two member-list keys without a group prefix.
     */
    AdminOrganizationManage(BamValue.StringValue("admin_organization_manage")),
    AdminMemberManage(BamValue.StringValue("admin_member_manage")),
    AdminEnterpriseConfig(BamValue.StringValue("admin_enterprise_config")),
    EnterpriseMemberList(BamValue.StringValue("enterprise_member_list")),
    OrganizationMemberList(BamValue.StringValue("organization_member_list")),
    /**
     * The semicolon ends the constant list so the companion object can follow.
     */
    ;

    public companion object {
        /**
         * Returns the first entry whose wire text equals the text of value, or null if none
         * matches. Order would only matter if two entries shared a string, and all 42 differ.
         */
        public fun fromJson(value: BamValue?): OpenapiVisibilityKey? = entries.firstOrNull {
            it.wireValue.getWireText() == value?.getWireText()
        }
    }
}
