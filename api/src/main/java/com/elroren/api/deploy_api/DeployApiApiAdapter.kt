/*
 * Implements DeployApiApi by turning each method into one call of the private call helper, with a
 * fixed endpoint index, the request and a parser for the reply type. call looks up the endpoint,
 * serializes the request with toJson, hands both to the injected execute function and wraps the
 * parsed reply in a Result. The 89 methods use the indices 0 through 88 once each: methods without
 * a V2 suffix take 0 to 59 and V2 methods take 60 to 88. Many V2 methods decode into the same
 * response class as their older twin, so one type can come from two endpoints.
 */
package com.elroren.api.deploy_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each DeployApiApi call through the shared execute function to the entry of
 * DeployApiApiContract.endpoints named like the method, picked by its index, so reordering that list
 * sends calls to the wrong endpoint. A reply that fromJson cannot build becomes a default
 * response; any error other than cancellation comes back as Result.failure.
 */
class DeployApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : DeployApiApi {
    /**
     * This is the only method here without the public prefix. publicGetRuntimeLogCountV2 at index
     * 66 decodes into this same response type.
     */
    override suspend fun getRuntimeLogCount(req: PublicDeployGetRuntimeLogCountRequest): Result<PublicDeployGetRuntimeLogCountResponse> =
        call(36, req) { PublicDeployGetRuntimeLogCountResponse.fromJson(it) ?: PublicDeployGetRuntimeLogCountResponse() }

    /**
     * publicGetApplicationMetricsV2 at index 77 also decodes into this project-metrics response,
     * so callers see both results in one shape.
     */
    override suspend fun publicGetProjectMetrics(req: PublicDeployGetProjectMetricsRequest): Result<PublicDeployGetProjectMetricsResponse> =
        call(19, req) { PublicDeployGetProjectMetricsResponse.fromJson(it) ?: PublicDeployGetProjectMetricsResponse() }

    /**
     * Shares its response type with publicGetUserAnalyticsMetricsV2 at index 82.
     */
    override suspend fun publicGetUserAnalyticsMetrics(req: PublicDeployGetUserAnalyticsMetricsRequest): Result<PublicDeployGetUserAnalyticsMetricsResponse> =
        call(49, req) { PublicDeployGetUserAnalyticsMetricsResponse.fromJson(it) ?: PublicDeployGetUserAnalyticsMetricsResponse() }

    /**
     * No V2 twin exists in this adapter, and no other method here uses this reply type.
     */
    override suspend fun publicReportUserAnalytics(req: PublicDeployReportUserAnalyticsRequest): Result<PublicDeployReportUserAnalyticsResponse> =
        call(53, req) { PublicDeployReportUserAnalyticsResponse.fromJson(it) ?: PublicDeployReportUserAnalyticsResponse() }

    /**
     * publicGetDeployCountV2 at index 78 parses into this same count response.
     */
    override suspend fun publicGetDeployCount(req: PublicDeployGetDeployCountRequest): Result<PublicDeployGetDeployCountResponse> =
        call(35, req) { PublicDeployGetDeployCountResponse.fromJson(it) ?: PublicDeployGetDeployCountResponse() }

    /**
     * publicCreateDomainRelatedV2 at index 64 shares this response type, though each of the two
     * takes its own request type.
     */
    override suspend fun publicCreateDomainRelated(req: PublicDeployCreateDomainRelatedRequest): Result<PublicDeployCreateDomainRelatedResponse> =
        call(11, req) { PublicDeployCreateDomainRelatedResponse.fromJson(it) ?: PublicDeployCreateDomainRelatedResponse() }

    /**
     * Update uses 29, far from create at 11 and delete at 10, so an index cannot be guessed from
     * the neighbouring methods.
     */
    override suspend fun publicUpdateDomainRelated(req: PublicDeployUpdateDomainRelatedRequest): Result<PublicDeployUpdateDomainRelatedResponse> =
        call(29, req) { PublicDeployUpdateDomainRelatedResponse.fromJson(it) ?: PublicDeployUpdateDomainRelatedResponse() }

    /**
     * Delete at 10 sits just below create at 11, though it is declared after update.
     */
    override suspend fun publicDeleteDomainRelated(req: PublicDeployDeleteDomainRelatedRequest): Result<PublicDeployDeleteDomainRelatedResponse> =
        call(10, req) { PublicDeployDeleteDomainRelatedResponse.fromJson(it) ?: PublicDeployDeleteDomainRelatedResponse() }

    /**
     * Reads one domain entry. No other method here uses its reply type.
     */
    override suspend fun publicGetDomainRelated(req: PublicDeployGetDomainRelatedRequest): Result<PublicDeployGetDomainRelatedResponse> =
        call(14, req) { PublicDeployGetDomainRelatedResponse.fromJson(it) ?: PublicDeployGetDomainRelatedResponse() }

    /**
     * publicListDomainRelatedV2 at index 72 decodes into this same list response.
     */
    override suspend fun publicListDomainRelated(req: PublicDeployListDomainRelatedRequest): Result<PublicDeployListDomainRelatedResponse> =
        call(9, req) { PublicDeployListDomainRelatedResponse.fromJson(it) ?: PublicDeployListDomainRelatedResponse() }

    /**
     * No other method here uses this certificate-list reply type.
     */
    override suspend fun publicListDomainCertificates(req: PublicDeployListDomainCertificatesRequest): Result<PublicDeployListDomainCertificatesResponse> =
        call(31, req) { PublicDeployListDomainCertificatesResponse.fromJson(it) ?: PublicDeployListDomainCertificatesResponse() }

    /**
     * publicUpdateDefaultDomainPrefixV2 at index 85 shares this response type.
     */
    override suspend fun publicUpdateDefaultDomainPrefix(req: PublicDeployUpdateDefaultDomainPrefixRequest): Result<PublicDeployUpdateDefaultDomainPrefixResponse> =
        call(39, req) { PublicDeployUpdateDefaultDomainPrefixResponse.fromJson(it) ?: PublicDeployUpdateDefaultDomainPrefixResponse() }

    /**
     * The connector calls use 32 to 34 in the reverse of their declaration order: publish 34, list
     * 33, unpublish 32.
     */
    override suspend fun publicPublishConnector(req: PublicDeployPublishConnectorRequest): Result<PublicDeployPublishConnectorResponse> =
        call(34, req) { PublicDeployPublishConnectorResponse.fromJson(it) ?: PublicDeployPublishConnectorResponse() }

    /**
     * Middle connector index. Its reply type is its own.
     */
    override suspend fun publicListConnector(req: PublicDeployListConnectorRequest): Result<PublicDeployListConnectorResponse> =
        call(33, req) { PublicDeployListConnectorResponse.fromJson(it) ?: PublicDeployListConnectorResponse() }

    /**
     * Declared last of the three connector calls, but it takes the lowest index.
     */
    override suspend fun publicUnpublishConnector(req: PublicDeployUnpublishConnectorRequest): Result<PublicDeployUnpublishConnectorResponse> =
        call(32, req) { PublicDeployUnpublishConnectorResponse.fromJson(it) ?: PublicDeployUnpublishConnectorResponse() }

    /**
     * A separate endpoint from create at 11, with its own request and reply types.
     */
    override suspend fun publicCheckCreateDomainRelated(req: PublicDeployCheckCreateDomainRelatedRequest): Result<PublicDeployCheckCreateDomainRelatedResponse> =
        call(41, req) { PublicDeployCheckCreateDomainRelatedResponse.fromJson(it) ?: PublicDeployCheckCreateDomainRelatedResponse() }

    /**
     * Default-domain creation sits at 54, away from the other domain indices.
     */
    override suspend fun publicCreateDefaultDomainRelated(req: PublicDeployCreateDefaultDomainRelatedRequest): Result<PublicDeployCreateDefaultDomainRelatedResponse> =
        call(54, req) { PublicDeployCreateDefaultDomainRelatedResponse.fromJson(it) ?: PublicDeployCreateDefaultDomainRelatedResponse() }

    /**
     * The auth calls fill 24 to 28: submit 24, status 25, bind 26, unbind 27, bound project 28.
     */
    override suspend fun publicSubmitAuthCode(req: PublicDeploySubmitAuthCodeRequest): Result<PublicDeploySubmitAuthCodeResponse> =
        call(24, req) { PublicDeploySubmitAuthCodeResponse.fromJson(it) ?: PublicDeploySubmitAuthCodeResponse() }

    /**
     * Second of the contiguous auth indices.
     */
    override suspend fun publicGetAuthStatus(req: PublicDeployGetAuthStatusRequest): Result<PublicDeployGetAuthStatusResponse> =
        call(25, req) { PublicDeployGetAuthStatusResponse.fromJson(it) ?: PublicDeployGetAuthStatusResponse() }

    /**
     * Declared before bind and unbind, yet it holds the last auth index.
     */
    override suspend fun publicGetBoundProject(req: PublicDeployGetBoundProjectRequest): Result<PublicDeployGetBoundProjectResponse> =
        call(28, req) { PublicDeployGetBoundProjectResponse.fromJson(it) ?: PublicDeployGetBoundProjectResponse() }

    /**
     * Bind and unbind take the adjacent indices 26 and 27.
     */
    override suspend fun publicBindAuth(req: PublicDeployBindAuthRequest): Result<PublicDeployBindAuthResponse> =
        call(26, req) { PublicDeployBindAuthResponse.fromJson(it) ?: PublicDeployBindAuthResponse() }

    /**
     * Unbind closes the bind pair at 27.
     */
    override suspend fun publicUnbindAuth(req: PublicDeployUnbindAuthRequest): Result<PublicDeployUnbindAuthResponse> =
        call(27, req) { PublicDeployUnbindAuthResponse.fromJson(it) ?: PublicDeployUnbindAuthResponse() }

    /**
     * Webhook event handling sits at 40, outside the 37–38 pair used by the exchange and revoke
     * calls below.
     */
    override suspend fun publicFeishuWebhookEvent(req: PublicDeployFeishuWebhookEventRequest): Result<PublicDeployFeishuWebhookEventResponse> =
        call(40, req) { PublicDeployFeishuWebhookEventResponse.fromJson(it) ?: PublicDeployFeishuWebhookEventResponse() }

    /**
     * Exchange and revoke take the adjacent indices 37 and 38.
     */
    override suspend fun publicExchangeFeishuAuthCode(req: PublicDeployExchangeFeishuAuthCodeRequest): Result<PublicDeployExchangeFeishuAuthCodeResponse> =
        call(37, req) { PublicDeployExchangeFeishuAuthCodeResponse.fromJson(it) ?: PublicDeployExchangeFeishuAuthCodeResponse() }

    /**
     * Revoke closes the 37–38 pair.
     */
    override suspend fun publicRevokeFeishuAuth(req: PublicDeployRevokeFeishuAuthRequest): Result<PublicDeployRevokeFeishuAuthResponse> =
        call(38, req) { PublicDeployRevokeFeishuAuthResponse.fromJson(it) ?: PublicDeployRevokeFeishuAuthResponse() }

    /**
     * The callback at 58 and the redirect at 57 are declared in the opposite order of their
     * indices.
     */
    override suspend fun publicAuthCallback(req: PublicDeployAuthCallbackRequest): Result<PublicDeployAuthCallbackResponse> =
        call(58, req) { PublicDeployAuthCallbackResponse.fromJson(it) ?: PublicDeployAuthCallbackResponse() }

    /**
     * The redirect takes 57, one below the callback.
     */
    override suspend fun publicAuthRedirect(req: PublicDeployAuthRedirectRequest): Result<PublicDeployAuthRedirectResponse> =
        call(57, req) { PublicDeployAuthRedirectResponse.fromJson(it) ?: PublicDeployAuthRedirectResponse() }

    /**
     * Uses the first contract entry. publicCreateDeployHistoryV2 at 60 has its own V2 response
     * type instead of reusing this one.
     */
    override suspend fun publicCreateDeployHistory(req: PublicDeployCreateDeployHistoryRequest): Result<PublicDeployCreateDeployHistoryResponse> =
        call(0, req) { PublicDeployCreateDeployHistoryResponse.fromJson(it) ?: PublicDeployCreateDeployHistoryResponse() }

    /**
     * Deploy-unit calls are pause 50, stop 51 and resume 52. The V2 application pause, stop and
     * resume at 81, 70 and 65 decode into these same three response types.
     */
    override suspend fun publicStopDeployUnit(req: PublicDeployStopDeployUnitRequest): Result<PublicDeployStopDeployUnitResponse> =
        call(51, req) { PublicDeployStopDeployUnitResponse.fromJson(it) ?: PublicDeployStopDeployUnitResponse() }

    /**
     * Pause is 50, the lowest of the three adjacent unit operations.
     */
    override suspend fun publicPauseDeployUnit(req: PublicDeployPauseDeployUnitRequest): Result<PublicDeployPauseDeployUnitResponse> =
        call(50, req) { PublicDeployPauseDeployUnitResponse.fromJson(it) ?: PublicDeployPauseDeployUnitResponse() }

    /**
     * Resume is 52, the last of the adjacent unit operations.
     */
    override suspend fun publicResumeDeployUnit(req: PublicDeployResumeDeployUnitRequest): Result<PublicDeployResumeDeployUnitResponse> =
        call(52, req) { PublicDeployResumeDeployUnitResponse.fromJson(it) ?: PublicDeployResumeDeployUnitResponse() }

    /**
     * Delete stands at 20, away from the 50–52 block. publicDeleteDeployApplicationV2 at 84 has
     * its own response type.
     */
    override suspend fun publicDeleteDeployUnit(req: PublicDeployDeleteDeployUnitRequest): Result<PublicDeployDeleteDeployUnitResponse> =
        call(20, req) { PublicDeployDeleteDeployUnitResponse.fromJson(it) ?: PublicDeployDeleteDeployUnitResponse() }

    /**
     * The last index of the older range. No V2 twin exists here.
     */
    override suspend fun publicListProjectByComputer(req: PublicDeployListProjectByComputerRequest): Result<PublicDeployListProjectByComputerResponse> =
        call(59, req) { PublicDeployListProjectByComputerResponse.fromJson(it) ?: PublicDeployListProjectByComputerResponse() }

    /**
     * publicGetDeployConfigV2 at 75 does not share this type; it decodes into
     * PublicDeployGetDeployConfigV2Response.
     */
    override suspend fun publicGetDeployConfig(req: PublicDeployGetDeployConfigRequest): Result<PublicDeployGetDeployConfigResponse> =
        call(3, req) { PublicDeployGetDeployConfigResponse.fromJson(it) ?: PublicDeployGetDeployConfigResponse() }

    /**
     * The certificate detail call uses 13, next to the unit lookup at 12.
     */
    override suspend fun publicGetCertificateDetail(req: PublicDeployGetCertificateDetailRequest): Result<PublicDeployGetCertificateDetailResponse> =
        call(13, req) { PublicDeployGetCertificateDetailResponse.fromJson(it) ?: PublicDeployGetCertificateDetailResponse() }

    /**
     * Binding and the free-certificate apply call take the adjacent indices 7 and 8.
     */
    override suspend fun publicBindCertificate(req: PublicDeployBindCertificateRequest): Result<PublicDeployBindCertificateResponse> =
        call(7, req) { PublicDeployBindCertificateResponse.fromJson(it) ?: PublicDeployBindCertificateResponse() }

    /**
     * publicGetDeployHistoryLogV2 at index 76 decodes into this same log response.
     */
    override suspend fun publicGetDeployHistoryLog(req: PublicDeployGetDeployHistoryLogRequest): Result<PublicDeployGetDeployHistoryLogResponse> =
        call(44, req) { PublicDeployGetDeployHistoryLogResponse.fromJson(it) ?: PublicDeployGetDeployHistoryLogResponse() }

    /**
     * publicGetDeployHistoryV2 at index 68 shares this response type.
     */
    override suspend fun publicGetDeployHistory(req: PublicDeployGetDeployHistoryRequest): Result<PublicDeployGetDeployHistoryResponse> =
        call(6, req) { PublicDeployGetDeployHistoryResponse.fromJson(it) ?: PublicDeployGetDeployHistoryResponse() }

    /**
     * The free-certificate apply call at 8 sits next to the bind call at 7.
     */
    override suspend fun publicApplyFreeCertificate(req: PublicDeployApplyFreeCertificateRequest): Result<PublicDeployApplyFreeCertificateResponse> =
        call(8, req) { PublicDeployApplyFreeCertificateResponse.fromJson(it) ?: PublicDeployApplyFreeCertificateResponse() }

    /**
     * The unit lookup at 12 sits among the certificate and domain indices, not with the unit
     * operations at 50 to 52.
     */
    override suspend fun publicGetDeployUnit(req: PublicDeployGetDeployUnitRequest): Result<PublicDeployGetDeployUnitResponse> =
        call(12, req) { PublicDeployGetDeployUnitResponse.fromJson(it) ?: PublicDeployGetDeployUnitResponse() }

    /**
     * Its reply type is used by no other method here.
     */
    override suspend fun publicGetCertificateQuota(req: PublicDeployGetCertificateQuotaRequest): Result<PublicDeployGetCertificateQuotaResponse> =
        call(30, req) { PublicDeployGetCertificateQuotaResponse.fromJson(it) ?: PublicDeployGetCertificateQuotaResponse() }

    /**
     * The recommendation call is separate from both config getters at 3 and 75.
     */
    override suspend fun publicGetDeployConfigRecommend(req: PublicDeployGetDeployConfigRecommendRequest): Result<PublicDeployGetDeployConfigRecommendResponse> =
        call(48, req) { PublicDeployGetDeployConfigRecommendResponse.fromJson(it) ?: PublicDeployGetDeployConfigRecommendResponse() }

    /**
     * The protection config get at 55 and update at 56 are adjacent, and each has its own reply
     * type.
     */
    override suspend fun publicGetProtectionConfig(req: PublicDeployGetProtectionConfigRequest): Result<PublicDeployGetProtectionConfigResponse> =
        call(55, req) { PublicDeployGetProtectionConfigResponse.fromJson(it) ?: PublicDeployGetProtectionConfigResponse() }

    /**
     * The update takes 56, one past the get.
     */
    override suspend fun publicUpdateProtectionConfig(req: PublicDeployUpdateProtectionConfigRequest): Result<PublicDeployUpdateProtectionConfigResponse> =
        call(56, req) { PublicDeployUpdateProtectionConfigResponse.fromJson(it) ?: PublicDeployUpdateProtectionConfigResponse() }

    /**
     * Takes a V2 request but returns the older history response, the type publicGetDeployHistory
     * at 6 also yields.
     */
    override suspend fun publicGetDeployHistoryV2(req: PublicDeployV2GetDeployHistoryV2Request): Result<PublicDeployGetDeployHistoryResponse> =
        call(68, req) { PublicDeployGetDeployHistoryResponse.fromJson(it) ?: PublicDeployGetDeployHistoryResponse() }

    /**
     * One of the V2 methods with its own V2 response type rather than its older twin's.
     */
    override suspend fun publicCreateDeployHistoryV2(req: PublicDeployV2CreateDeployHistoryV2Request): Result<PublicDeployV2CreateDeployHistoryV2Response> =
        call(60, req) { PublicDeployV2CreateDeployHistoryV2Response.fromJson(it) ?: PublicDeployV2CreateDeployHistoryV2Response() }

    /**
     * Returns the same log type as publicGetDeployHistoryLog at 44.
     */
    override suspend fun publicGetDeployHistoryLogV2(req: PublicDeployV2GetDeployHistoryLogV2Request): Result<PublicDeployGetDeployHistoryLogResponse> =
        call(76, req) { PublicDeployGetDeployHistoryLogResponse.fromJson(it) ?: PublicDeployGetDeployHistoryLogResponse() }

    /**
     * Returns the same list type as publicListDeployHistory at 4.
     */
    override suspend fun publicListDeployHistoryV2(req: PublicDeployV2ListDeployHistoryV2Request): Result<PublicDeployListDeployHistoryResponse> =
        call(71, req) { PublicDeployListDeployHistoryResponse.fromJson(it) ?: PublicDeployListDeployHistoryResponse() }

    /**
     * Returns the same type as publicGetOnlineDeployHistory at 46.
     */
    override suspend fun publicGetOnlineDeployHistoryV2(req: PublicDeployV2GetOnlineDeployHistoryV2Request): Result<PublicDeployGetOnlineDeployHistoryResponse> =
        call(74, req) { PublicDeployGetOnlineDeployHistoryResponse.fromJson(it) ?: PublicDeployGetOnlineDeployHistoryResponse() }

    /**
     * Returns the same rollback type as publicRollbackDeployHistory at 1.
     */
    override suspend fun publicRollbackDeployHistoryV2(req: PublicDeployV2RollbackDeployHistoryV2Request): Result<PublicDeployRollbackDeployHistoryResponse> =
        call(62, req) { PublicDeployRollbackDeployHistoryResponse.fromJson(it) ?: PublicDeployRollbackDeployHistoryResponse() }

    /**
     * Returns the same type as publicCheckRollbackDatabase at 22.
     */
    override suspend fun publicCheckRollbackDatabaseV2(req: PublicDeployV2CheckRollbackDatabaseV2Request): Result<PublicDeployCheckRollbackDatabaseResponse> =
        call(63, req) { PublicDeployCheckRollbackDatabaseResponse.fromJson(it) ?: PublicDeployCheckRollbackDatabaseResponse() }

    /**
     * Returns the same cancel type as publicCancelDeployHistory at 2.
     */
    override suspend fun publicCancelDeployHistoryV2(req: PublicDeployV2CancelDeployHistoryV2Request): Result<PublicDeployCancelDeployHistoryResponse> =
        call(61, req) { PublicDeployCancelDeployHistoryResponse.fromJson(it) ?: PublicDeployCancelDeployHistoryResponse() }

    /**
     * Returns the same count type as publicGetDeployCount at 35.
     */
    override suspend fun publicGetDeployCountV2(req: PublicDeployV2GetDeployCountV2Request): Result<PublicDeployGetDeployCountResponse> =
        call(78, req) { PublicDeployGetDeployCountResponse.fromJson(it) ?: PublicDeployGetDeployCountResponse() }

    /**
     * Returns the same type as getRuntimeLogCount at 36.
     */
    override suspend fun publicGetRuntimeLogCountV2(req: PublicDeployV2GetRuntimeLogCountV2Request): Result<PublicDeployGetRuntimeLogCountResponse> =
        call(66, req) { PublicDeployGetRuntimeLogCountResponse.fromJson(it) ?: PublicDeployGetRuntimeLogCountResponse() }

    /**
     * The application metrics come back in the project-metrics type of publicGetProjectMetrics at
     * 19.
     */
    override suspend fun publicGetApplicationMetricsV2(req: PublicDeployV2GetApplicationMetricsV2Request): Result<PublicDeployGetProjectMetricsResponse> =
        call(77, req) { PublicDeployGetProjectMetricsResponse.fromJson(it) ?: PublicDeployGetProjectMetricsResponse() }

    /**
     * Returns the same type as publicGetUserAnalyticsMetrics at 49.
     */
    override suspend fun publicGetUserAnalyticsMetricsV2(req: PublicDeployV2GetUserAnalyticsMetricsV2Request): Result<PublicDeployGetUserAnalyticsMetricsResponse> =
        call(82, req) { PublicDeployGetUserAnalyticsMetricsResponse.fromJson(it) ?: PublicDeployGetUserAnalyticsMetricsResponse() }

    /**
     * Returns the same type as publicCreateDomainRelated at 11.
     */
    override suspend fun publicCreateDomainRelatedV2(req: PublicDeployV2CreateDomainRelatedV2Request): Result<PublicDeployCreateDomainRelatedResponse> =
        call(64, req) { PublicDeployCreateDomainRelatedResponse.fromJson(it) ?: PublicDeployCreateDomainRelatedResponse() }

    /**
     * Its response type is its own V2 type, with no older counterpart here.
     */
    override suspend fun publicGetOnlineEnvironmentV2(req: PublicDeployV2GetOnlineEnvironmentV2Request): Result<PublicDeployV2GetOnlineEnvironmentV2Response> =
        call(86, req) { PublicDeployV2GetOnlineEnvironmentV2Response.fromJson(it) ?: PublicDeployV2GetOnlineEnvironmentV2Response() }

    /**
     * Returns the same type as publicUpdateDefaultDomainPrefix at 39.
     */
    override suspend fun publicUpdateDefaultDomainPrefixV2(req: PublicDeployV2UpdateDefaultDomainPrefixV2Request): Result<PublicDeployUpdateDefaultDomainPrefixResponse> =
        call(85, req) { PublicDeployUpdateDefaultDomainPrefixResponse.fromJson(it) ?: PublicDeployUpdateDefaultDomainPrefixResponse() }

    /**
     * Returns its own V2 type, unlike the older unit delete at 20.
     */
    override suspend fun publicDeleteDeployApplicationV2(req: PublicDeployV2DeleteDeployApplicationV2Request): Result<PublicDeployV2DeleteDeployApplicationV2Response> =
        call(84, req) { PublicDeployV2DeleteDeployApplicationV2Response.fromJson(it) ?: PublicDeployV2DeleteDeployApplicationV2Response() }

    /**
     * Application listing at 67 has its own V2 response type.
     */
    override suspend fun publicListDeployApplicationV2(req: PublicDeployV2ListDeployApplicationV2Request): Result<PublicDeployV2ListDeployApplicationV2Response> =
        call(67, req) { PublicDeployV2ListDeployApplicationV2Response.fromJson(it) ?: PublicDeployV2ListDeployApplicationV2Response() }

    /**
     * An update returns the same V2 get-application response as publicGetDeployApplicationV2 at
     * 73, so an update reply parses like a fetch.
     */
    override suspend fun publicUpdateDeployApplicationV2(req: PublicDeployV2UpdateDeployApplicationV2Request): Result<PublicDeployV2GetDeployApplicationV2Response> =
        call(79, req) { PublicDeployV2GetDeployApplicationV2Response.fromJson(it) ?: PublicDeployV2GetDeployApplicationV2Response() }

    /**
     * Shares its reply type with the update at 79.
     */
    override suspend fun publicGetDeployApplicationV2(req: PublicDeployV2GetDeployApplicationV2Request): Result<PublicDeployV2GetDeployApplicationV2Response> =
        call(73, req) { PublicDeployV2GetDeployApplicationV2Response.fromJson(it) ?: PublicDeployV2GetDeployApplicationV2Response() }

    /**
     * Pause, stop and resume take one shared request type and differ only in index, so a wrong
     * index would run a different operation.
     */
    override suspend fun publicPauseDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployPauseDeployUnitResponse> =
        call(81, req) { PublicDeployPauseDeployUnitResponse.fromJson(it) ?: PublicDeployPauseDeployUnitResponse() }

    /**
     * Stop uses 70 and returns the same type as publicStopDeployUnit at 51.
     */
    override suspend fun publicStopDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployStopDeployUnitResponse> =
        call(70, req) { PublicDeployStopDeployUnitResponse.fromJson(it) ?: PublicDeployStopDeployUnitResponse() }

    /**
     * Resume uses 65 and returns the same type as publicResumeDeployUnit at 52.
     */
    override suspend fun publicResumeDeployApplicationV2(req: PublicDeployV2OperateDeployApplicationV2Request): Result<PublicDeployResumeDeployUnitResponse> =
        call(65, req) { PublicDeployResumeDeployUnitResponse.fromJson(it) ?: PublicDeployResumeDeployUnitResponse() }

    /**
     * Returns the same list type as publicListDomainRelated at 9.
     */
    override suspend fun publicListDomainRelatedV2(req: PublicDeployV2ListDomainRelatedV2Request): Result<PublicDeployListDomainRelatedResponse> =
        call(72, req) { PublicDeployListDomainRelatedResponse.fromJson(it) ?: PublicDeployListDomainRelatedResponse() }

    /**
     * The upload preparation call has its own V2 response type.
     */
    override suspend fun publicPreDeployUploadV2(req: PublicDeployV2PreDeployUploadV2Request): Result<PublicDeployV2PreDeployUploadV2Response> =
        call(83, req) { PublicDeployV2PreDeployUploadV2Response.fromJson(it) ?: PublicDeployV2PreDeployUploadV2Response() }

    /**
     * Authorize at 87 and preview at 88 are the last two contract indices.
     */
    override suspend fun publicAuthorizeMiniProgramV2(req: PublicDeployV2AuthorizeMiniProgramV2Request): Result<PublicDeployV2AuthorizeMiniProgramV2Response> =
        call(87, req) { PublicDeployV2AuthorizeMiniProgramV2Response.fromJson(it) ?: PublicDeployV2AuthorizeMiniProgramV2Response() }

    /**
     * 88 is the highest index in use, so the contract's endpoint list needs at least 89 entries.
     */
    override suspend fun publicCreateMiniProgramPreviewV2(req: PublicDeployV2CreateMiniProgramPreviewV2Request): Result<PublicDeployV2CreateMiniProgramPreviewV2Response> =
        call(88, req) { PublicDeployV2CreateMiniProgramPreviewV2Response.fromJson(it) ?: PublicDeployV2CreateMiniProgramPreviewV2Response() }

    /**
     * publicCheckRollbackDatabaseV2 at 63 decodes into this same response.
     */
    override suspend fun publicCheckRollbackDatabase(req: PublicDeployCheckRollbackDatabaseRequest): Result<PublicDeployCheckRollbackDatabaseResponse> =
        call(22, req) { PublicDeployCheckRollbackDatabaseResponse.fromJson(it) ?: PublicDeployCheckRollbackDatabaseResponse() }

    /**
     * Its reply type is used by no other method here.
     */
    override suspend fun publicNeedExpansion(req: PublicDeployNeedExpansionRequest): Result<PublicDeployNeedExpansionResponse> =
        call(47, req) { PublicDeployNeedExpansionResponse.fromJson(it) ?: PublicDeployNeedExpansionResponse() }

    /**
     * Reads a preview. Creating one goes through the V2 call at 88, which has a different response
     * type.
     */
    override suspend fun publicGetMiniProgramPreview(req: PublicDeployGetMiniProgramPreviewRequest): Result<PublicDeployGetMiniProgramPreviewResponse> =
        call(23, req) { PublicDeployGetMiniProgramPreviewResponse.fromJson(it) ?: PublicDeployGetMiniProgramPreviewResponse() }

    /**
     * publicGetHostedUsageMonthlyV2 at 80 shares this response type.
     */
    override suspend fun publicGetHostedUsageMonthly(req: PublicDeployGetHostedUsageMonthlyRequest): Result<PublicDeployGetHostedUsageMonthlyResponse> =
        call(42, req) { PublicDeployGetHostedUsageMonthlyResponse.fromJson(it) ?: PublicDeployGetHostedUsageMonthlyResponse() }

    /**
     * Returns the same type as the older monthly usage call at 42.
     */
    override suspend fun publicGetHostedUsageMonthlyV2(req: PublicDeployV2GetHostedUsageMonthlyV2Request): Result<PublicDeployGetHostedUsageMonthlyResponse> =
        call(80, req) { PublicDeployGetHostedUsageMonthlyResponse.fromJson(it) ?: PublicDeployGetHostedUsageMonthlyResponse() }

    /**
     * Its reply type is used by no other method here.
     */
    override suspend fun publicGetMPICPStatus(req: PublicDeployGetMPICPStatusRequest): Result<PublicDeployGetMPICPStatusResponse> =
        call(45, req) { PublicDeployGetMPICPStatusResponse.fromJson(it) ?: PublicDeployGetMPICPStatusResponse() }

    /**
     * publicSearchRuntimeLogV2 at 69 decodes into this same search response.
     */
    override suspend fun publicSearchRuntimeLog(req: PublicDeploySearchRuntimeLogRequest): Result<PublicDeploySearchRuntimeLogResponse> =
        call(5, req) { PublicDeploySearchRuntimeLogResponse.fromJson(it) ?: PublicDeploySearchRuntimeLogResponse() }

    /**
     * Returns the same type as the older search at 5.
     */
    override suspend fun publicSearchRuntimeLogV2(req: PublicDeployV2SearchRuntimeLogV2Request): Result<PublicDeploySearchRuntimeLogResponse> =
        call(69, req) { PublicDeploySearchRuntimeLogResponse.fromJson(it) ?: PublicDeploySearchRuntimeLogResponse() }

    /**
     * The two listing calls take the adjacent indices 15 and 16, declared in reverse.
     */
    override suspend fun publicListVolcanoCertificate(req: PublicDeployListVolcanoCertificateRequest): Result<PublicDeployListVolcanoCertificateResponse> =
        call(16, req) { PublicDeployListVolcanoCertificateResponse.fromJson(it) ?: PublicDeployListVolcanoCertificateResponse() }

    /**
     * Declared after the certificate listing at 16, yet it takes 15.
     */
    override suspend fun publicListVolcanoDomain(req: PublicDeployListVolcanoDomainRequest): Result<PublicDeployListVolcanoDomainResponse> =
        call(15, req) { PublicDeployListVolcanoDomainResponse.fromJson(it) ?: PublicDeployListVolcanoDomainResponse() }

    /**
     * The trace list at 17 and the trace download at 18 are adjacent.
     */
    override suspend fun publicListProjectTraces(req: PublicDeployListProjectTracesRequest): Result<PublicDeployListProjectTracesResponse> =
        call(17, req) { PublicDeployListProjectTracesResponse.fromJson(it) ?: PublicDeployListProjectTracesResponse() }

    /**
     * The download takes 18, one past the trace list.
     */
    override suspend fun publicDownloadProjectTraces(req: PublicDeployDownloadProjectTracesRequest): Result<PublicDeployDownloadProjectTracesResponse> =
        call(18, req) { PublicDeployDownloadProjectTracesResponse.fromJson(it) ?: PublicDeployDownloadProjectTracesResponse() }

    /**
     * publicGetOnlineDeployHistoryV2 at 74 shares this response type.
     */
    override suspend fun publicGetOnlineDeployHistory(req: PublicDeployGetOnlineDeployHistoryRequest): Result<PublicDeployGetOnlineDeployHistoryResponse> =
        call(46, req) { PublicDeployGetOnlineDeployHistoryResponse.fromJson(it) ?: PublicDeployGetOnlineDeployHistoryResponse() }

    /**
     * publicRollbackDeployHistoryV2 at 62 shares this response type.
     */
    override suspend fun publicRollbackDeployHistory(req: PublicDeployRollbackDeployHistoryRequest): Result<PublicDeployRollbackDeployHistoryResponse> =
        call(1, req) { PublicDeployRollbackDeployHistoryResponse.fromJson(it) ?: PublicDeployRollbackDeployHistoryResponse() }

    /**
     * publicCancelDeployHistoryV2 at 61 shares this response type.
     */
    override suspend fun publicCancelDeployHistory(req: PublicDeployCancelDeployHistoryRequest): Result<PublicDeployCancelDeployHistoryResponse> =
        call(2, req) { PublicDeployCancelDeployHistoryResponse.fromJson(it) ?: PublicDeployCancelDeployHistoryResponse() }

    /**
     * publicListDeployHistoryV2 at 71 shares this list response.
     */
    override suspend fun publicListDeployHistory(req: PublicDeployListDeployHistoryRequest): Result<PublicDeployListDeployHistoryResponse> =
        call(4, req) { PublicDeployListDeployHistoryResponse.fromJson(it) ?: PublicDeployListDeployHistoryResponse() }

    /**
     * Its reply type is used by no other method here.
     */
    override suspend fun publicGetHelpCenterLink(req: PublicDeployGetHelpCenterLinkRequest): Result<PublicDeployGetHelpCenterLinkResponse> =
        call(21, req) { PublicDeployGetHelpCenterLinkResponse.fromJson(it) ?: PublicDeployGetHelpCenterLinkResponse() }

    /**
     * Its response type differs from the one publicGetDeployConfig at 3 decodes into.
     */
    override suspend fun publicGetDeployConfigV2(req: PublicDeployV2GetDeployConfigV2Request): Result<PublicDeployGetDeployConfigV2Response> =
        call(75, req) { PublicDeployGetDeployConfigV2Response.fromJson(it) ?: PublicDeployGetDeployConfigV2Response() }

    /**
     * Declared last, yet 43 is mid-range, so declaration order carries no meaning for routing.
     */
    override suspend fun publicGetEstimateHostedCost(req: PublicDeployGetEstimateHostedCostRequest): Result<PublicDeployGetEstimateHostedCostResponse> =
        call(43, req) { PublicDeployGetEstimateHostedCostResponse.fromJson(it) ?: PublicDeployGetEstimateHostedCostResponse() }

    /**
     * Because call is inline and parse is not crossinline, parse runs inside this try, so an
     * exception from fromJson or a default constructor is caught below like a transport error.
     */
    private suspend inline fun <T> call(index: Int, req: BamJsonSerializable, parse: (BamValue.ObjectValue) -> T): Result<T> =
        try {
            // Arguments run left to right: the endpoint is looked up, then toJson serializes the
            // request, then execute suspends, and parse sees the reply only if execute returned.
            Result.success(parse(execute(DeployApiApiContract.endpoints[index], req.toJson())))
        } catch (e: CancellationException) {
            // Rethrowing lets coroutine cancellation keep propagating. Wrapping it in
            // Result.failure would make a cancelled caller see an ordinary error, and its
            // coroutine would not stop.
            throw e
        } catch (e: Throwable) {
            // Every other Throwable, whether it comes from the lookup, toJson, execute or parse,
            // is returned as a value, so callers check the Result instead of catching.
            Result.failure(e)
        }
}
