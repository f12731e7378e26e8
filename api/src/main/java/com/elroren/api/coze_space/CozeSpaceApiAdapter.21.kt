package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Each method sends its request through the injected execute function to one entry of
 * CozeSpaceApiContract.endpoints. Errors come back as Result.failure instead of being thrown.
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun getASRToken(req: ResourceGetASRTokenRequest): Result<ResourceGetASRTokenResponse> = try {
        // The index picks the endpoint by position, so it must stay in step with the order of
        // CozeSpaceApiContract.endpoints. If fromJson yields null, the caller gets an empty
        // default response rather than a failure.
        Result.success(ResourceGetASRTokenResponse.fromJson(execute(CozeSpaceApiContract.endpoints[96], req.toJson())) ?: ResourceGetASRTokenResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops, instead of the
        // cancellation being swallowed into a Result.
        throw e
    } catch (e: Throwable) {
        // Any other exception, including errors from execute or parsing, becomes a failed Result.
        Result.failure(e)
    }

    override suspend fun getActivityInfo(req: ActivityGetActivityInfoRequest): Result<ActivityGetActivityInfoResponse> = try {
        Result.success(ActivityGetActivityInfoResponse.fromJson(execute(CozeSpaceApiContract.endpoints[115], req.toJson())) ?: ActivityGetActivityInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getAppInfo(req: MobileGetAppInfoRequest): Result<MobileGetAppInfoResponse> = try {
        Result.success(MobileGetAppInfoResponse.fromJson(execute(CozeSpaceApiContract.endpoints[68], req.toJson())) ?: MobileGetAppInfoResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getAppTaskExampleList(req: TaskGetAppTaskExampleListRequest): Result<TaskGetAppTaskExampleListResponse> = try {
        Result.success(TaskGetAppTaskExampleListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[90], req.toJson())) ?: TaskGetAppTaskExampleListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getAppTemplateList(req: TemplateGetAppTemplateListRequest): Result<TemplateGetAppTemplateListResponse> = try {
        Result.success(TemplateGetAppTemplateListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[113], req.toJson())) ?: TemplateGetAppTemplateListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getAuthorizedChannelList(req: UserGetAuthorizedChannelListRequest): Result<UserGetAuthorizedChannelListResponse> = try {
        Result.success(UserGetAuthorizedChannelListResponse.fromJson(execute(CozeSpaceApiContract.endpoints[57], req.toJson())) ?: UserGetAuthorizedChannelListResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
