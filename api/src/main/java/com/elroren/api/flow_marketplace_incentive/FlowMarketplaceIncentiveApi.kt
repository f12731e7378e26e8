/*
 * Declares the suspending calls of the marketplace incentive API, each taking one request object
 * and returning a Result with the matching response. The calls cover tasks and task status, reward
 * products, lottery and activity rewards, subsidy configs, invite lists, redeem codes, and admin
 * management of distributors, distribution activities and channels. Callers must run them from a
 * coroutine.
 */
package com.elroren.api.flow_marketplace_incentive

/**
 * Calls whose request parameter has a default can be made with no argument, so those request types
 * must be constructible with no arguments.
 */
interface FlowMarketplaceIncentiveApi {
    /**
     * A bare listTask() call sends whatever the no-argument ApiListTaskRequest holds, so changing
     * those defaults changes what it asks for.
     */
    suspend fun listTask(req: ApiListTaskRequest = ApiListTaskRequest()): Result<ApiListTaskResponse>

    /**
     * Uses Oapi-prefixed request and response types, separate from the Api-prefixed pair taken by
     * publicCreateRewardProduct, so the two calls are not interchangeable.
     */
    suspend fun createRewardProduct(req: OapiCreateRewardProductRequest): Result<OapiCreateRewardProductResponse>

    suspend fun publicCreateRewardProduct(req: ApiPublicCreateRewardProductRequest): Result<ApiPublicCreateRewardProductResponse>

    suspend fun getLotteryRewards(req: ApiGetLotteryRewardsRequest = ApiGetLotteryRewardsRequest()): Result<ApiGetLotteryRewardsResponse>

    suspend fun adminUpdateSubsidyConfig(req: ApiAdminUpdateSubsidyConfigRequest): Result<ApiAdminUpdateSubsidyConfigResponse>

    suspend fun updateTaskStatus(req: ApiUpdateTaskStatusRequest): Result<ApiUpdateTaskStatusResponse>

    suspend fun publicGetInviteUserList(req: ApiPublicGetInviteUserListRequest = ApiPublicGetInviteUserListRequest()): Result<ApiPublicGetInviteUserListResponse>

    suspend fun adminCreateDistributor(req: AdminAdminCreateDistributorRequest): Result<AdminAdminCreateDistributorResponse>

    suspend fun adminBatchGetSubsidyConfig(req: ApiAdminBatchGetSubsidyConfigRequest): Result<ApiAdminBatchGetSubsidyConfigResponse>

    suspend fun adminGetDistActivity(req: AdminAdminGetDistActivityRequest = AdminAdminGetDistActivityRequest()): Result<AdminAdminGetDistActivityResponse>

    suspend fun updateTask(req: ApiUpdateTaskRequest): Result<ApiUpdateTaskResponse>

    /**
     * Preview and confirm take distinct request types, and nothing in this interface links them.
     */
    suspend fun publicGetRedeemCodePreview(req: ApiPublicGetRedeemCodePreviewRequest): Result<ApiPublicGetRedeemCodePreviewResponse>

    suspend fun listUserTask(req: ApiListUserTaskRequest = ApiListUserTaskRequest()): Result<ApiListUserTaskResponse>

    suspend fun adminCreateDistActivity(req: AdminAdminCreateDistActivityRequest): Result<AdminAdminCreateDistActivityResponse>

    suspend fun adminListDistActivity(req: AdminAdminListDistActivityRequest = AdminAdminListDistActivityRequest()): Result<AdminAdminListDistActivityResponse>

    suspend fun adminUpdateDistributor(req: AdminAdminUpdateDistributorRequest): Result<AdminAdminUpdateDistributorResponse>

    suspend fun adminGetDistActivityTags(req: AdminAdminGetDistActivityTagsRequest = AdminAdminGetDistActivityTagsRequest()): Result<AdminAdminGetDistActivityTagsResponse>

    suspend fun adminListDistributor(req: AdminAdminListDistributorRequest = AdminAdminListDistributorRequest()): Result<AdminAdminListDistributorResponse>

    suspend fun adminCreateSubsidyConfig(req: ApiAdminCreateSubsidyConfigRequest): Result<ApiAdminCreateSubsidyConfigResponse>

    suspend fun publicConfirmRedeemCode(req: ApiPublicConfirmRedeemCodeRequest): Result<ApiPublicConfirmRedeemCodeResponse>

    /**
     * The admin getters for distributors, distribution activities and channels all default their
     * request, while the matching create and update calls require one.
     */
    suspend fun adminGetDistributor(req: AdminAdminGetDistributorRequest = AdminAdminGetDistributorRequest()): Result<AdminAdminGetDistributorResponse>

    suspend fun publicActivityReward(req: ApiPublicActivityRewardRequest): Result<ApiPublicActivityRewardResponse>

    suspend fun adminCreateDistChannel(req: AdminAdminCreateDistChannelRequest): Result<AdminAdminCreateDistChannelResponse>

    suspend fun adminListDistChannel(req: AdminAdminListDistChannelRequest = AdminAdminListDistChannelRequest()): Result<AdminAdminListDistChannelResponse>

    suspend fun adminUpdateDistActivity(req: AdminAdminUpdateDistActivityRequest): Result<AdminAdminUpdateDistActivityResponse>

    suspend fun adminGetDistChannel(req: AdminAdminGetDistChannelRequest = AdminAdminGetDistChannelRequest()): Result<AdminAdminGetDistChannelResponse>

    suspend fun adminUpdateDistChannel(req: AdminAdminUpdateDistChannelRequest): Result<AdminAdminUpdateDistChannelResponse>
}
