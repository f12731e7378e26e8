/*
 * Declares one suspend client call per BasicApiApiContract endpoint. Each call takes its request
 * object and returns a Result holding either the matching response or the failure. The contract
 * entry with the same name gives the call's path, its HTTP method and which request fields travel
 * as query keys or body keys.
 */
package com.elroren.api.basic_api

/**
 * Methods with no default request (reportSubmit, updateEnterpriseAuditRouting,
 * publicUpdateUserProfile, publicUpdateUserProfileCheck) are exactly the POST endpoints in
 * BasicApiApiContract, whose fields travel in the body. Every GET method defaults to an empty
 * request. Each name matches the contract's name for its endpoint.
 */
interface BasicApiApi {
    /**
     * Posts object_type, object_id and detail in the body to /api/report/submit.
     */
    suspend fun reportSubmit(req: ReportPublicApiReportSubmitRequest): Result<ReportPublicApiReportSubmitResponse>
    /**
     * Filters by object ids, object type, report time range and reporter, with page_num and
     * page_size for paging, all as query keys.
     */
    suspend fun reportQuery(req: ReportAdminApiReportQueryRequest = ReportAdminApiReportQueryRequest()): Result<ReportAdminApiReportQueryResponse>
    suspend fun getReportDetail(req: ReportPublicApiGetReportDetailRequest = ReportPublicApiGetReportDetailRequest()): Result<ReportPublicApiGetReportDetailResponse>
    suspend fun getReportMeta(req: ReportPublicApiGetReportMetaRequest = ReportPublicApiGetReportMetaRequest()): Result<ReportPublicApiGetReportMetaResponse>
    suspend fun getReportTimes(req: ReportAdminApiGetReportTimesRequest = ReportAdminApiGetReportTimesRequest()): Result<ReportAdminApiGetReportTimesResponse>
    suspend fun listEnterpriseAuditRouting(req: AuditListEnterpriseAuditRoutingRequest = AuditListEnterpriseAuditRoutingRequest()): Result<AuditListEnterpriseAuditRoutingResponse>
    suspend fun listVolcanoAppID(req: AuditListVolcanoAppIDRequest = AuditListVolcanoAppIDRequest()): Result<AuditListVolcanoAppIDResponse>
    suspend fun listVolcanoContentSecurityBizType(req: AuditListVolcanoContentSecurityBizTypeRequest = AuditListVolcanoContentSecurityBizTypeRequest()): Result<AuditListVolcanoContentSecurityBizTypeResponse>
    /**
     * Posts enterprise_id and audit_routing_infos in the body. listEnterpriseAuditRouting reads
     * routing back by enterprise_id and routing_id.
     */
    suspend fun updateEnterpriseAuditRouting(req: AuditUpdateEnterpriseAuditRoutingRequest): Result<AuditUpdateEnterpriseAuditRoutingResponse>
    suspend fun getBasicAuditConf(req: ServiceGetBasicAuditConfRequest = ServiceGetBasicAuditConfRequest()): Result<ServiceGetBasicAuditConfResponse>
    suspend fun publicGetUserProfile(req: UserPublicApiGetUserProfileRequest = UserPublicApiGetUserProfileRequest()): Result<UserPublicApiGetUserProfileResponse>
    suspend fun publicUpdateUserProfile(req: UserPublicApiUpdateUserProfileRequest): Result<UserPublicApiUpdateUserProfileResponse>
    /**
     * Posts only user_unique_name. publicUpdateUserProfile sends that same key along with name,
     * avatar and signature.
     */
    suspend fun publicUpdateUserProfileCheck(req: UserPublicApiUpdateUserProfileCheckRequest): Result<UserPublicApiUpdateUserProfileCheckResponse>
}
