/*
 * Holds a fixed catalogue of HTTP endpoint descriptions for the marketplace product API, with no
 * logic of its own. Each entry gives a name, a path, an HTTP verb, and the set of parameter keys
 * allowed in the query string and in the request body. Most paths sit under
 * /api/marketplace/product, a few sit under /v1, and one is a single file at the root. Callers
 * read the whole catalogue through the one list on the object, so adding or changing an endpoint
 * means editing an entry here.
 */
package com.elroren.api.market_product

import com.elroren.api.BamEndpoint

/**
 * As a Kotlin object this is a single shared instance, built the first time it is accessed. Its
 * only member is the endpoint list, so it holds no mutable state and needs no order of calls.
 */
object MarketProductApiContract {
    /**
     * Entries keep the order they are written in, since listOf does no sorting. Every method
     * string is either "GET" or "POST", in upper case. GET entries declare their parameters in
     * queryKeys and leave bodyKeys empty. POST entries declare theirs in bodyKeys, except the
     * template-duplicate entry: its path has a ":template_id" segment, and a query key of the same
     * name stands beside it. Keys are stored exactly as written, including the mixed-case ones, so
     * they must match the names on the wire. setOf drops any repeated key. An emptySet() means the
     * entry declares no keys on that side.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "publicListingProduct",
            path = "/api/marketplace/product/listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("entity_type", "entity_id", "entity_version", "category_id", "readme", "other_category_notes", "publish_mode", "product_name", "related_entity", "workflow_case_config", "ui_preview_types", "commercial_setting", "use_scene", "skus", "skill_recommend_cases", "introduction", "description", "icon", "sign_listing_agreement", "skill_extra", "extension_plugin_listing_config", "mcp_listing_config", "sku_group")
        ),
        BamEndpoint(
            name = "publicGetProductDetail",
            path = "/api/marketplace/product/detail",
            method = "GET",
            queryKeys = setOf("product_id", "entity_type", "entity_id", "need_audit_failed", "enterprise_id", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetProductList",
            path = "/api/marketplace/product/list",
            method = "GET",
            queryKeys = setOf("entity_type", "category_id", "sort_type", "page_num", "page_size", "keyword", "publish_mode", "publish_platform_ids", "source", "current_entity_type", "current_entity_id", "current_entity_version", "topic_id", "preview_topic_id", "is_official", "need_extra", "entity_types", "is_free", "plugin_type", "enterprise_id", "business_type", "paid_type", "need_community_paid_plugin", "need_gray_plugin", "product_ids", "industry_category_id", "product_label_id", "skill_sub_type", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicFavoriteProduct",
            path = "/api/marketplace/product/favorite",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "is_cancel", "entity_id", "topic_id")
        ),
        BamEndpoint(
            name = "publicUnlistingProduct",
            path = "/api/marketplace/product/unlisting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            name = "publicGetProductCategoryList",
            path = "/api/marketplace/product/category/list",
            method = "GET",
            queryKeys = setOf("entity_type", "need_empty_category", "lang"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetUserFavoriteList",
            path = "/api/marketplace/product/favorite/list",
            method = "GET",
            queryKeys = setOf("page_num", "page_size", "entity_type", "sort_type", "key_wrod", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetDeveloperInfo",
            path = "/api/marketplace/product/developer/info",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicVerifyDeveloper",
            path = "/api/marketplace/product/developer/verify",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("email_address", "phone", "ticket")
        ),
        BamEndpoint(
            name = "adminGetProductCategoryList",
            path = "/api/marketplace/product/admin/category/list",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminUnlistingProduct",
            path = "/api/marketplace/product/admin/unlisting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "entity_id", "reason")
        ),
        BamEndpoint(
            name = "publicUpdateProductAttr",
            path = "/api/marketplace/product/attr/update",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "bot_attr")
        ),
        BamEndpoint(
            name = "adminDeleteProductRecommendConfig",
            path = "/api/marketplace/product/admin/recommend_config/delete",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids", "entity_type", "reason")
        ),
        BamEndpoint(
            name = "adminListingProduct",
            path = "/api/marketplace/product/admin/listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("entity_type", "entity_id", "entity_version", "category_id", "readme", "other_category_notes", "publish_mode", "product_name", "covers", "is_profession", "price_config", "workflow_gui_config", "description", "preview_types", "local_plugin_config", "commercial_setting", "only_edit_attr", "audit_draft_id", "mcp_listing_config", "product_introduction", "icon", "extension_plugin_listing_config")
        ),
        BamEndpoint(
            name = "adminSetProductRecommendConfig",
            path = "/api/marketplace/product/admin/recommend_config/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("op_type", "product_ids", "config", "entity_type", "reason")
        ),
        BamEndpoint(
            name = "adminGetProductList",
            path = "/api/marketplace/product/admin/list",
            method = "GET",
            queryKeys = setOf("entity_type", "sort_type", "page_num", "page_size", "category_id", "keyword", "source", "product_status", "entity_ids", "category_ids", "is_official_product", "author_id", "product_ids", "team_id", "first_listing", "candidate_template", "entity_types", "candidate_product", "product_paid_type", "get_subsidy_product", "op_audit_rejected", "publish_mode", "draft_create_time_gte", "draft_create_time_lte", "industry_category_id", "product_label_id", "skill_sub_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSaveProductCategory",
            path = "/api/marketplace/product/admin/category/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("categories", "entity_type")
        ),
        BamEndpoint(
            name = "publicGetProductEntityInfo",
            path = "/api/marketplace/product/entity/info",
            method = "GET",
            queryKeys = setOf("entity_id", "entity_type", "entity_version"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetPublishPlatforms",
            path = "/api/marketplace/product/platforms",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminBatchUnListingProduct",
            path = "/api/marketplace/product/admin/batch_unlisting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids")
        ),
        BamEndpoint(
            name = "adminBatchListingProduct",
            path = "/api/marketplace/product/admin/batch_listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("products")
        ),
        BamEndpoint(
            name = "adminUploadImage",
            path = "/api/marketplace/product/admin/image/upload",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            name = "publicGetUserFavoriteListV2",
            path = "/api/marketplace/product/favorite/list.v2",
            method = "GET",
            queryKeys = setOf("cursor_id", "page_size", "entity_type", "sort_type", "keyword", "source", "need_user_trigger_config", "begin_at", "end_at", "entity_types", "organization_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetTaskInfo",
            path = "/api/marketplace/product/task/info",
            method = "GET",
            queryKeys = setOf("task_id", "task_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminDeleteFeaturedProduct",
            path = "/api/marketplace/product/admin/featured/delete",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "entity_type")
        ),
        BamEndpoint(
            name = "adminGetFeaturedProductList",
            path = "/api/marketplace/product/admin/featured/list",
            method = "GET",
            queryKeys = setOf("begin_time_second", "end_time_second", "entity_type", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetLatestFeaturedProduct",
            path = "/api/marketplace/product/admin/featured/get_latest",
            method = "GET",
            queryKeys = setOf("product_id", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetFeaturedProductConfig",
            path = "/api/marketplace/product/admin/featured/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("op_type", "config", "entity_type")
        ),
        BamEndpoint(
            name = "publicSearchSuggest",
            path = "/api/marketplace/product/search/suggest",
            method = "GET",
            queryKeys = setOf("keyword", "entity_type", "page_num", "page_size", "entity_types", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicReportUserAction",
            path = "/api/marketplace/product/user/action",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "operation_type")
        ),
        BamEndpoint(
            name = "publicSearchProduct",
            path = "/api/marketplace/product/search",
            method = "GET",
            queryKeys = setOf("keyword", "page_num", "page_size", "entity_type", "sort_type", "publish_mode", "model_ids", "bot_mod_type", "components", "publish_platform_ids", "category_ids", "is_official", "is_recommend", "entity_types", "plugin_type", "product_paid_type", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetProductFilter",
            path = "/api/marketplace/product/filters",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetFeaturedProductPreviewID",
            path = "/api/marketplace/product/admin/featured/get_preview_id",
            method = "GET",
            queryKeys = setOf("id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicPreviewURL",
            path = "/api/marketplace/product/url/preview",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("type", "challenge", "schema", "header", "event")
        ),
        BamEndpoint(
            name = "publicGetCurrentFeaturedProduct",
            path = "/api/marketplace/product/featured/get_current",
            method = "GET",
            queryKeys = setOf("entity_type", "PreviewID", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetBotScoreList",
            path = "/api/marketplace/product/admin/score/bots",
            method = "GET",
            queryKeys = setOf("page_size", "page_num", "period_type", "product_ids", "bot_ids", "total_score_min", "total_score_max", "static_score_min", "static_score_max", "conversation_score_min", "conversation_score_max", "last_listing_at_begin", "last_listing_at_end", "sort_type", "dynamic_score_min", "dynamic_score_max", "is_recommended", "has_been_checked", "evaluation_score_min", "evaluation_score_max"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicDuplicateProduct",
            path = "/api/marketplace/product/duplicate",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "entity_type", "space_id", "name", "folder_id")
        ),
        BamEndpoint(
            name = "publicSearchNLSuggest",
            path = "/api/marketplace/product/search/nl/suggest",
            method = "GET",
            queryKeys = setOf("keyword", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetTopicPreviewID",
            path = "/api/marketplace/product/admin/topic/get_preview_id",
            method = "GET",
            queryKeys = setOf("id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetTopic",
            path = "/api/marketplace/product/admin/topic/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("op_type", "topic")
        ),
        BamEndpoint(
            name = "publicGetCurrentTopicList",
            path = "/api/marketplace/product/topic/get_current",
            method = "GET",
            queryKeys = setOf("entity_type", "preview_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminDeleteTopic",
            path = "/api/marketplace/product/admin/topic/delete",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id")
        ),
        BamEndpoint(
            name = "adminGetTopicList",
            path = "/api/marketplace/product/admin/topic/list",
            method = "GET",
            queryKeys = setOf("begin_time_second", "end_time_second", "entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminUpdateTopicStatus",
            path = "/api/marketplace/product/admin/topic/update_status",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "status")
        ),
        BamEndpoint(
            name = "publicGetProductShareDetail",
            path = "/api/marketplace/product/share/detail",
            method = "GET",
            queryKeys = setOf("share_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicCreateProductShare",
            path = "/api/marketplace/product/share/create",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "product_share_type", "product_share_scene", "share_bot_conversation")
        ),
        BamEndpoint(
            name = "publicTransMD",
            path = "/api/marketplace/product/translate/md",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("input", "target_language")
        ),
        BamEndpoint(
            name = "publicTransText",
            path = "/api/marketplace/product/translate/text",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("inputs", "target_language")
        ),
        BamEndpoint(
            name = "publicGetSupportLang",
            path = "/api/marketplace/product/langs",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminMarkProduct",
            path = "/api/marketplace/product/admin/score/mark",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids", "mark_type")
        ),
        BamEndpoint(
            name = "publicGenerateProductListingInfo",
            path = "/api/marketplace/product/generate_listing_info",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("generate_type", "entity")
        ),
        BamEndpoint(
            name = "publicGetUserProductList",
            path = "/api/marketplace/product/user_product/list",
            method = "GET",
            queryKeys = setOf("entity_type", "cursor", "limit", "source", "begin_at", "end_at", "user_id", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetUserProductCount",
            path = "/api/marketplace/product/user_product/count",
            method = "GET",
            queryKeys = setOf("source", "entity_types", "user_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "douyinRegister",
            path = "/NS5J4lCu75.txt",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetGlobalProductDetail",
            path = "/api/marketplace/product/detail/global",
            method = "GET",
            queryKeys = setOf("entity_type", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminActivateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/activate",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("entity_type", "product_id")
        ),
        BamEndpoint(
            name = "adminGetGlobalProductHistory",
            path = "/api/marketplace/product/admin/global_product/history",
            method = "GET",
            queryKeys = setOf("entity_type", "page_num", "page_size", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminUpdateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/update",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("entity_type", "product_name", "product_desc", "skus", "sale_channel", "distributor", "DimensionAttrs")
        ),
        BamEndpoint(
            name = "publicGetFeedList",
            path = "/api/marketplace/product/feed/list",
            method = "GET",
            queryKeys = setOf("cursor", "size", "feed_type_list"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetTemplateWhiteListConfig",
            path = "/api/marketplace/product/template/white_list/config",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicCheckUserInTemplateWhiteList",
            path = "/api/marketplace/product/template/white_list/check_user",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicUploadImage",
            path = "/api/marketplace/product/image/upload",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            name = "openAPIDuplicateTemplate",
            path = "/v1/templates/:template_id/duplicate",
            method = "POST",
            queryKeys = setOf("template_id"),
            bodyKeys = setOf("workspace_id", "name")
        ),
        BamEndpoint(
            name = "adminGetPluginInfo",
            path = "/api/marketplace/product/admin/plugin/info",
            method = "GET",
            queryKeys = setOf("plugin_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetCustomerCaseList",
            path = "/api/marketplace/product/customer_case_list",
            method = "GET",
            queryKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetLandingInfo",
            path = "/api/marketplace/product/landing_info",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetLandingConfig",
            path = "/api/marketplace/product/admin/landing/config",
            method = "GET",
            queryKeys = setOf("config_type", "page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetDeveloperVoice",
            path = "/api/marketplace/product/developer_voice",
            method = "GET",
            queryKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetLandingConfig",
            path = "/api/marketplace/product/admin/landing/config/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("config_type", "op_type", "top_templates", "templates", "customer_logos", "topics", "developer_voices", "customer_cases", "partners", "solutions")
        ),
        BamEndpoint(
            name = "adminGetCustomerCaseTag",
            path = "/api/marketplace/product/admin/landing/customer_case_tag",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetImageURL",
            path = "/api/marketplace/product/image/get_url",
            method = "GET",
            queryKeys = setOf("uri"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetImageUploadToken",
            path = "/api/marketplace/product/image/get_upload_token",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicSignAgreement",
            path = "/api/marketplace/product/sign_agreement",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "enterprise_id")
        ),
        BamEndpoint(
            name = "publicGetProductManageList",
            path = "/api/marketplace/product/manage_list",
            method = "GET",
            queryKeys = setOf("page_num", "page_size", "entity_types", "organization_id", "space_id", "statuses"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetListingPriceRange",
            path = "/api/marketplace/product/listing_price_range",
            method = "GET",
            queryKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetPartnerTag",
            path = "/api/marketplace/product/admin/landing/partner_tag",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetEntityCommercialSetting",
            path = "/api/marketplace/product/entity_commercial_setting",
            method = "GET",
            queryKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminRejectListingProduct",
            path = "/api/marketplace/product/admin/reject_listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "reject_reason", "reject_reason_detail")
        ),
        BamEndpoint(
            name = "publicGetBuildLeadsFormSchema",
            path = "/api/marketplace/product/build_leads_form/schema",
            method = "GET",
            queryKeys = setOf("product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicSubmitBuildLeadsForm",
            path = "/api/marketplace/product/build_leads_form/submit",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("verify_ticket", "phone", "form_data", "product_id")
        ),
        BamEndpoint(
            name = "openAPIListPlugin",
            path = "/v1/stores/plugins",
            method = "GET",
            queryKeys = setOf("keyword", "is_official", "category_id", "category_ids", "page_num", "page_size", "sort_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "openAPIListCategory",
            path = "/v1/stores/categories",
            method = "GET",
            queryKeys = setOf("entity_type", "page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetProductCallInfo",
            path = "/api/marketplace/product/call_info",
            method = "GET",
            queryKeys = setOf("entity_type", "entity_id", "enterprise_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetEnterpriseProductList",
            path = "/api/marketplace/product/enterprise_product/list",
            method = "GET",
            queryKeys = setOf("enterprise_id", "entity_types", "page_num", "page_size", "statuses", "keyword", "is_official", "category_id", "paid_type", "plugin_type", "draft_status", "current_agent_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicBatchUnlistingEnterpriseProduct",
            path = "/api/marketplace/product/enterprise_product/batch_unlisting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids", "enterprise_id")
        ),
        BamEndpoint(
            name = "publicAddPublicProductToEnterpriseStore",
            path = "/api/marketplace/product/enterprise_product/add",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("enterprise_id", "product_ids")
        ),
        BamEndpoint(
            name = "publicDeleteCozeCodingSkill",
            path = "/api/marketplace/product/coze_coding_skill/delete",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id")
        ),
        BamEndpoint(
            name = "publicListCozeCodingSkill",
            path = "/api/marketplace/product/coze_coding_skill/list",
            method = "GET",
            queryKeys = setOf("cursor", "limit", "only_user_created"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetOpLog",
            path = "/api/marketplace/product/admin/op_log",
            method = "GET",
            queryKeys = setOf("page_num", "page_size", "product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminApproveListingProduct",
            path = "/api/marketplace/product/admin/approve_listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "listing_config")
        ),
        BamEndpoint(
            name = "publicRejectListingProduct",
            path = "/api/marketplace/product/reject_listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_draft_id", "reject_reason")
        ),
        BamEndpoint(
            name = "publicApproveListingProduct",
            path = "/api/marketplace/product/approve_listing",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_draft_id")
        ),
        BamEndpoint(
            name = "publicGetUserEnabledSkills",
            path = "/api/marketplace/product/skill/enabled_skills",
            method = "GET",
            queryKeys = setOf("keyword", "sort_strategy", "first_party_skill_source", "agent_id", "project_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicInstallSkill",
            path = "/api/marketplace/product/skill/install",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "skip_check_conflict", "agent_id")
        ),
        BamEndpoint(
            name = "publicSetSkillPinStatus",
            path = "/api/marketplace/product/skill/set_pin_status",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "pin_status")
        ),
        BamEndpoint(
            name = "publicGetUserSkills",
            path = "/api/marketplace/product/skill/user_skill",
            method = "GET",
            queryKeys = setOf("cursor", "page_size", "sources", "owner_type", "keyword", "sort_strategy", "agent_id", "sync_status", "scope", "first_party_skill_source"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicSetSkillEnableStatus",
            path = "/api/marketplace/product/skill/set_enable_status",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "status", "need_replace", "skip_check_conflict", "agent_id")
        ),
        BamEndpoint(
            name = "publicGetStoreBanner",
            path = "/api/marketplace/product/store_banner",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicSetUserSkillEnvVar",
            path = "/api/marketplace/product/skill/set_env_var",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "vars", "version")
        ),
        BamEndpoint(
            name = "adminGetProductDetail",
            path = "/api/marketplace/product/admin/detail",
            method = "GET",
            queryKeys = setOf("product_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetProductSubsidyConfig",
            path = "/api/marketplace/product/admin/subsidy_config/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("sku_id", "subsidy_config")
        ),
        BamEndpoint(
            name = "adminGetSubsidyPrices",
            path = "/api/marketplace/product/admin/subsidy_prices",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetInReviewProductDetail",
            path = "/api/marketplace/product/admin/in_review_detail",
            method = "GET",
            queryKeys = setOf("product_draft_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicRemoveSkill",
            path = "/api/marketplace/product/skill/remove",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id", "scope")
        ),
        BamEndpoint(
            name = "publicGetEnterpriseProductsInReview",
            path = "/api/marketplace/product/enterprise_product/in_review",
            method = "GET",
            queryKeys = setOf("cursor", "page_size", "enterprise_id", "entity_types"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicGetSkillEnvVar",
            path = "/api/marketplace/product/skill/env_var",
            method = "GET",
            queryKeys = setOf("skill_id", "version"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicReorderUserSkill",
            path = "/api/marketplace/product/skill/reorder",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "prev_skill_id", "next_skill_id")
        ),
        BamEndpoint(
            name = "publicCalcSubscriptionPrices",
            path = "/api/marketplace/product/calc_subscription_prices",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("monthly_base_price")
        ),
        BamEndpoint(
            name = "publicGetSkillStats",
            path = "/api/marketplace/product/skill/stats",
            method = "GET",
            queryKeys = setOf("skill_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminAddGlobalProductSKU",
            path = "/api/marketplace/product/admin/global_product/add_sku",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "skus")
        ),
        BamEndpoint(
            name = "adminDeactivateGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/deactivate",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            name = "adminUpdateGlobalProductSKU",
            path = "/api/marketplace/product/admin/global_product/update_sku",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "sku_id", "sku_title", "price", "pricing_config", "cloud_drive_capacity_extra")
        ),
        BamEndpoint(
            name = "adminReApproveProduct",
            path = "/api/marketplace/product/admin/reapprove",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("draft_id")
        ),
        BamEndpoint(
            name = "adminReListingProduct",
            path = "/api/marketplace/product/admin/relisting",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id")
        ),
        BamEndpoint(
            name = "adminUpdateWhitelist",
            path = "/api/marketplace/product/admin/whitelist/update",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scope", "dimension", "add_target_ids", "remove_target_ids")
        ),
        BamEndpoint(
            name = "adminGetWhitelist",
            path = "/api/marketplace/product/admin/whitelist/get",
            method = "GET",
            queryKeys = setOf("scope"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminGetGlobalProduct",
            path = "/api/marketplace/product/admin/global_product/get",
            method = "GET",
            queryKeys = setOf("entity_type", "sale_channel", "distributor", "dimension_attrs", "latest"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetProductIndustryCategories",
            path = "/api/marketplace/product/admin/industry_category/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "category_ids")
        ),
        BamEndpoint(
            name = "adminSaveIndustryCategories",
            path = "/api/marketplace/product/admin/industry_categories/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("categories")
        ),
        BamEndpoint(
            name = "adminSaveProductLabels",
            path = "/api/marketplace/product/admin/labels/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("entity_type", "labels")
        ),
        BamEndpoint(
            name = "adminListSkillSets",
            path = "/api/marketplace/product/admin/skill_set/list",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSaveEditorRecommendProducts",
            path = "/api/marketplace/product/admin/editor_recommend/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids")
        ),
        BamEndpoint(
            name = "adminListProductIndustryCategories",
            path = "/api/marketplace/product/admin/industry_category/list",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicListProductLabels",
            path = "/api/marketplace/product/label/list",
            method = "GET",
            queryKeys = setOf("product_entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetProductLabels",
            path = "/api/marketplace/product/admin/labels/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "label_ids")
        ),
        BamEndpoint(
            name = "adminSaveSkillSet",
            path = "/api/marketplace/product/admin/skill_set/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_set")
        ),
        BamEndpoint(
            name = "adminSetIndustryCategoryProductSort",
            path = "/api/marketplace/product/admin/industry_categories/product_sort/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("category_id", "product_ids")
        ),
        BamEndpoint(
            name = "adminListProductLabels",
            path = "/api/marketplace/product/admin/labels/list",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminSetProductExtraAttr",
            path = "/api/marketplace/product/admin/extra_attr/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "skill_extra_attr")
        ),
        BamEndpoint(
            name = "publicListIndustryCategories",
            path = "/api/marketplace/product/industry_category/list",
            method = "GET",
            queryKeys = setOf("entity_type"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminListIndustryTemplates",
            path = "/api/marketplace/product/admin/industry_template/list",
            method = "GET",
            queryKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicListIndustryTemplates",
            path = "/api/marketplace/product/industry_template/list",
            method = "GET",
            queryKeys = setOf("page_num", "page_size"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "adminUpdateIndustryTemplateStatus",
            path = "/api/marketplace/product/admin/industry_template/status/update",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("id", "status")
        ),
        BamEndpoint(
            name = "adminSaveIndustryTemplate",
            path = "/api/marketplace/product/admin/industry_template/save",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("industry_template")
        ),
        BamEndpoint(
            name = "adminSetSkillSetSort",
            path = "/api/marketplace/product/admin/skill_set/sort/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_set_ids")
        ),
        BamEndpoint(
            name = "publicListProjectAgentSkills",
            path = "/api/marketplace/product/skill/project_agent_skills",
            method = "GET",
            queryKeys = setOf("project_id", "cursor", "owned_agents_only", "first_party_skill_source"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicCheckSkillsInstalled",
            path = "/api/marketplace/product/skill/check_installed",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_ids", "skill_ids", "skill_set_ids")
        ),
        BamEndpoint(
            name = "publicGenerateSkillDatasetSchema",
            path = "/api/marketplace/product/skill/generate_dataset_schema",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id")
        ),
        BamEndpoint(
            name = "adminSetOfficialCandidateProduct",
            path = "/api/marketplace/product/admin/official_candidate/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids", "is_cancel")
        ),
        BamEndpoint(
            name = "adminSetProductOpTag",
            path = "/api/marketplace/product/admin/op_tag/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_ids", "tags", "is_cancel")
        ),
        BamEndpoint(
            name = "publicCleanSkillDraft",
            path = "/api/marketplace/product/skill/clean_draft",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id")
        ),
        BamEndpoint(
            name = "adminSetProductLabelSort",
            path = "/api/marketplace/product/admin/labels/sort/set",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("label_ids")
        ),
        BamEndpoint(
            name = "publicPublishSkillWithAssets",
            path = "/api/marketplace/product/skill/publish_with_assets",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("data")
        ),
        BamEndpoint(
            name = "publicInstallUserSkillToAgent",
            path = "/api/marketplace/product/skill/user_skill/install",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("skill_id", "agent_id")
        ),
        BamEndpoint(
            name = "publicGetSkillSourceOptions",
            path = "/api/marketplace/product/skill/source_options",
            method = "GET",
            queryKeys = emptySet(),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicSyncAgentSkills",
            path = "/api/marketplace/product/skill/sync_agent_skills",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("agent_id", "skill_ids")
        ),
        BamEndpoint(
            name = "adminUpsertExternalSKUs",
            path = "/api/marketplace/product/admin/bind_external_skus",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("patches")
        ),
        BamEndpoint(
            name = "publicGetGlobalProductDetailV2",
            path = "/api/marketplace/product/global_product/detail",
            method = "GET",
            queryKeys = setOf("entity_type", "sale_channel"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicPublishDesktopSkills",
            path = "/api/marketplace/product/skill/desktop/publish",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("device_id", "skills", "agent_ids")
        ),
        BamEndpoint(
            name = "publicGetUserSkillCounter",
            path = "/api/marketplace/product/skill/user_skill/counter",
            method = "GET",
            queryKeys = setOf("source", "device_id"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicBatchGetDesktopSkillSyncStatus",
            path = "/api/marketplace/product/skill/desktop/sync_status",
            method = "GET",
            queryKeys = setOf("device_id", "skill_paths"),
            bodyKeys = emptySet()
        ),
        BamEndpoint(
            name = "publicCheckWhitelist",
            path = "/api/marketplace/product/whitelist/check",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("scope")
        ),
        BamEndpoint(
            name = "publicInstallProduct",
            path = "/api/marketplace/product/install",
            method = "POST",
            queryKeys = emptySet(),
            bodyKeys = setOf("product_id", "agent_id")
        ),
        BamEndpoint(
            name = "adminGetProductEntityInfo",
            path = "/api/marketplace/product/admin/entity_info/get",
            method = "GET",
            queryKeys = setOf("entity_type", "entity_id"),
            bodyKeys = emptySet()
        ),
    )
}
