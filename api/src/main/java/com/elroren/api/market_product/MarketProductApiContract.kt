package com.elroren.api.market_product

import com.elroren.api.BamEndpoint

/**
 * Holds the endpoint table for the marketplace product routes as one read-only list of BamEndpoint
 * values. Because this is an object, the list is built once, the first time the object is
 * accessed, and the JVM guarantees that this initialisation runs only once even under concurrent
 * first access. listOf returns a read-only List view, so callers cannot add or remove entries
 * through this reference; a change to the contract is made by editing this file. All paths begin
 * with a slash and carry no host, so they only become complete addresses once joined to a base
 * chosen elsewhere.
 */
object MarketProductApiContract {
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            methodName = "publicListingProduct",
            path = "/api/marketplace/product/listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("entity_type", "entity_id", "entity_version", "category_id", "readme", "other_category_notes", "publish_mode", "product_name", "related_entity", "workflow_case_config", "ui_preview_types", "commercial_setting", "use_scene", "skus", "skill_recommend_cases", "introduction", "description", "icon", "sign_listing_agreement", "skill_extra", "extension_plugin_listing_config", "mcp_listing_config", "sku_group")
        ),
        BamEndpoint(
            methodName = "publicGetProductDetail",
            path = "/api/marketplace/product/detail",
            httpMethod = "GET",
            pathKeys = setOf("product_id", "entity_type", "entity_id", "need_audit_failed", "enterprise_id", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetProductList",
            path = "/api/marketplace/product/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "category_id", "sort_type", "page_num", "page_size", "keyword", "publish_mode", "publish_platform_ids", "source", "current_entity_type", "current_entity_id", "current_entity_version", "topic_id", "preview_topic_id", "is_official", "need_extra", "entity_types", "is_free", "plugin_type", "enterprise_id", "business_type", "paid_type", "need_community_paid_plugin", "need_gray_plugin", "product_ids", "industry_category_id", "product_label_id", "skill_sub_type", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicFavoriteProduct",
            path = "/api/marketplace/product/favorite",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "is_cancel", "entity_id", "topic_id")
        ),
        BamEndpoint(
            methodName = "publicUnlistingProduct",
            path = "/api/marketplace/product/unlisting",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            methodName = "publicGetProductCategoryList",
            path = "/api/marketplace/product/category/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "need_empty_category", "lang"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetUserFavoriteList",
            path = "/api/marketplace/product/favorite/list",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size", "entity_type", "sort_type", "key_wrod", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetDeveloperInfo",
            path = "/api/marketplace/product/developer/info",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicVerifyDeveloper",
            path = "/api/marketplace/product/developer/verify",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("email_address", "phone", "ticket")
        ),
        BamEndpoint(
            methodName = "adminGetProductCategoryList",
            path = "/api/marketplace/product/admin/category/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminUnlistingProduct",
            path = "/api/marketplace/product/admin/unlisting",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "entity_id", "reason")
        ),
        BamEndpoint(
            methodName = "publicUpdateProductAttr",
            path = "/api/marketplace/product/attr/update",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "bot_attr")
        ),
        BamEndpoint(
            methodName = "adminDeleteProductRecommendConfig",
            path = "/api/marketplace/product/admin/recommend_config/delete",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids", "entity_type", "reason")
        ),
        BamEndpoint(
            methodName = "adminListingProduct",
            path = "/api/marketplace/product/admin/listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("entity_type", "entity_id", "entity_version", "category_id", "readme", "other_category_notes", "publish_mode", "product_name", "covers", "is_profession", "price_config", "workflow_gui_config", "description", "preview_types", "local_plugin_config", "commercial_setting", "only_edit_attr", "audit_draft_id", "mcp_listing_config", "product_introduction", "icon", "extension_plugin_listing_config")
        ),
        BamEndpoint(
            methodName = "adminSetProductRecommendConfig",
            path = "/api/marketplace/product/admin/recommend_config/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("op_type", "product_ids", "config", "entity_type", "reason")
        ),
        BamEndpoint(
            methodName = "adminGetProductList",
            path = "/api/marketplace/product/admin/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "sort_type", "page_num", "page_size", "category_id", "keyword", "source", "product_status", "entity_ids", "category_ids", "is_official_product", "author_id", "product_ids", "team_id", "first_listing", "candidate_template", "entity_types", "candidate_product", "product_paid_type", "get_subsidy_product", "op_audit_rejected", "publish_mode", "draft_create_time_gte", "draft_create_time_lte", "industry_category_id", "product_label_id", "skill_sub_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSaveProductCategory",
            path = "/api/marketplace/product/admin/category/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("categories", "entity_type")
        ),
        BamEndpoint(
            methodName = "publicGetProductEntityInfo",
            path = "/api/marketplace/product/entity/info",
            httpMethod = "GET",
            pathKeys = setOf("entity_id", "entity_type", "entity_version"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetPublishPlatforms",
            path = "/api/marketplace/product/platforms",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminBatchUnListingProduct",
            path = "/api/marketplace/product/admin/batch_unlisting",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids")
        ),
        BamEndpoint(
            methodName = "adminBatchListingProduct",
            path = "/api/marketplace/product/admin/batch_listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("products")
        ),
        BamEndpoint(
            methodName = "adminUploadImage",
            path = "/api/marketplace/product/admin/image/upload",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            methodName = "publicGetUserFavoriteListV2",
            path = "/api/marketplace/product/favorite/list.v2",
            httpMethod = "GET",
            pathKeys = setOf("cursor_id", "page_size", "entity_type", "sort_type", "keyword", "source", "need_user_trigger_config", "begin_at", "end_at", "entity_types", "organization_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetTaskInfo",
            path = "/api/marketplace/product/task/info",
            httpMethod = "GET",
            pathKeys = setOf("task_id", "task_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminDeleteFeaturedProduct",
            path = "/api/marketplace/product/admin/featured/delete",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("id", "entity_type")
        ),
        BamEndpoint(
            methodName = "adminGetFeaturedProductList",
            path = "/api/marketplace/product/admin/featured/list",
            httpMethod = "GET",
            pathKeys = setOf("begin_time_second", "end_time_second", "entity_type", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetLatestFeaturedProduct",
            path = "/api/marketplace/product/admin/featured/get_latest",
            httpMethod = "GET",
            pathKeys = setOf("product_id", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetFeaturedProductConfig",
            path = "/api/marketplace/product/admin/featured/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("op_type", "config", "entity_type")
        ),
        BamEndpoint(
            methodName = "publicSearchSuggest",
            path = "/api/marketplace/product/search/suggest",
            httpMethod = "GET",
            pathKeys = setOf("keyword", "entity_type", "page_num", "page_size", "entity_types", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicReportUserAction",
            path = "/api/marketplace/product/user/action",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "operation_type")
        ),
        BamEndpoint(
            methodName = "publicSearchProduct",
            path = "/api/marketplace/product/search",
            httpMethod = "GET",
            pathKeys = setOf("keyword", "page_num", "page_size", "entity_type", "sort_type", "publish_mode", "model_ids", "bot_mod_type", "components", "publish_platform_ids", "category_ids", "is_official", "is_recommend", "entity_types", "plugin_type", "product_paid_type", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetProductFilter",
            path = "/api/marketplace/product/filters",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetFeaturedProductPreviewID",
            path = "/api/marketplace/product/admin/featured/get_preview_id",
            httpMethod = "GET",
            pathKeys = setOf("id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicPreviewURL",
            path = "/api/marketplace/product/url/preview",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("type", "challenge", "schema", "header", "event")
        ),
        BamEndpoint(
            methodName = "publicGetCurrentFeaturedProduct",
            path = "/api/marketplace/product/featured/get_current",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "PreviewID", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetBotScoreList",
            path = "/api/marketplace/product/admin/score/bots",
            httpMethod = "GET",
            pathKeys = setOf("page_size", "page_num", "period_type", "product_ids", "bot_ids", "total_score_min", "total_score_max", "static_score_min", "static_score_max", "conversation_score_min", "conversation_score_max", "last_listing_at_begin", "last_listing_at_end", "sort_type", "dynamic_score_min", "dynamic_score_max", "is_recommended", "has_been_checked", "evaluation_score_min", "evaluation_score_max"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicDuplicateProduct",
            path = "/api/marketplace/product/duplicate",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "space_id", "name", "folder_id")
        ),
        BamEndpoint(
            methodName = "publicSearchNLSuggest",
            path = "/api/marketplace/product/search/nl/suggest",
            httpMethod = "GET",
            pathKeys = setOf("keyword", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetTopicPreviewID",
            path = "/api/marketplace/product/admin/topic/get_preview_id",
            httpMethod = "GET",
            pathKeys = setOf("id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetTopic",
            path = "/api/marketplace/product/admin/topic/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("op_type", "topic")
        ),
        BamEndpoint(
            methodName = "publicGetCurrentTopicList",
            path = "/api/marketplace/product/topic/get_current",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "preview_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminDeleteTopic",
            path = "/api/marketplace/product/admin/topic/delete",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            methodName = "adminGetTopicList",
            path = "/api/marketplace/product/admin/topic/list",
            httpMethod = "GET",
            pathKeys = setOf("begin_time_second", "end_time_second", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminUpdateTopicStatus",
            path = "/api/marketplace/product/admin/topic/update_status",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("id", "status")
        ),
        BamEndpoint(
            methodName = "publicGetProductShareDetail",
            path = "/api/marketplace/product/share/detail",
            httpMethod = "GET",
            pathKeys = setOf("share_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicCreateProductShare",
            path = "/api/marketplace/product/share/create",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "product_share_type", "product_share_scene", "share_bot_conversation")
        ),
        BamEndpoint(
            methodName = "publicTransMD",
            path = "/api/marketplace/product/translate/md",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("input", "target_language")
        ),
        BamEndpoint(
            methodName = "publicTransText",
            path = "/api/marketplace/product/translate/text",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("inputs", "target_language")
        ),
        BamEndpoint(
            methodName = "publicGetSupportLang",
            path = "/api/marketplace/product/langs",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminMarkProduct",
            path = "/api/marketplace/product/admin/score/mark",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids", "mark_type")
        ),
        BamEndpoint(
            methodName = "publicGenerateProductListingInfo",
            path = "/api/marketplace/product/generate_listing_info",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("generate_type", "entity")
        ),
        BamEndpoint(
            methodName = "publicGetUserProductList",
            path = "/api/marketplace/product/user_product/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "cursor", "limit", "source", "begin_at", "end_at", "user_id", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetUserProductCount",
            path = "/api/marketplace/product/user_product/count",
            httpMethod = "GET",
            pathKeys = setOf("source", "entity_types", "user_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "douyinRegister",
            path = "/NS5J4lCu75.txt",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetGlobalProductDetail",
            path = "/api/marketplace/product/detail/global",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminActivateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/activate",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("entity_type", "product_id")
        ),
        BamEndpoint(
            methodName = "adminGetGlobalProductHistory",
            path = "/api/marketplace/product/admin/global_product/history",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "page_num", "page_size", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminUpdateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/update",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("entity_type", "product_name", "product_desc", "skus", "sale_channel", "distributor", "DimensionAttrs")
        ),
        BamEndpoint(
            methodName = "publicGetFeedList",
            path = "/api/marketplace/product/feed/list",
            httpMethod = "GET",
            pathKeys = setOf("cursor", "size", "feed_type_list"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetTemplateWhiteListConfig",
            path = "/api/marketplace/product/template/white_list/config",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicCheckUserInTemplateWhiteList",
            path = "/api/marketplace/product/template/white_list/check_user",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicUploadImage",
            path = "/api/marketplace/product/image/upload",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            methodName = "openAPIDuplicateTemplate",
            path = "/v1/templates/:template_id/duplicate",
            httpMethod = "POST",
            pathKeys = setOf("template_id"),
            bodyKeys = setOf("workspace_id", "name")
        ),
        BamEndpoint(
            methodName = "adminGetPluginInfo",
            path = "/api/marketplace/product/admin/plugin/info",
            httpMethod = "GET",
            pathKeys = setOf("plugin_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetCustomerCaseList",
            path = "/api/marketplace/product/customer_case_list",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetLandingInfo",
            path = "/api/marketplace/product/landing_info",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetLandingConfig",
            path = "/api/marketplace/product/admin/landing/config",
            httpMethod = "GET",
            pathKeys = setOf("config_type", "page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetDeveloperVoice",
            path = "/api/marketplace/product/developer_voice",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetLandingConfig",
            path = "/api/marketplace/product/admin/landing/config/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("config_type", "op_type", "top_templates", "templates", "customer_logos", "topics", "developer_voices", "customer_cases", "partners", "solutions")
        ),
        BamEndpoint(
            methodName = "adminGetCustomerCaseTag",
            path = "/api/marketplace/product/admin/landing/customer_case_tag",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetImageURL",
            path = "/api/marketplace/product/image/get_url",
            httpMethod = "GET",
            pathKeys = setOf("uri"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetImageUploadToken",
            path = "/api/marketplace/product/image/get_upload_token",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicSignAgreement",
            path = "/api/marketplace/product/sign_agreement",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "enterprise_id")
        ),
        BamEndpoint(
            methodName = "publicGetProductManageList",
            path = "/api/marketplace/product/manage_list",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size", "entity_types", "organization_id", "space_id", "statuses"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetListingPriceRange",
            path = "/api/marketplace/product/listing_price_range",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetPartnerTag",
            path = "/api/marketplace/product/admin/landing/partner_tag",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetEntityCommercialSetting",
            path = "/api/marketplace/product/entity_commercial_setting",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminRejectListingProduct",
            path = "/api/marketplace/product/admin/reject_listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "reject_reason", "reject_reason_detail")
        ),
        BamEndpoint(
            methodName = "publicGetBuildLeadsFormSchema",
            path = "/api/marketplace/product/build_leads_form/schema",
            httpMethod = "GET",
            pathKeys = setOf("product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicSubmitBuildLeadsForm",
            path = "/api/marketplace/product/build_leads_form/submit",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("verify_ticket", "phone", "form_data", "product_id")
        ),
        BamEndpoint(
            methodName = "openAPIListPlugin",
            path = "/v1/stores/plugins",
            httpMethod = "GET",
            pathKeys = setOf("keyword", "is_official", "category_id", "category_ids", "page_num", "page_size", "sort_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "openAPIListCategory",
            path = "/v1/stores/categories",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetProductCallInfo",
            path = "/api/marketplace/product/call_info",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "entity_id", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetEnterpriseProductList",
            path = "/api/marketplace/product/enterprise_product/list",
            httpMethod = "GET",
            pathKeys = setOf("enterprise_id", "entity_types", "page_num", "page_size", "statuses", "keyword", "is_official", "category_id", "paid_type", "plugin_type", "draft_status", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicBatchUnlistingEnterpriseProduct",
            path = "/api/marketplace/product/enterprise_product/batch_unlisting",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids", "enterprise_id")
        ),
        BamEndpoint(
            methodName = "publicAddPublicProductToEnterpriseStore",
            path = "/api/marketplace/product/enterprise_product/add",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("enterprise_id", "product_ids")
        ),
        BamEndpoint(
            methodName = "publicDeleteCozeCodingSkill",
            path = "/api/marketplace/product/coze_coding_skill/delete",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id")
        ),
        BamEndpoint(
            methodName = "publicListCozeCodingSkill",
            path = "/api/marketplace/product/coze_coding_skill/list",
            httpMethod = "GET",
            pathKeys = setOf("cursor", "limit", "only_user_created"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetOpLog",
            path = "/api/marketplace/product/admin/op_log",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size", "product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminApproveListingProduct",
            path = "/api/marketplace/product/admin/approve_listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "listing_config")
        ),
        BamEndpoint(
            methodName = "publicRejectListingProduct",
            path = "/api/marketplace/product/reject_listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "reject_reason")
        ),
        BamEndpoint(
            methodName = "publicApproveListingProduct",
            path = "/api/marketplace/product/approve_listing",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_draft_id")
        ),
        BamEndpoint(
            methodName = "publicGetUserEnabledSkills",
            path = "/api/marketplace/product/skill/enabled_skills",
            httpMethod = "GET",
            pathKeys = setOf("keyword", "sort_strategy", "first_party_skill_source", "agent_id", "project_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicInstallSkill",
            path = "/api/marketplace/product/skill/install",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "skip_check_conflict", "agent_id")
        ),
        BamEndpoint(
            methodName = "publicSetSkillPinStatus",
            path = "/api/marketplace/product/skill/set_pin_status",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "pin_status")
        ),
        BamEndpoint(
            methodName = "publicGetUserSkills",
            path = "/api/marketplace/product/skill/user_skill",
            httpMethod = "GET",
            pathKeys = setOf("cursor", "page_size", "sources", "owner_type", "keyword", "sort_strategy", "agent_id", "sync_status", "scope", "first_party_skill_source"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicSetSkillEnableStatus",
            path = "/api/marketplace/product/skill/set_enable_status",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "status", "need_replace", "skip_check_conflict", "agent_id")
        ),
        BamEndpoint(
            methodName = "publicGetStoreBanner",
            path = "/api/marketplace/product/store_banner",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicSetUserSkillEnvVar",
            path = "/api/marketplace/product/skill/set_env_var",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "vars", "version")
        ),
        BamEndpoint(
            methodName = "adminGetProductDetail",
            path = "/api/marketplace/product/admin/detail",
            httpMethod = "GET",
            pathKeys = setOf("product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetProductSubsidyConfig",
            path = "/api/marketplace/product/admin/subsidy_config/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("sku_id", "subsidy_config")
        ),
        BamEndpoint(
            methodName = "adminGetSubsidyPrices",
            path = "/api/marketplace/product/admin/subsidy_prices",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetInReviewProductDetail",
            path = "/api/marketplace/product/admin/in_review_detail",
            httpMethod = "GET",
            pathKeys = setOf("product_draft_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicRemoveSkill",
            path = "/api/marketplace/product/skill/remove",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id", "scope")
        ),
        BamEndpoint(
            methodName = "publicGetEnterpriseProductsInReview",
            path = "/api/marketplace/product/enterprise_product/in_review",
            httpMethod = "GET",
            pathKeys = setOf("cursor", "page_size", "enterprise_id", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicGetSkillEnvVar",
            path = "/api/marketplace/product/skill/env_var",
            httpMethod = "GET",
            pathKeys = setOf("skill_id", "version"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicReorderUserSkill",
            path = "/api/marketplace/product/skill/reorder",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "prev_skill_id", "next_skill_id")
        ),
        BamEndpoint(
            methodName = "publicCalcSubscriptionPrices",
            path = "/api/marketplace/product/calc_subscription_prices",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("monthly_base_price")
        ),
        BamEndpoint(
            methodName = "publicGetSkillStats",
            path = "/api/marketplace/product/skill/stats",
            httpMethod = "GET",
            pathKeys = setOf("skill_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminAddGlobalProductSKU",
            path = "/api/marketplace/product/admin/global_product/add_sku",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "skus")
        ),
        BamEndpoint(
            methodName = "adminDeactivateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/deactivate",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            methodName = "adminUpdateGlobalProductSKU",
            path = "/api/marketplace/product/admin/global_product/update_sku",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "sku_id", "sku_title", "price", "pricing_config", "cloud_drive_capacity_extra")
        ),
        BamEndpoint(
            methodName = "adminReApproveProduct",
            path = "/api/marketplace/product/admin/reapprove",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("draft_id")
        ),
        BamEndpoint(
            methodName = "adminReListingProduct",
            path = "/api/marketplace/product/admin/relisting",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            methodName = "adminUpdateWhitelist",
            path = "/api/marketplace/product/admin/whitelist/update",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("scope", "dimension", "add_target_ids", "remove_target_ids")
        ),
        BamEndpoint(
            methodName = "adminGetWhitelist",
            path = "/api/marketplace/product/admin/whitelist/get",
            httpMethod = "GET",
            pathKeys = setOf("scope"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminGetGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/get",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "sale_channel", "distributor", "dimension_attrs", "latest"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetProductIndustryCategories",
            path = "/api/marketplace/product/admin/industry_category/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "category_ids")
        ),
        BamEndpoint(
            methodName = "adminSaveIndustryCategories",
            path = "/api/marketplace/product/admin/industry_categories/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("categories")
        ),
        BamEndpoint(
            methodName = "adminSaveProductLabels",
            path = "/api/marketplace/product/admin/labels/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("entity_type", "labels")
        ),
        BamEndpoint(
            methodName = "adminListSkillSets",
            path = "/api/marketplace/product/admin/skill_set/list",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSaveEditorRecommendProducts",
            path = "/api/marketplace/product/admin/editor_recommend/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids")
        ),
        BamEndpoint(
            methodName = "adminListProductIndustryCategories",
            path = "/api/marketplace/product/admin/industry_category/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicListProductLabels",
            path = "/api/marketplace/product/label/list",
            httpMethod = "GET",
            pathKeys = setOf("product_entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetProductLabels",
            path = "/api/marketplace/product/admin/labels/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "label_ids")
        ),
        BamEndpoint(
            methodName = "adminSaveSkillSet",
            path = "/api/marketplace/product/admin/skill_set/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_set")
        ),
        BamEndpoint(
            methodName = "adminSetIndustryCategoryProductSort",
            path = "/api/marketplace/product/admin/industry_categories/product_sort/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("category_id", "product_ids")
        ),
        BamEndpoint(
            methodName = "adminListProductLabels",
            path = "/api/marketplace/product/admin/labels/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminSetProductExtraAttr",
            path = "/api/marketplace/product/admin/extra_attr/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "skill_extra_attr")
        ),
        BamEndpoint(
            methodName = "publicListIndustryCategories",
            path = "/api/marketplace/product/industry_category/list",
            httpMethod = "GET",
            pathKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminListIndustryTemplates",
            path = "/api/marketplace/product/admin/industry_template/list",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicListIndustryTemplates",
            path = "/api/marketplace/product/industry_template/list",
            httpMethod = "GET",
            pathKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "adminUpdateIndustryTemplateStatus",
            path = "/api/marketplace/product/admin/industry_template/status/update",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("id", "status")
        ),
        BamEndpoint(
            methodName = "adminSaveIndustryTemplate",
            path = "/api/marketplace/product/admin/industry_template/save",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("industry_template")
        ),
        BamEndpoint(
            methodName = "adminSetSkillSetSort",
            path = "/api/marketplace/product/admin/skill_set/sort/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_set_ids")
        ),
        BamEndpoint(
            methodName = "publicListProjectAgentSkills",
            path = "/api/marketplace/product/skill/project_agent_skills",
            httpMethod = "GET",
            pathKeys = setOf("project_id", "cursor", "owned_agents_only", "first_party_skill_source"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicCheckSkillsInstalled",
            path = "/api/marketplace/product/skill/check_installed",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("agent_ids", "skill_ids", "skill_set_ids")
        ),
        BamEndpoint(
            methodName = "publicGenerateSkillDatasetSchema",
            path = "/api/marketplace/product/skill/generate_dataset_schema",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id")
        ),
        BamEndpoint(
            methodName = "adminSetOfficialCandidateProduct",
            path = "/api/marketplace/product/admin/official_candidate/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids", "is_cancel")
        ),
        BamEndpoint(
            methodName = "adminSetProductOpTag",
            path = "/api/marketplace/product/admin/op_tag/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_ids", "tags", "is_cancel")
        ),
        BamEndpoint(
            methodName = "publicCleanSkillDraft",
            path = "/api/marketplace/product/skill/clean_draft",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id")
        ),
        BamEndpoint(
            methodName = "adminSetProductLabelSort",
            path = "/api/marketplace/product/admin/labels/sort/set",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("label_ids")
        ),
        BamEndpoint(
            methodName = "publicPublishSkillWithAssets",
            path = "/api/marketplace/product/skill/publish_with_assets",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            methodName = "publicInstallUserSkillToAgent",
            path = "/api/marketplace/product/skill/user_skill/install",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id")
        ),
        BamEndpoint(
            methodName = "publicGetSkillSourceOptions",
            path = "/api/marketplace/product/skill/source_options",
            httpMethod = "GET",
            pathKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicSyncAgentSkills",
            path = "/api/marketplace/product/skill/sync_agent_skills",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("agent_id", "skill_ids")
        ),
        BamEndpoint(
            methodName = "adminUpsertExternalSKUs",
            path = "/api/marketplace/product/admin/bind_external_skus",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("patches")
        ),
        BamEndpoint(
            methodName = "publicGetGlobalProductDetailV2",
            path = "/api/marketplace/product/global_product/detail",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicPublishDesktopSkills",
            path = "/api/marketplace/product/skill/desktop/publish",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("device_id", "skills", "agent_ids")
        ),
        BamEndpoint(
            methodName = "publicGetUserSkillCounter",
            path = "/api/marketplace/product/skill/user_skill/counter",
            httpMethod = "GET",
            pathKeys = setOf("source", "device_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicBatchGetDesktopSkillSyncStatus",
            path = "/api/marketplace/product/skill/desktop/sync_status",
            httpMethod = "GET",
            pathKeys = setOf("device_id", "skill_paths"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            methodName = "publicCheckWhitelist",
            path = "/api/marketplace/product/whitelist/check",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("scope")
        ),
        BamEndpoint(
            methodName = "publicInstallProduct",
            path = "/api/marketplace/product/install",
            httpMethod = "POST",
            pathKeys = emptySet(),
            bodyKeys = setOf("product_id", "agent_id")
        ),
        BamEndpoint(
            methodName = "adminGetProductEntityInfo",
            path = "/api/marketplace/product/admin/entity_info/get",
            httpMethod = "GET",
            pathKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
    )
}
