/*
 * Connects the incentive API interface to one injected transport function. All 27 methods differ
 * only in their request and response types and an endpoint index, and they all go through the
 * private inline call helper. That helper looks up the endpoint, runs the transport and applies
 * the method's decode lambda. The indices 0 through 26 are each used exactly once and follow no
 * method order, so this adapter depends on the order of the contract's list.
 */
package com.elroren.api.flow_marketplace_incentive

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Executor-injected implementation: each call sends its request to its entry in
// FlowMarketplaceIncentiveApiContract.endpoints and decodes the reply. A reply that decodes to null
// gives a default-constructed response; other failures become a failed Result, and cancellation is
// rethrown.
class FlowMarketplaceIncentiveApiAdapter(
  private val execute: suspend (
    endpoint: BamEndpoint,
    request: BamValue.ObjectValue,
  ) -> BamValue.ObjectValue,
) : FlowMarketplaceIncentiveApi {
  /**
   * Index 1 ties listTask to the second contract entry. As in every method here, req.toJson() runs
   * as an argument before call's try begins, so anything it throws reaches the caller instead of
   * becoming a failed Result.
   */
  override suspend fun listTask(
    req: ApiListTaskRequest,
  ): Result<ApiListTaskResponse> = call(1, req.toJson()) { ApiListTaskResponse.fromJson(it) ?: ApiListTaskResponse() }
  /**
   * createRewardProduct uses slot 6 and publicCreateRewardProduct below uses 10. Each falls back
   * to its own default response.
   */
  override suspend fun createRewardProduct(
    req: OapiCreateRewardProductRequest,
  ): Result<OapiCreateRewardProductResponse> = call(6, req.toJson()) { OapiCreateRewardProductResponse.fromJson(it) ?: OapiCreateRewardProductResponse() }
  override suspend fun publicCreateRewardProduct(
    req: ApiPublicCreateRewardProductRequest,
  ): Result<ApiPublicCreateRewardProductResponse> = call(10, req.toJson()) { ApiPublicCreateRewardProductResponse.fromJson(it) ?: ApiPublicCreateRewardProductResponse() }
  /**
   * A reply that fromJson maps to null still succeeds with an empty response, so callers must
   * check fields, not only whether the Result succeeded.
   */
  override suspend fun getLotteryRewards(
    req: ApiGetLotteryRewardsRequest,
  ): Result<ApiGetLotteryRewardsResponse> = call(11, req.toJson()) { ApiGetLotteryRewardsResponse.fromJson(it) ?: ApiGetLotteryRewardsResponse() }
  /**
   * The subsidy config calls are spread over slots 4 (update), 9 (batch get) and 5 (create).
   */
  override suspend fun adminUpdateSubsidyConfig(
    req: ApiAdminUpdateSubsidyConfigRequest,
  ): Result<ApiAdminUpdateSubsidyConfigResponse> = call(4, req.toJson()) { ApiAdminUpdateSubsidyConfigResponse.fromJson(it) ?: ApiAdminUpdateSubsidyConfigResponse() }
  override suspend fun updateTaskStatus(
    req: ApiUpdateTaskStatusRequest,
  ): Result<ApiUpdateTaskStatusResponse> = call(3, req.toJson()) { ApiUpdateTaskStatusResponse.fromJson(it) ?: ApiUpdateTaskStatusResponse() }
  override suspend fun publicGetInviteUserList(
    req: ApiPublicGetInviteUserListRequest,
  ): Result<ApiPublicGetInviteUserListResponse> = call(8, req.toJson()) { ApiPublicGetInviteUserListResponse.fromJson(it) ?: ApiPublicGetInviteUserListResponse() }
  /**
   * The distributor calls use slots 17 (create), 13 (update), 14 (get) and 23 (list).
   */
  override suspend fun adminCreateDistributor(
    req: AdminAdminCreateDistributorRequest,
  ): Result<AdminAdminCreateDistributorResponse> = call(17, req.toJson()) { AdminAdminCreateDistributorResponse.fromJson(it) ?: AdminAdminCreateDistributorResponse() }
  override suspend fun adminBatchGetSubsidyConfig(
    req: ApiAdminBatchGetSubsidyConfigRequest,
  ): Result<ApiAdminBatchGetSubsidyConfigResponse> = call(9, req.toJson()) { ApiAdminBatchGetSubsidyConfigResponse.fromJson(it) ?: ApiAdminBatchGetSubsidyConfigResponse() }
  override suspend fun adminGetDistActivity(
    req: AdminAdminGetDistActivityRequest,
  ): Result<AdminAdminGetDistActivityResponse> = call(24, req.toJson()) { AdminAdminGetDistActivityResponse.fromJson(it) ?: AdminAdminGetDistActivityResponse() }
  /**
   * updateTask (2) and updateTaskStatus (3) sit in adjacent slots. Inserting an entry between them
   * in the contract list shifts every later entry, so all methods with a higher index would reach
   * other endpoints.
   */
  override suspend fun updateTask(
    req: ApiUpdateTaskRequest,
  ): Result<ApiUpdateTaskResponse> = call(2, req.toJson()) { ApiUpdateTaskResponse.fromJson(it) ?: ApiUpdateTaskResponse() }
  /**
   * The redeem code pair uses slot 26 for preview and 25 for confirm, the highest indices here. A
   * contract list with fewer than 27 entries makes these calls fail with an index error inside the
   * try.
   */
  override suspend fun publicGetRedeemCodePreview(
    req: ApiPublicGetRedeemCodePreviewRequest,
  ): Result<ApiPublicGetRedeemCodePreviewResponse> = call(26, req.toJson()) { ApiPublicGetRedeemCodePreviewResponse.fromJson(it) ?: ApiPublicGetRedeemCodePreviewResponse() }
  override suspend fun listUserTask(
    req: ApiListUserTaskRequest,
  ): Result<ApiListUserTaskResponse> = call(0, req.toJson()) { ApiListUserTaskResponse.fromJson(it) ?: ApiListUserTaskResponse() }
  /**
   * The distribution activity calls use slots 19 (create), 18 (list), 24 (get), 12 (tags) and 20
   * (update).
   */
  override suspend fun adminCreateDistActivity(
    req: AdminAdminCreateDistActivityRequest,
  ): Result<AdminAdminCreateDistActivityResponse> = call(19, req.toJson()) { AdminAdminCreateDistActivityResponse.fromJson(it) ?: AdminAdminCreateDistActivityResponse() }
  override suspend fun adminListDistActivity(
    req: AdminAdminListDistActivityRequest,
  ): Result<AdminAdminListDistActivityResponse> = call(18, req.toJson()) { AdminAdminListDistActivityResponse.fromJson(it) ?: AdminAdminListDistActivityResponse() }
  override suspend fun adminUpdateDistributor(
    req: AdminAdminUpdateDistributorRequest,
  ): Result<AdminAdminUpdateDistributorResponse> = call(13, req.toJson()) { AdminAdminUpdateDistributorResponse.fromJson(it) ?: AdminAdminUpdateDistributorResponse() }
  override suspend fun adminGetDistActivityTags(
    req: AdminAdminGetDistActivityTagsRequest,
  ): Result<AdminAdminGetDistActivityTagsResponse> = call(12, req.toJson()) { AdminAdminGetDistActivityTagsResponse.fromJson(it) ?: AdminAdminGetDistActivityTagsResponse() }
  override suspend fun adminListDistributor(
    req: AdminAdminListDistributorRequest,
  ): Result<AdminAdminListDistributorResponse> = call(23, req.toJson()) { AdminAdminListDistributorResponse.fromJson(it) ?: AdminAdminListDistributorResponse() }
  override suspend fun adminCreateSubsidyConfig(
    req: ApiAdminCreateSubsidyConfigRequest,
  ): Result<ApiAdminCreateSubsidyConfigResponse> = call(5, req.toJson()) { ApiAdminCreateSubsidyConfigResponse.fromJson(it) ?: ApiAdminCreateSubsidyConfigResponse() }
  override suspend fun publicConfirmRedeemCode(
    req: ApiPublicConfirmRedeemCodeRequest,
  ): Result<ApiPublicConfirmRedeemCodeResponse> = call(25, req.toJson()) { ApiPublicConfirmRedeemCodeResponse.fromJson(it) ?: ApiPublicConfirmRedeemCodeResponse() }
  override suspend fun adminGetDistributor(
    req: AdminAdminGetDistributorRequest,
  ): Result<AdminAdminGetDistributorResponse> = call(14, req.toJson()) { AdminAdminGetDistributorResponse.fromJson(it) ?: AdminAdminGetDistributorResponse() }
  override suspend fun publicActivityReward(
    req: ApiPublicActivityRewardRequest,
  ): Result<ApiPublicActivityRewardResponse> = call(7, req.toJson()) { ApiPublicActivityRewardResponse.fromJson(it) ?: ApiPublicActivityRewardResponse() }
  /**
   * The channel calls use slots 22 (create), 15 (list), 21 (get) and 16 (update).
   */
  override suspend fun adminCreateDistChannel(
    req: AdminAdminCreateDistChannelRequest,
  ): Result<AdminAdminCreateDistChannelResponse> = call(22, req.toJson()) { AdminAdminCreateDistChannelResponse.fromJson(it) ?: AdminAdminCreateDistChannelResponse() }
  override suspend fun adminListDistChannel(
    req: AdminAdminListDistChannelRequest,
  ): Result<AdminAdminListDistChannelResponse> = call(15, req.toJson()) { AdminAdminListDistChannelResponse.fromJson(it) ?: AdminAdminListDistChannelResponse() }
  override suspend fun adminUpdateDistActivity(
    req: AdminAdminUpdateDistActivityRequest,
  ): Result<AdminAdminUpdateDistActivityResponse> = call(20, req.toJson()) { AdminAdminUpdateDistActivityResponse.fromJson(it) ?: AdminAdminUpdateDistActivityResponse() }
  override suspend fun adminGetDistChannel(
    req: AdminAdminGetDistChannelRequest,
  ): Result<AdminAdminGetDistChannelResponse> = call(21, req.toJson()) { AdminAdminGetDistChannelResponse.fromJson(it) ?: AdminAdminGetDistChannelResponse() }
  /**
   * This is the last method. Because slots 0 through 26 are all taken, an operation appended to
   * the contract would get index 27 without moving any existing one.
   */
  override suspend fun adminUpdateDistChannel(
    req: AdminAdminUpdateDistChannelRequest,
  ): Result<AdminAdminUpdateDistChannelResponse> = call(16, req.toJson()) { AdminAdminUpdateDistChannelResponse.fromJson(it) ?: AdminAdminUpdateDistChannelResponse() }

  /**
   * Because the function is inline, decode is inlined at each call site. T comes from that lambda,
   * which already turns a null fromJson result into a default response.
   */
  private suspend inline fun <T> call(
    index: Int,
    request: BamValue.ObjectValue,
    decode: (BamValue.ObjectValue) -> T,
  ): Result<T> = try {
    // Lookup, transport and decode all sit in one expression inside the try. An out-of-range
    // index, a transport error or a throwing fromJson each come back as Result.failure.
    Result.success(decode(execute(FlowMarketplaceIncentiveApiContract.endpoints[index], request)))
  } catch (e: CancellationException) {
    // This catch comes first so a cancelled coroutine stops instead of being handed a failed
    // Result.
    throw e
  } catch (e: Throwable) {
    // Catching Throwable means Errors such as OutOfMemoryError are also returned as failures and
    // do not propagate.
    Result.failure(e)
  }
}
