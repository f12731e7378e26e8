/*
 * Declares, as plain data, the catalogue of deployment endpoints under /api/coding/deployment.
 * Each operation gets one BamEndpoint, built positionally from an operation id, a path, a method
 * string and two sets of parameter names. Nothing here sends requests or checks values: the object
 * builds a private list once and exposes it through a getter, so every caller sees the same
 * entries in declaration order. The earlier entries are keyed mostly by project_id and mix GET and
 * POST. Every /v2/ entry uses POST with an empty query set and carries its inputs, most often
 * app_id, in the body.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamEndpoint

/**
 * As a Kotlin object this has a single instance, created on first access, so endpointList is built
 * only once. The method strings are only the uppercase literals "GET" and "POST". Every GET entry
 * puts its names in the query set and leaves the body set empty, and every POST entry does the
 * reverse but one: publicReportUserAnalytics takes project_id and did as query names and events as
 * its body field. publicGetHelpCenterLink and publicGetEstimateHostedCost declare no names at all,
 * with both sets empty.
 */
object DeployApiApiContract {

    // Each entry: operation id, path, HTTP method, query parameter names, body field names
    private val endpointList: List<BamEndpoint> = listOf(
        BamEndpoint(
            "publicCreateDeployHistory",
            "/api/coding/deployment/deploy_history/create",
            "POST",
            setOf(),
            setOf("project_id", "is_sync_db_to_prod", "encrypt_env_variable", "table_sync_configs", "encrypt_deploy", "commit_hash", "connector_configs", "deploy_config", "service_type", "computer_id")
        ),
        BamEndpoint(
            "publicRollbackDeployHistory",
            "/api/coding/deployment/deploy_history/rollback",
            "POST",
            setOf(),
            setOf("project_id", "target_deploy_history_id", "rollback_database")
        ),
        BamEndpoint(
            "publicCancelDeployHistory",
            "/api/coding/deployment/deploy_history/cancel",
            "POST",
            setOf(),
            setOf("project_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicGetDeployConfig",
            "/api/coding/deployment/deploy_config/get",
            "GET",
            setOf("project_id", "commit_hash"),
            setOf()
        ),
        BamEndpoint(
            "publicListDeployHistory",
            "/api/coding/deployment/deploy_history/list",
            "GET",
            setOf("project_id", "page_token", "page_size"),
            setOf()
        ),
        BamEndpoint(
            "publicSearchRuntimeLog",
            "/api/coding/deployment/runtime_log/search",
            "GET",
            setOf("project_id", "deploy_history_id", "start_time", "end_time", "limit", "cursor", "query", "level"),
            setOf()
        ),
        BamEndpoint(
            "publicGetDeployHistory",
            "/api/coding/deployment/deploy_history/get",
            "GET",
            setOf("project_id", "deploy_history_id"),
            setOf()
        ),
        BamEndpoint(
            "publicBindCertificate",
            "/api/coding/deployment/certificate/bind",
            "POST",
            setOf(),
            setOf("project_id", "certificate_id", "domain")
        ),
        BamEndpoint(
            "publicApplyFreeCertificate",
            "/api/coding/deployment/certificate/apply_free",
            "POST",
            setOf(),
            setOf("project_id", "domain", "auto_renew_free_cert")
        ),
        BamEndpoint(
            "publicListDomainRelated",
            "/api/coding/deployment/domain_related/list",
            "GET",
            setOf("project_id", "unit_type"),
            setOf()
        ),
        BamEndpoint(
            "publicDeleteDomainRelated",
            "/api/coding/deployment/domain_related/delete",
            "POST",
            setOf(),
            setOf("project_id", "domain")
        ),
        BamEndpoint(
            "publicCreateDomainRelated",
            "/api/coding/deployment/domain_related/create",
            "POST",
            setOf(),
            setOf("project_id", "domain")
        ),
        BamEndpoint(
            "publicGetDeployUnit",
            "/api/coding/deployment/deploy_unit/get",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetCertificateDetail",
            "/api/coding/deployment/certificate/get",
            "GET",
            setOf("project_id", "certificate_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetDomainRelated",
            "/api/coding/deployment/domain_related/get",
            "GET",
            setOf("project_id", "domain"),
            setOf()
        ),
        BamEndpoint(
            "publicListVolcanoDomain",
            "/api/coding/deployment/volcano_domain/list",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicListVolcanoCertificate",
            "/api/coding/deployment/certificate/list_volcano",
            "GET",
            setOf("project_id", "domain"),
            setOf()
        ),
        BamEndpoint(
            "publicListProjectTraces",
            "/api/coding/deployment/traces/list",
            "POST",
            setOf(),
            setOf("project_id", "start_time", "end_time", "filter", "page_token", "page_size")
        ),
        BamEndpoint(
            "publicDownloadProjectTraces",
            "/api/coding/deployment/traces/download",
            "POST",
            setOf(),
            setOf("project_id", "start_time", "end_time", "filter")
        ),
        BamEndpoint(
            "publicGetProjectMetrics",
            "/api/coding/deployment/metrics/get",
            "GET",
            setOf("project_id", "time_range", "retention_days"),
            setOf()
        ),
        BamEndpoint(
            "publicDeleteDeployUnit",
            "/api/coding/deployment/deploy_unit/delete",
            "POST",
            setOf(),
            setOf("project_id", "deploy_unit_id")
        ),
        BamEndpoint(
            "publicGetHelpCenterLink",
            "/api/coding/deployment/help_center/link",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "publicCheckRollbackDatabase",
            "/api/coding/deployment/deploy_history/check_rollback_database",
            "GET",
            setOf("project_id", "deploy_history_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetMiniProgramPreview",
            "/api/coding/deployment/mini_program/preview",
            "GET",
            setOf("project_id", "app_id", "connector_id"),
            setOf()
        ),
        BamEndpoint(
            "publicSubmitAuthCode",
            "/api/coding/deployment/auth/submit_code",
            "POST",
            setOf(),
            setOf("project_id", "connector_id", "code", "verify_state", "auth_params")
        ),
        BamEndpoint(
            "publicGetAuthStatus",
            "/api/coding/deployment/auth/status",
            "POST",
            setOf(),
            setOf("project_id", "connector_id", "redirect_url")
        ),
        BamEndpoint(
            "publicBindAuth",
            "/api/coding/deployment/auth/bind",
            "POST",
            setOf(),
            setOf("project_id", "connector_id", "redirect_url", "auth_params", "override")
        ),
        BamEndpoint(
            "publicUnbindAuth",
            "/api/coding/deployment/auth/unbind",
            "POST",
            setOf(),
            setOf("project_id", "connector_id")
        ),
        BamEndpoint(
            "publicGetBoundProject",
            "/api/coding/deployment/connector/get_bound_project",
            "GET",
            setOf("connector_id", "related_id"),
            setOf()
        ),
        BamEndpoint(
            "publicUpdateDomainRelated",
            "/api/coding/deployment/domain_related/update",
            "POST",
            setOf(),
            setOf("project_id", "domain", "auto_renew_free_cert", "visit_status", "next_primary_domain")
        ),
        BamEndpoint(
            "publicGetCertificateQuota",
            "/api/coding/deployment/certificate/quota",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicListDomainCertificates",
            "/api/coding/deployment/certificate/list",
            "GET",
            setOf("project_id", "domain"),
            setOf()
        ),
        BamEndpoint(
            "publicUnpublishConnector",
            "/api/coding/deployment/connector/unpublish_project",
            "POST",
            setOf(),
            setOf("project_id", "connector_ids")
        ),
        BamEndpoint(
            "publicListConnector",
            "/api/coding/deployment/connector/list",
            "GET",
            setOf("project_id", "project_publish_status"),
            setOf()
        ),
        BamEndpoint(
            "publicPublishConnector",
            "/api/coding/deployment/connector/publish_project",
            "POST",
            setOf(),
            setOf("project_id", "connector_configs")
        ),
        BamEndpoint(
            "publicGetDeployCount",
            "/api/coding/deployment/deploy_history/get_count",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "getRuntimeLogCount",
            "/api/coding/deployment/runtime_log/count",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicExchangeFeishuAuthCode",
            "/api/coding/deployment/feishu/auth/exchange_code",
            "POST",
            setOf(),
            setOf("project_id", "code", "verify_state")
        ),
        BamEndpoint(
            "publicRevokeFeishuAuth",
            "/api/coding/deployment/feishu/auth/revoke",
            "POST",
            setOf(),
            setOf("project_id")
        ),
        BamEndpoint(
            "publicUpdateDefaultDomainPrefix",
            "/api/coding/deployment/domain_related/update_default_prefix",
            "POST",
            setOf(),
            setOf("project_id", "prefix")
        ),
        BamEndpoint(
            "publicFeishuWebhookEvent",
            "/api/coding/deployment/feishu/webhook/event",
            "POST",
            setOf(),
            setOf("body")
        ),
        BamEndpoint(
            "publicCheckCreateDomainRelated",
            "/api/coding/deployment/domain_related/check_create",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetHostedUsageMonthly",
            "/api/coding/deployment/hosted_usage/monthly",
            "GET",
            setOf("project_id", "bill_month"),
            setOf()
        ),
        BamEndpoint(
            "publicGetEstimateHostedCost",
            "/api/coding/deployment/hosted_usage/estimate_cost",
            "GET",
            setOf(),
            setOf()
        ),
        BamEndpoint(
            "publicGetDeployHistoryLog",
            "/api/coding/deployment/deploy_history/log",
            "GET",
            setOf("deploy_history_id", "key"),
            setOf()
        ),
        BamEndpoint(
            "publicGetMPICPStatus",
            "/api/coding/deployment/mini_program/icp_status",
            "GET",
            setOf("project_id", "app_id", "connector_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetOnlineDeployHistory",
            "/api/coding/deployment/deploy_history/get_online",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicNeedExpansion",
            "/api/coding/deployment/deploy_config/need_expansion",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetDeployConfigRecommend",
            "/api/coding/deployment/deploy_config/get_recommend",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicGetUserAnalyticsMetrics",
            "/api/coding/deployment/metrics/user_analytics/get",
            "GET",
            setOf("project_id", "time_range"),
            setOf()
        ),
        BamEndpoint(
            "publicPauseDeployUnit",
            "/api/coding/deployment/deploy_unit/pause",
            "POST",
            setOf(),
            setOf("project_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicStopDeployUnit",
            "/api/coding/deployment/deploy_unit/stop",
            "POST",
            setOf(),
            setOf("project_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicResumeDeployUnit",
            "/api/coding/deployment/deploy_unit/resume",
            "POST",
            setOf(),
            setOf("project_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicReportUserAnalytics",
            "/api/coding/deployment/analytics/report",
            "POST",
            setOf("project_id", "did"),
            setOf("events")
        ),
        BamEndpoint(
            "publicCreateDefaultDomainRelated",
            "/api/coding/deployment/domain_related/create_default",
            "POST",
            setOf(),
            setOf("project_id", "prefix")
        ),
        BamEndpoint(
            "publicGetProtectionConfig",
            "/api/coding/deployment/protection_config/get",
            "GET",
            setOf("project_id"),
            setOf()
        ),
        BamEndpoint(
            "publicUpdateProtectionConfig",
            "/api/coding/deployment/protection_config/update",
            "POST",
            setOf(),
            setOf("project_id", "config")
        ),
        BamEndpoint(
            "publicAuthRedirect",
            "/api/coding/deployment/auth/redirect",
            "GET",
            setOf("url"),
            setOf()
        ),
        BamEndpoint(
            "publicAuthCallback",
            "/api/coding/deployment/auth/callback",
            "GET",
            setOf("redirect_url"),
            setOf()
        ),
        BamEndpoint(
            "publicListProjectByComputer",
            "/api/coding/deployment/computer/project/list",
            "GET",
            setOf("computer_id"),
            setOf()
        ),
        BamEndpoint(
            "publicCreateDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/create",
            "POST",
            setOf(),
            setOf("project_id", "app_id", "application_type", "commit_hash", "name", "source_root", "is_sync_db_to_prod", "encrypt_env_variable", "table_sync_configs", "encrypt_deploy", "connector_configs", "deploy_config", "service_type", "computer_id", "source_package_base64", "coze_file_content", "pre_deploy_history_id", "upload_receipt", "source_package_size_bytes")
        ),
        BamEndpoint(
            "publicCancelDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/cancel",
            "POST",
            setOf(),
            setOf("app_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicRollbackDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/rollback",
            "POST",
            setOf(),
            setOf("app_id", "target_deploy_history_id", "rollback_database")
        ),
        BamEndpoint(
            "publicCheckRollbackDatabaseV2",
            "/api/coding/deployment/v2/deploy_history/check_rollback_database",
            "POST",
            setOf(),
            setOf("app_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicCreateDomainRelatedV2",
            "/api/coding/deployment/v2/domain/create",
            "POST",
            setOf(),
            setOf("app_id", "domain")
        ),
        BamEndpoint(
            "publicResumeDeployApplicationV2",
            "/api/coding/deployment/v2/application/resume",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicGetRuntimeLogCountV2",
            "/api/coding/deployment/v2/runtime_log/count",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicListDeployApplicationV2",
            "/api/coding/deployment/v2/deploy_app/list",
            "POST",
            setOf(),
            setOf("page_token", "page_size", "sort_by", "sort_desc")
        ),
        BamEndpoint(
            "publicGetDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/get",
            "POST",
            setOf(),
            setOf("app_id", "deploy_history_id")
        ),
        BamEndpoint(
            "publicSearchRuntimeLogV2",
            "/api/coding/deployment/v2/runtime_log/search",
            "POST",
            setOf(),
            setOf("app_id", "start_time", "end_time", "limit", "cursor", "query", "level")
        ),
        BamEndpoint(
            "publicStopDeployApplicationV2",
            "/api/coding/deployment/v2/application/stop",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicListDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/list",
            "POST",
            setOf(),
            setOf("app_id", "page_token", "page_size")
        ),
        BamEndpoint(
            "publicListDomainRelatedV2",
            "/api/coding/deployment/v2/domain/list",
            "POST",
            setOf(),
            setOf("app_id", "unit_type")
        ),
        BamEndpoint(
            "publicGetDeployApplicationV2",
            "/api/coding/deployment/v2/deploy_app/get",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicGetOnlineDeployHistoryV2",
            "/api/coding/deployment/v2/deploy_history/get_online",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicGetDeployConfigV2",
            "/api/coding/deployment/v2/deploy_config/get",
            "POST",
            setOf(),
            setOf("project_id", "app_id", "commit_hash", "coze_file_content", "application_type")
        ),
        BamEndpoint(
            "publicGetDeployHistoryLogV2",
            "/api/coding/deployment/v2/deploy_history/log",
            "POST",
            setOf(),
            setOf("app_id", "deploy_history_id", "key")
        ),
        BamEndpoint(
            "publicGetApplicationMetricsV2",
            "/api/coding/deployment/v2/metrics/get",
            "POST",
            setOf(),
            setOf("app_id", "time_range")
        ),
        BamEndpoint(
            "publicGetDeployCountV2",
            "/api/coding/deployment/v2/deploy_history/get_count",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicUpdateDeployApplicationV2",
            "/api/coding/deployment/v2/deploy_app/update",
            "POST",
            setOf(),
            setOf("app_id", "name")
        ),
        BamEndpoint(
            "publicGetHostedUsageMonthlyV2",
            "/api/coding/deployment/v2/hosted_usage/monthly",
            "POST",
            setOf(),
            setOf("app_id", "bill_month")
        ),
        BamEndpoint(
            "publicPauseDeployApplicationV2",
            "/api/coding/deployment/v2/application/pause",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicGetUserAnalyticsMetricsV2",
            "/api/coding/deployment/v2/metrics/user_analytics/get",
            "POST",
            setOf(),
            setOf("app_id", "time_range")
        ),
        BamEndpoint(
            "publicPreDeployUploadV2",
            "/api/coding/deployment/v2/deploy_history/pre_upload",
            "POST",
            setOf(),
            setOf("project_id", "app_id", "application_type", "commit_hash", "name", "source_root", "is_sync_db_to_prod", "encrypt_env_variable", "table_sync_configs", "encrypt_deploy", "connector_configs", "deploy_config", "service_type", "computer_id", "coze_file_content", "source_package_size_bytes", "idempotency_key")
        ),
        BamEndpoint(
            "publicDeleteDeployApplicationV2",
            "/api/coding/deployment/v2/deploy_app/delete",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicUpdateDefaultDomainPrefixV2",
            "/api/coding/deployment/v2/domain/update_default_prefix",
            "POST",
            setOf(),
            setOf("app_id", "prefix")
        ),
        BamEndpoint(
            "publicGetOnlineEnvironmentV2",
            "/api/coding/deployment/v2/environment/get_online",
            "POST",
            setOf(),
            setOf("app_id")
        ),
        BamEndpoint(
            "publicAuthorizeMiniProgramV2",
            "/api/coding/deployment/v2/mini_program/auth",
            "POST",
            setOf(),
            setOf("project_id", "app_id", "connector_id", "redirect_url", "code", "verify_state")
        ),
        BamEndpoint(
            "publicCreateMiniProgramPreviewV2",
            "/api/coding/deployment/v2/mini_program/preview",
            "POST",
            setOf(),
            setOf("project_id", "app_id", "connector_id", "source_package_base64")
        )
    )

    /**
     * This custom getter returns the private endpointList itself, so every read yields the same
     * List instance rather than a fresh copy, and the List type declares no mutators for callers
     * to use. Lookups by operation id must match spellings exactly. Every id starts with "public"
     * except getRuntimeLogCount. Versioned pairs differ by the V2 suffix and often by shape: for
     * example, publicGetDeployCount is GET with query project_id, while publicGetDeployCountV2 is
     * POST with body app_id. Parameter names are snake_case strings such as deploy_history_id and
     * source_package_size_bytes.
     */
    val endpoints: List<BamEndpoint>
        get() = endpointList
}
