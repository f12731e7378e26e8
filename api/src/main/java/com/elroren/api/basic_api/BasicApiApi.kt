package com.elroren.api.basic_api

/**
 * Methods with no default request (reportSubmit, updateEnterpriseAuditRouting,
 * publicUpdateUserProfile, publicUpdateUserProfileCheck) are exactly the POST endpoints in
 * BasicApiApiContract, whose fields travel in the body. Every GET method defaults to an empty
 * request. Each name carries a suffix that the contract's methodName lacks, so only the part
 * before the suffix matches an endpoint.
 */
interface BasicApiApi {
    /**
     * Has no default because its object_type, object_id and detail are sent as the POST body.
     */
    suspend fun reportSubmit_gIAlu_s(req: ReportPublicApiReportSubmitRequest): Result<ReportPublicApiReportSubmitResponse>
    suspend fun reportQuery_gIAlu_s(req: ReportAdminApiReportQueryRequest = ReportAdminApiReportQueryRequest()): Result<ReportAdminApiReportQueryResponse>
    suspend fun getReportDetail_gIAlu_s(req: ReportPublicApiGetReportDetailRequest = ReportPublicApiGetReportDetailRequest()): Result<ReportPublicApiGetReportDetailResponse>
    suspend fun getReportMeta_gIAlu_s(req: ReportPublicApiGetReportMetaRequest = ReportPublicApiGetReportMetaRequest()): Result<ReportPublicApiGetReportMetaResponse>
    suspend fun getReportTimes_gIAlu_s(req: ReportAdminApiGetReportTimesRequest = ReportAdminApiGetReportTimesRequest()): Result<ReportAdminApiGetReportTimesResponse>
    suspend fun listEnterpriseAuditRouting_gIAlu_s(req: AuditListEnterpriseAuditRoutingRequest = AuditListEnterpriseAuditRoutingRequest()): Result<AuditListEnterpriseAuditRoutingResponse>
    suspend fun listVolcanoAppID_gIAlu_s(req: AuditListVolcanoAppIDRequest = AuditListVolcanoAppIDRequest()): Result<AuditListVolcanoAppIDResponse>
    suspend fun listVolcanoContentSecurityBizType_gIAlu_s(req: AuditListVolcanoContentSecurityBizTypeRequest = AuditListVolcanoContentSecurityBizTypeRequest()): Result<AuditListVolcanoContentSecurityBizTypeResponse>
    suspend fun updateEnterpriseAuditRouting_gIAlu_s(req: AuditUpdateEnterpriseAuditRoutingRequest): Result<AuditUpdateEnterpriseAuditRoutingResponse>
    suspend fun getBasicAuditConf_gIAlu_s(req: ServiceGetBasicAuditConfRequest = ServiceGetBasicAuditConfRequest()): Result<ServiceGetBasicAuditConfResponse>
    suspend fun publicGetUserProfile_gIAlu_s(req: UserPublicApiGetUserProfileRequest = UserPublicApiGetUserProfileRequest()): Result<UserPublicApiGetUserProfileResponse>
    suspend fun publicUpdateUserProfile_gIAlu_s(req: UserPublicApiUpdateUserProfileRequest): Result<UserPublicApiUpdateUserProfileResponse>
    suspend fun publicUpdateUserProfileCheck_gIAlu_s(req: UserPublicApiUpdateUserProfileCheckRequest): Result<UserPublicApiUpdateUserProfileCheckResponse>
}
