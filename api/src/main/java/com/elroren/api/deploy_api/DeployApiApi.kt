/*
 * Declares the suspend operations a client calls for deployment work: run and deploy counts,
 * metrics and analytics, custom domains and certificates, connectors, authorization binding,
 * deploy history and rollback, deploy units and applications, mini-program previews, runtime logs,
 * traces, and hosted usage and cost. Every method takes one request object and returns
 * kotlin.Result wrapping a matching response, so callers call from a coroutine and inspect success
 * or failure on the returned value. Many operations exist twice: an older form taking a
 * PublicDeploy request and a V2 form taking a PublicDeployV2 request. Most V2 forms reuse the
 * older response type, so code that reads a response serves both forms.
 */
package com.elroren.api.deploy_api

import kotlin.Result

/**
 * Default request arguments are fixed here for all implementations, because Kotlin does not let an
 * overriding function redeclare default values; changing a default in this interface changes it
 * for every implementer and caller at once.
 */
interface DeployApiApi {
    /**
     * Called with no argument, this sends a request built by the no-argument constructor of its
     * request type; the V2 form at publicGetRuntimeLogCountV2 has no default, so its caller must
     * always build the request.
     */
    suspend fun getRuntimeLogCount(req: PublicDeployGetRuntimeLogCountRequest = PublicDeployGetRuntimeLogCountRequest()): Result<PublicDeployGetRuntimeLogCountResponse>

    suspend fun publicGetProjectMetrics(req: PublicDeployGetProjectMetricsRequest = PublicDeployGetProjectMetricsRequest()): Result<PublicDeployGetProjectMetricsResponse>

    suspend fun publicGetUserAnalyticsMetrics(req: PublicDeployGetUserAnalyticsMetricsRequest = PublicDeployGetUserAnalyticsMetricsRequest()): Result<PublicDeployGetUserAnalyticsMetricsResponse>

    /**
     * Unlike the neighbouring metric reads, reporting has no default request, so a caller cannot
     * invoke it empty and must construct the request explicitly.
     */
    suspend fun publicReportUserAnalytics(req: PublicDeployReportUserAnalyticsRequest): Result<PublicDeployReportUserAnalyticsResponse>

    suspend fun publicGetDeployCount(req: PublicDeployGetDeployCountRequest = PublicDeployGetDeployCountRequest()): Result<PublicDeployGetDeployCountResponse>

    /**
     * Creating, updating and deleting a domain record require an explicit request, while reading
     * and listing them below accept defaults.
     */
    suspend fun publicCreateDomainRelated(req: PublicDeployCreateDomainRelatedRequest): Result<PublicDeployCreateDomainRelatedResponse>

    suspend fun publicUpdateDomainRelated(req: PublicDeployUpdateDomainRelatedRequest): Result<PublicDeployUpdateDomainRelatedResponse>

    suspend fun publicDeleteDomainRelated(req: PublicDeployDeleteDomainRelatedRequest): Result<PublicDeployDeleteDomainRelatedResponse>

    suspend fun publicGetDomainRelated(req: PublicDeployGetDomainRelatedRequest = PublicDeployGetDomainRelatedRequest()): Result<PublicDeployGetDomainRelatedResponse>

    /**
     * The V2 listing, publicListDomainRelatedV2, returns this same response type, so list-handling
     * code fits both.
     */
    suspend fun publicListDomainRelated(req: PublicDeployListDomainRelatedRequest = PublicDeployListDomainRelatedRequest()): Result<PublicDeployListDomainRelatedResponse>

    suspend fun publicListDomainCertificates(req: PublicDeployListDomainCertificatesRequest = PublicDeployListDomainCertificatesRequest()): Result<PublicDeployListDomainCertificatesResponse>

    /**
     * The V2 form, publicUpdateDefaultDomainPrefixV2, takes a different request type but returns
     * this same response type.
     */
    suspend fun publicUpdateDefaultDomainPrefix(req: PublicDeployUpdateDefaultDomainPrefixRequest): Result<PublicDeployUpdateDefaultDomainPrefixResponse>

    /**
     * Publishing and unpublishing a connector require a request; only listing connectors can be
     * called empty.
     */
    suspend fun publicPublishConnector(req: PublicDeployPublishConnectorRequest): Result<PublicDeployPublishConnectorResponse>

    suspend fun publicListConnector(req: PublicDeployListConnectorRequest = PublicDeployListConnectorRequest()): Result<PublicDeployListConnectorResponse>

    suspend fun publicUnpublishConnector(req: PublicDeployUnpublishConnectorRequest): Result<PublicDeployUnpublishConnectorResponse>

    /**
     * This check accepts a default request, whereas publicCreateDomainRelated itself requires one.
     */
    suspend fun publicCheckCreateDomainRelated(req: PublicDeployCheckCreateDomainRelatedRequest = PublicDeployCheckCreateDomainRelatedRequest()): Result<PublicDeployCheckCreateDomainRelatedResponse>

    suspend fun publicCreateDefaultDomainRelated(req: PublicDeployCreateDefaultDomainRelatedRequest): Result<PublicDeployCreateDefaultDomainRelatedResponse>

    /**
     * Submitting an auth code, reading auth status, binding and unbinding all require a request;
     * only publicGetBoundProject below has a default.
     */
    suspend fun publicSubmitAuthCode(req: PublicDeploySubmitAuthCodeRequest): Result<PublicDeploySubmitAuthCodeResponse>

    suspend fun publicGetAuthStatus(req: PublicDeployGetAuthStatusRequest): Result<PublicDeployGetAuthStatusResponse>

    suspend fun publicGetBoundProject(req: PublicDeployGetBoundProjectRequest = PublicDeployGetBoundProjectRequest()): Result<PublicDeployGetBoundProjectResponse>

    suspend fun publicBindAuth(req: PublicDeployBindAuthRequest): Result<PublicDeployBindAuthResponse>

    suspend fun publicUnbindAuth(req: PublicDeployUnbindAuthRequest): Result<PublicDeployUnbindAuthResponse>

    suspend fun publicFeishuWebhookEvent(req: PublicDeployFeishuWebhookEventRequest): Result<PublicDeployFeishuWebhookEventResponse>

    suspend fun publicExchangeFeishuAuthCode(req: PublicDeployExchangeFeishuAuthCodeRequest): Result<PublicDeployExchangeFeishuAuthCodeResponse>

    suspend fun publicRevokeFeishuAuth(req: PublicDeployRevokeFeishuAuthRequest): Result<PublicDeployRevokeFeishuAuthResponse>

    /**
     * The callback and redirect calls both accept a default request, so they can be issued with no
     * argument.
     */
    suspend fun publicAuthCallback(req: PublicDeployAuthCallbackRequest = PublicDeployAuthCallbackRequest()): Result<PublicDeployAuthCallbackResponse>

    suspend fun publicAuthRedirect(req: PublicDeployAuthRedirectRequest = PublicDeployAuthRedirectRequest()): Result<PublicDeployAuthRedirectResponse>

    /**
     * The V2 creation, publicCreateDeployHistoryV2, returns its own V2 response type instead of
     * this one, unlike most V2 calls here.
     */
    suspend fun publicCreateDeployHistory(req: PublicDeployCreateDeployHistoryRequest): Result<PublicDeployCreateDeployHistoryResponse>

    /**
     * The response types of stop, pause and resume are reused by the V2 application operations
     * publicStopDeployApplicationV2, publicPauseDeployApplicationV2 and
     * publicResumeDeployApplicationV2.
     */
    suspend fun publicStopDeployUnit(req: PublicDeployStopDeployUnitRequest): Result<PublicDeployStopDeployUnitResponse>

    suspend fun publicPauseDeployUnit(req: PublicDeployPauseDeployUnitRequest): Result<PublicDeployPauseDeployUnitResponse>

    suspend fun publicResumeDeployUnit(req: PublicDeployResumeDeployUnitRequest): Result<PublicDeployResumeDeployUnitResponse>

    /**
     * Deleting a deploy unit returns its own response type; the V2 application delete,
     * publicDeleteDeployApplicationV2, has a separate V2 response type.
     */
    suspend fun publicDeleteDeployUnit(req: PublicDeployDeleteDeployUnitRequest): Result<PublicDeployDeleteDeployUnitResponse>

    suspend fun publicListProjectByComputer(req: PublicDeployListProjectByComputerRequest = PublicDeployListProjectByComputerRequest()): Result<PublicDeployListProjectByComputerResponse>

    /**
     * Returns PublicDeployGetDeployConfigResponse, which is a different type from the
     * PublicDeployGetDeployConfigV2Response returned by publicGetDeployConfigV2.
     */
    suspend fun publicGetDeployConfig(req: PublicDeployGetDeployConfigRequest = PublicDeployGetDeployConfigRequest()): Result<PublicDeployGetDeployConfigResponse>

    suspend fun publicGetCertificateDetail(req: PublicDeployGetCertificateDetailRequest = PublicDeployGetCertificateDetailRequest()): Result<PublicDeployGetCertificateDetailResponse>

    suspend fun publicBindCertificate(req: PublicDeployBindCertificateRequest): Result<PublicDeployBindCertificateResponse>

    suspend fun publicGetDeployHistoryLog(req: PublicDeployGetDeployHistoryLogRequest = PublicDeployGetDeployHistoryLogRequest()): Result<PublicDeployGetDeployHistoryLogResponse>

    suspend fun publicGetDeployHistory(req: PublicDeployGetDeployHistoryRequest = PublicDeployGetDeployHistoryRequest()): Result<PublicDeployGetDeployHistoryResponse>

    suspend fun publicApplyFreeCertificate(req: PublicDeployApplyFreeCertificateRequest): Result<PublicDeployApplyFreeCertificateResponse>

    suspend fun publicGetDeployUnit(req: PublicDeployGetDeployUnitRequest = PublicDeployGetDeployUnitRequest()): Result<PublicDeployGetDeployUnitResponse>

    suspend fun publicGetCertificateQuota(req: PublicDeployGetCertificateQuotaRequest = PublicDeployGetCertificateQuotaRequest()): Result<PublicDeployGetCertificateQuotaResponse>

    suspend fun publicGetDeployConfigRecommend(req: PublicDeployGetDeployConfigRecommendRequest = PublicDeployGetDeployConfigRecommendRequest()): Result<PublicDeployGetDeployConfigRecommendResponse>

    suspend fun publicGetProtectionConfig(req: PublicDeployGetProtectionConfigRequest = PublicDeployGetProtectionConfigRequest()): Result<PublicDeployGetProtectionConfigResponse>

    suspend fun publicUpdateProtectionConfig(req: PublicDeployUpdateProtectionConfigRequest): Result<PublicDeployUpdateProtectionConfigResponse>

    /**
     * Returns the older PublicDeployGetDeployHistoryResponse, the same type as
     * publicGetDeployHistory, though the request type differs.
     */
    suspend fun publicGetDeployHistoryV2(req: PublicDeployV2GetDeployHistoryV2Request): Result<PublicDeployGetDeployHistoryResponse>

    suspend fun publicCreateDeployHistoryV2(req: PublicDeployV2CreateDeployHistoryV2Request): Result<PublicDeployV2CreateDeployHistoryV2Response>

    suspend fun publicGetDeployHistoryLogV2(req: PublicDeployV2GetDeployHistoryLogV2Request): Result<PublicDeployGetDeployHistoryLogResponse>

    /**
     * Listing V2 history returns the same response type as publicListDeployHistory, so paging or
     * display code that consumes one consumes the other.
     */
    suspend fun publicListDeployHistoryV2(req: PublicDeployV2ListDeployHistoryV2Request): Result<PublicDeployListDeployHistoryResponse>

    suspend fun publicGetOnlineDeployHistoryV2(req: PublicDeployV2GetOnlineDeployHistoryV2Request): Result<PublicDeployGetOnlineDeployHistoryResponse>

    /**
     * Rolling back returns the same response type as publicRollbackDeployHistory; the database
     * check at publicCheckRollbackDatabaseV2 likewise shares its response with
     * publicCheckRollbackDatabase.
     */
    suspend fun publicRollbackDeployHistoryV2(req: PublicDeployV2RollbackDeployHistoryV2Request): Result<PublicDeployRollbackDeployHistoryResponse>

    suspend fun publicCheckRollbackDatabaseV2(req: PublicDeployV2CheckRollbackDatabaseV2Request): Result<PublicDeployCheckRollbackDatabaseResponse>

    /**
     * Cancelling in V2 reuses PublicDeployCancelDeployHistoryResponse from
     * publicCancelDeployHistory.
     */
    suspend fun publicCancelDeployHistoryV2(req: PublicDeployV2CancelDeployHistoryV2Request): Result<PublicDeployCancelDeployHistoryResponse>

    suspend fun publicGetDeployCountV2(req: PublicDeployV2GetDeployCountV2Request): Result<PublicDeployGetDeployCountResponse>

    suspend fun publicGetRuntimeLogCountV2(req: PublicDeployV2GetRuntimeLogCountV2Request): Result<PublicDeployGetRuntimeLogCountResponse>

    /**
     * The V2 metrics call is named for applications but returns
     * PublicDeployGetProjectMetricsResponse, the type returned by publicGetProjectMetrics.
     */
    suspend fun publicGetApplicationMetricsV2(req: PublicDeployV2GetApplicationMetricsV2Request): Result<PublicDeployGetProjectMetricsResponse>

    suspend fun publicGetUserAnalyticsMetricsV2(req: PublicDeployV2GetUserAnalyticsMetricsV2Request): Result<PublicDeployGetUserAnalyticsMetricsResponse>

    suspend fun publicCreateDomainRelatedV2(req: PublicDeployV2CreateDomainRelatedV2Request): Result<PublicDeployCreateDomainRelatedResponse>

    /**
     * Returns its own V2 response type; no older form of this operation is declared here.
     */
    suspend fun publicGetOnlineEnvironmentV2(req: PublicDeployV2GetOnlineEnvironmentV2Request): Result<PublicDeployV2GetOnlineEnvironmentV2Response>

    suspend fun publicUpdateDefaultDomainPrefixV2(req: PublicDeployV2UpdateDefaultDomainPrefixV2Request): Result<PublicDeployUpdateDefaultDomainPrefixResponse>

    suspend fun publicDeleteDeployApplicationV2(req: PublicDeployV2DeleteDeployApplicationV2Request): Result<PublicDeployV2DeleteDeployApplicationV2Response>

    suspend fun publicListDeployApplicationV2(req: PublicDeployV2ListDeployApplicationV2Request): Result<PublicDeployV2ListDeployApplicationV2Response>

    /**
     * Updating an application returns the get response type, so the caller receives the same shape
     * publicGetDeployApplicationV2 yields.
     */
    suspend fun publicUpdateDeployApplicationV2(req: PublicDeployV2UpdateDeployApplicationV2Request): Result<PublicDeployV2GetDeployApplicationV2Response>

    suspend fun publicGetDeployApplicationV2(req: PublicDeployV2GetDeployApplicationV2Request): Result<PublicDeployV2GetDeployApplicationV2Response>

    /**
     * Pause, stop and resume share one request type, so the method called, not the request
     * contents, selects the operation; each returns the matching older deploy-unit response.
     */
    suspend fun publicPauseDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployPauseDeployUnitResponse>

    suspend fun publicStopDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployStopDeployUnitResponse>

    suspend fun publicResumeDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployResumeDeployUnitResponse>

    suspend fun publicListDomainRelatedV2(req: PublicDeployV2ListDomainRelatedV2Request): Result<PublicDeployListDomainRelatedResponse>

    /**
     * The pre-deploy upload, mini-program authorization and mini-program preview creation each
     * return their own V2 response type.
     */
    suspend fun publicPreDeployUploadV2(req: PublicDeployV2PreDeployUploadV2Request): Result<PublicDeployV2PreDeployUploadV2Response>

    suspend fun publicAuthorizeMiniProgramV2(req: PublicDeployV2AuthorizeMiniProgramV2Request): Result<PublicDeployV2AuthorizeMiniProgramV2Response>

    suspend fun publicCreateMiniProgramPreviewV2(req: PublicDeployV2CreateMiniProgramPreviewV2Request): Result<PublicDeployV2CreateMiniProgramPreviewV2Response>

    /**
     * The older rollback database check accepts a default request, while its V2 form requires one.
     */
    suspend fun publicCheckRollbackDatabase(req: PublicDeployCheckRollbackDatabaseRequest = PublicDeployCheckRollbackDatabaseRequest()): Result<PublicDeployCheckRollbackDatabaseResponse>

    suspend fun publicNeedExpansion(req: PublicDeployNeedExpansionRequest = PublicDeployNeedExpansionRequest()): Result<PublicDeployNeedExpansionResponse>

    suspend fun publicGetMiniProgramPreview(req: PublicDeployGetMiniProgramPreviewRequest = PublicDeployGetMiniProgramPreviewRequest()): Result<PublicDeployGetMiniProgramPreviewResponse>

    /**
     * The V2 form, publicGetHostedUsageMonthlyV2, returns this same monthly usage response type
     * but needs an explicit request.
     */
    suspend fun publicGetHostedUsageMonthly(req: PublicDeployGetHostedUsageMonthlyRequest = PublicDeployGetHostedUsageMonthlyRequest()): Result<PublicDeployGetHostedUsageMonthlyResponse>

    suspend fun publicGetHostedUsageMonthlyV2(req: PublicDeployV2GetHostedUsageMonthlyV2Request): Result<PublicDeployGetHostedUsageMonthlyResponse>

    suspend fun publicGetMPICPStatus(req: PublicDeployGetMPICPStatusRequest = PublicDeployGetMPICPStatusRequest()): Result<PublicDeployGetMPICPStatusResponse>

    /**
     * The V2 log search at publicSearchRuntimeLogV2 returns this same
     * PublicDeploySearchRuntimeLogResponse.
     */
    suspend fun publicSearchRuntimeLog(req: PublicDeploySearchRuntimeLogRequest = PublicDeploySearchRuntimeLogRequest()): Result<PublicDeploySearchRuntimeLogResponse>

    suspend fun publicSearchRuntimeLogV2(req: PublicDeployV2SearchRuntimeLogV2Request): Result<PublicDeploySearchRuntimeLogResponse>

    suspend fun publicListVolcanoCertificate(req: PublicDeployListVolcanoCertificateRequest = PublicDeployListVolcanoCertificateRequest()): Result<PublicDeployListVolcanoCertificateResponse>

    suspend fun publicListVolcanoDomain(req: PublicDeployListVolcanoDomainRequest = PublicDeployListVolcanoDomainRequest()): Result<PublicDeployListVolcanoDomainResponse>

    /**
     * Listing and downloading traces both require an explicit request, with separate response
     * types.
     */
    suspend fun publicListProjectTraces(req: PublicDeployListProjectTracesRequest): Result<PublicDeployListProjectTracesResponse>

    suspend fun publicDownloadProjectTraces(req: PublicDeployDownloadProjectTracesRequest): Result<PublicDeployDownloadProjectTracesResponse>

    /**
     * Getting the online deploy history accepts a default request; the V2 form
     * publicGetOnlineDeployHistoryV2 requires one but returns this same response type.
     */
    suspend fun publicGetOnlineDeployHistory(req: PublicDeployGetOnlineDeployHistoryRequest = PublicDeployGetOnlineDeployHistoryRequest()): Result<PublicDeployGetOnlineDeployHistoryResponse>

    /**
     * Rollback and cancel require an explicit request in this older form, whereas listing history
     * below can be called empty.
     */
    suspend fun publicRollbackDeployHistory(req: PublicDeployRollbackDeployHistoryRequest): Result<PublicDeployRollbackDeployHistoryResponse>

    suspend fun publicCancelDeployHistory(req: PublicDeployCancelDeployHistoryRequest): Result<PublicDeployCancelDeployHistoryResponse>

    suspend fun publicListDeployHistory(req: PublicDeployListDeployHistoryRequest = PublicDeployListDeployHistoryRequest()): Result<PublicDeployListDeployHistoryResponse>

    suspend fun publicGetHelpCenterLink(req: PublicDeployGetHelpCenterLinkRequest = PublicDeployGetHelpCenterLinkRequest()): Result<PublicDeployGetHelpCenterLinkResponse>

    /**
     * Returns PublicDeployGetDeployConfigV2Response, whose name lacks the V2 segment after
     * PublicDeploy that the request type carries.
     */
    suspend fun publicGetDeployConfigV2(req: PublicDeployV2GetDeployConfigV2Request): Result<PublicDeployGetDeployConfigV2Response>

    /**
     * Cost estimation accepts a default request, so it can be invoked with no argument like the
     * other read-style calls.
     */
    suspend fun publicGetEstimateHostedCost(req: PublicDeployGetEstimateHostedCostRequest = PublicDeployGetEstimateHostedCostRequest()): Result<PublicDeployGetEstimateHostedCostResponse>
}
