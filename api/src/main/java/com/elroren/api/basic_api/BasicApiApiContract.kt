package com.elroren.api.basic_api

import com.elroren.api.BamEndpoint

/**
 * Routing table for BasicApiApi, keyed by name. Entries are listed in a different order from
 * the interface, so a lookup must go by name and never by index.
 */
object BasicApiApiContract {
    /**
     * Every GET entry lists its fields only under queryKeys, and every POST entry lists
     * them only under bodyKeys. No endpoint splits its fields between query and body.
     * Field names are the snake_case wire keys, so renaming a request property means changing the
     * matching string here too. Each path is tied to a single method name; an added endpoint needs
     * both a unique name and a matching interface method.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            name = "publicUpdateUserProfileCheck",
            path = "/api/user/v2/update_profile_check",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("user_unique_name"),
        ),
        BamEndpoint(
            name = "publicGetUserProfile",
            path = "/api/user/v2/get_profile",
            method = "GET",
            queryKeys = setOf("user_id", "bid"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "publicUpdateUserProfile",
            path = "/api/user/v2/update_profile",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("user_unique_name", "name", "avatar", "signature"),
        ),
        BamEndpoint(
            name = "getReportMeta",
            path = "/api/report/get_meta",
            method = "GET",
            queryKeys = setOf("is_multi_user_project"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "reportQuery",
            path = "/api/report/query",
            method = "GET",
            queryKeys = setOf("object_id_list", "object_type", "report_time_begin", "report_time_end", "report_uid", "page_num", "page_size"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "reportSubmit",
            path = "/api/report/submit",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("object_type", "object_id", "detail"),
        ),
        BamEndpoint(
            name = "getReportTimes",
            path = "/api/report/get_report_times",
            method = "GET",
            queryKeys = setOf("object_id_list", "object_type"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "listEnterpriseAuditRouting",
            path = "/api/audit/routing/enterprise/list",
            method = "GET",
            queryKeys = setOf("enterprise_id", "routing_id"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "listVolcanoAppID",
            path = "/api/audit/app_id/list",
            method = "GET",
            queryKeys = setOf("enterprise_id"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "listVolcanoContentSecurityBizType",
            path = "/api/audit/biz_type/list",
            method = "GET",
            queryKeys = setOf("enterprise_id", "app_id", "content_type"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "updateEnterpriseAuditRouting",
            path = "/api/audit/routing/enterprise/modify",
            method = "POST",
            queryKeys = setOf(),
            bodyKeys = setOf("enterprise_id", "audit_routing_infos"),
        ),
        BamEndpoint(
            name = "getBasicAuditConf",
            path = "/api/audit/basic/conf",
            method = "GET",
            queryKeys = setOf("scene", "enterprise_id"),
            bodyKeys = setOf(),
        ),
        BamEndpoint(
            name = "getReportDetail",
            path = "/api/report/get_detail",
            method = "GET",
            queryKeys = setOf("report_id"),
            bodyKeys = setOf(),
        ),
    )
}
