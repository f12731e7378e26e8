package com.elroren.api.basic_api

import com.elroren.api.BamEndpoint

/**
 * Routing table for BasicApiApi, keyed by methodName. Entries are listed in a different order from
 * the interface, so a lookup must go by name and never by index.
 */
object BasicApiApiContract {
    /**
     * Every GET entry lists its fields only under requestQueryFields, and every POST entry lists
     * them only under requestBodyFields. No endpoint splits its fields between query and body.
     * Field names are the snake_case wire keys, so renaming a request property means changing the
     * matching string here too. Each path is tied to a single method name; an added endpoint needs
     * both a unique methodName and a matching interface method.
     */
    val endpoints: List<BamEndpoint> = listOf(
        BamEndpoint(
            methodName = "publicUpdateUserProfileCheck",
            path = "/api/user/v2/update_profile_check",
            httpMethod = "POST",
            requestQueryFields = setOf(),
            requestBodyFields = setOf("user_unique_name"),
        ),
        BamEndpoint(
            methodName = "publicGetUserProfile",
            path = "/api/user/v2/get_profile",
            httpMethod = "GET",
            requestQueryFields = setOf("user_id", "bid"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "publicUpdateUserProfile",
            path = "/api/user/v2/update_profile",
            httpMethod = "POST",
            requestQueryFields = setOf(),
            requestBodyFields = setOf("user_unique_name", "name", "avatar", "signature"),
        ),
        BamEndpoint(
            methodName = "getReportMeta",
            path = "/api/report/get_meta",
            httpMethod = "GET",
            requestQueryFields = setOf("is_multi_user_project"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "reportQuery",
            path = "/api/report/query",
            httpMethod = "GET",
            requestQueryFields = setOf("object_id_list", "object_type", "report_time_begin", "report_time_end", "report_uid", "page_num", "page_size"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "reportSubmit",
            path = "/api/report/submit",
            httpMethod = "POST",
            requestQueryFields = setOf(),
            requestBodyFields = setOf("object_type", "object_id", "detail"),
        ),
        BamEndpoint(
            methodName = "getReportTimes",
            path = "/api/report/get_report_times",
            httpMethod = "GET",
            requestQueryFields = setOf("object_id_list", "object_type"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "listEnterpriseAuditRouting",
            path = "/api/audit/routing/enterprise/list",
            httpMethod = "GET",
            requestQueryFields = setOf("enterprise_id", "routing_id"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "listVolcanoAppID",
            path = "/api/audit/app_id/list",
            httpMethod = "GET",
            requestQueryFields = setOf("enterprise_id"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "listVolcanoContentSecurityBizType",
            path = "/api/audit/biz_type/list",
            httpMethod = "GET",
            requestQueryFields = setOf("enterprise_id", "app_id", "content_type"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "updateEnterpriseAuditRouting",
            path = "/api/audit/routing/enterprise/modify",
            httpMethod = "POST",
            requestQueryFields = setOf(),
            requestBodyFields = setOf("enterprise_id", "audit_routing_infos"),
        ),
        BamEndpoint(
            methodName = "getBasicAuditConf",
            path = "/api/audit/basic/conf",
            httpMethod = "GET",
            requestQueryFields = setOf("scene", "enterprise_id"),
            requestBodyFields = setOf(),
        ),
        BamEndpoint(
            methodName = "getReportDetail",
            path = "/api/report/get_detail",
            httpMethod = "GET",
            requestQueryFields = setOf("report_id"),
            requestBodyFields = setOf(),
        ),
    )
}
