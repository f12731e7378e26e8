/*
 * Implements BasicApiApi by turning each typed request into a BamValue object, passing it with a
 * contract endpoint to the injected execute function, and parsing the returned object into the
 * typed response. The adapter holds no state besides execute, so how a call actually travels is
 * decided entirely by the function the caller supplies. Every method takes the same path:
 * serialize, execute, parse, then wrap the outcome in a Result.
 */
package com.elroren.api.basic_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call goes to the contract endpoint at a fixed index. Cancellation is rethrown; any other error becomes a failed Result.
class BasicApiApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : BasicApiApi {
  /**
   * The positions in BasicApiApiContract.endpoints are the only link between a method and its
   * endpoint, so reordering that list sends requests to the wrong endpoint without a compile
   * error; an index past its end throws inside runCatching and comes back as a failed Result.
   */
  override suspend fun publicUpdateUserProfileCheck(req: UserPublicApiUpdateUserProfileCheckRequest): Result<UserPublicApiUpdateUserProfileCheckResponse> =
    runCatching {
      // execute suspends, so cancellation usually surfaces here; runCatching would otherwise
      // capture it into the Result, which is why onFailure throws it back out.
      val raw = execute(BasicApiApiContract.endpoints[0], req.toJson())
      // When fromJson yields null, a default-constructed response is returned as a success, so
      // callers cannot tell an unreadable reply from an empty one by the Result alone.
      UserPublicApiUpdateUserProfileCheckResponse.fromJson(raw) ?: UserPublicApiUpdateUserProfileCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun publicGetUserProfile(req: UserPublicApiGetUserProfileRequest): Result<UserPublicApiGetUserProfileResponse> =
    runCatching {
      // Each method uses its own index, counting from 0 upward in declaration order.
      val raw = execute(BasicApiApiContract.endpoints[1], req.toJson())
      UserPublicApiGetUserProfileResponse.fromJson(raw) ?: UserPublicApiGetUserProfileResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun publicUpdateUserProfile(req: UserPublicApiUpdateUserProfileRequest): Result<UserPublicApiUpdateUserProfileResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[2], req.toJson())
      UserPublicApiUpdateUserProfileResponse.fromJson(raw) ?: UserPublicApiUpdateUserProfileResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun getReportMeta(req: ReportPublicApiGetReportMetaRequest): Result<ReportPublicApiGetReportMetaResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[3], req.toJson())
      ReportPublicApiGetReportMetaResponse.fromJson(raw) ?: ReportPublicApiGetReportMetaResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun reportQuery(req: ReportAdminApiReportQueryRequest): Result<ReportAdminApiReportQueryResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[4], req.toJson())
      ReportAdminApiReportQueryResponse.fromJson(raw) ?: ReportAdminApiReportQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun reportSubmit(req: ReportPublicApiReportSubmitRequest): Result<ReportPublicApiReportSubmitResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[5], req.toJson())
      ReportPublicApiReportSubmitResponse.fromJson(raw) ?: ReportPublicApiReportSubmitResponse()
    }.onFailure { if (it is CancellationException) throw it }

  /**
   * As in every method, toJson runs before execute, so if serialization throws, execute is never
   * called and the exception becomes a failed Result.
   */
  override suspend fun getReportTimes(req: ReportAdminApiGetReportTimesRequest): Result<ReportAdminApiGetReportTimesResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[6], req.toJson())
      ReportAdminApiGetReportTimesResponse.fromJson(raw) ?: ReportAdminApiGetReportTimesResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listEnterpriseAuditRouting(req: AuditListEnterpriseAuditRoutingRequest): Result<AuditListEnterpriseAuditRoutingResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[7], req.toJson())
      AuditListEnterpriseAuditRoutingResponse.fromJson(raw) ?: AuditListEnterpriseAuditRoutingResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listVolcanoAppID(req: AuditListVolcanoAppIDRequest): Result<AuditListVolcanoAppIDResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[8], req.toJson())
      AuditListVolcanoAppIDResponse.fromJson(raw) ?: AuditListVolcanoAppIDResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun listVolcanoContentSecurityBizType(req: AuditListVolcanoContentSecurityBizTypeRequest): Result<AuditListVolcanoContentSecurityBizTypeResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[9], req.toJson())
      AuditListVolcanoContentSecurityBizTypeResponse.fromJson(raw) ?: AuditListVolcanoContentSecurityBizTypeResponse()
    }.onFailure { if (it is CancellationException) throw it }

  /**
   * This update is wrapped the same way as the reads, so a failed Result does not say whether the
   * change was applied before the error occurred.
   */
  override suspend fun updateEnterpriseAuditRouting(req: AuditUpdateEnterpriseAuditRoutingRequest): Result<AuditUpdateEnterpriseAuditRoutingResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[10], req.toJson())
      AuditUpdateEnterpriseAuditRoutingResponse.fromJson(raw) ?: AuditUpdateEnterpriseAuditRoutingResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun getBasicAuditConf(req: ServiceGetBasicAuditConfRequest): Result<ServiceGetBasicAuditConfResponse> =
    runCatching {
      val raw = execute(BasicApiApiContract.endpoints[11], req.toJson())
      ServiceGetBasicAuditConfResponse.fromJson(raw) ?: ServiceGetBasicAuditConfResponse()
    }.onFailure { if (it is CancellationException) throw it }

  override suspend fun getReportDetail(req: ReportPublicApiGetReportDetailRequest): Result<ReportPublicApiGetReportDetailResponse> =
    runCatching {
      // Index 12 is the highest used here, so the contract list needs at least 13 entries for
      // every method to reach an endpoint.
      val raw = execute(BasicApiApiContract.endpoints[12], req.toJson())
      ReportPublicApiGetReportDetailResponse.fromJson(raw) ?: ReportPublicApiGetReportDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
