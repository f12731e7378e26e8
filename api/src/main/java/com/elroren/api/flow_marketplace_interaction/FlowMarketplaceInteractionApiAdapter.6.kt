package com.elroren.api.flow_marketplace_interaction

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each call runs through the shared execute function. Cancellation is rethrown; any other
// failure is returned as a failed Result.
public class FlowMarketplaceInteractionApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceInteractionApi {
    override suspend fun adminPublishTopPost(req: AdminApiPublishTopPostRequest): Result<AdminApiPublishTopPostResponse> = try {
        // The endpoint is picked by its position in the contract's list, and these indices are not
        // in order, so reordering that list silently routes this call elsewhere.
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[23], req.toJson())
        // A null from fromJson still counts as success with a default response, so an unreadable
        // body looks like an empty one.
        Result.success(AdminApiPublishTopPostResponse.fromJson(out) ?: AdminApiPublishTopPostResponse())
    } catch (e: CancellationException) {
        // This catch must stay before the Throwable one, or cancellation would become a failed
        // Result and the caller would carry on.
        throw e
    } catch (e: Throwable) {
        // Errors, not only Exceptions, end up here.
        Result.failure(e)
    }

    override suspend fun adminSetDiscussionGlobalConfig(req: AdminApiSetDiscussionGlobalConfigRequest): Result<AdminApiSetDiscussionGlobalConfigResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[32], req.toJson())
        Result.success(AdminApiSetDiscussionGlobalConfigResponse.fromJson(out) ?: AdminApiSetDiscussionGlobalConfigResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminUpdateCommentStatus(req: AdminApiUpdateCommentStatusRequest): Result<AdminApiUpdateCommentStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[28], req.toJson())
        Result.success(AdminApiUpdateCommentStatusResponse.fromJson(out) ?: AdminApiUpdateCommentStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminUpdateDiscussionStatus(req: AdminApiUpdateDiscussionStatusRequest): Result<AdminApiUpdateDiscussionStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[29], req.toJson())
        Result.success(AdminApiUpdateDiscussionStatusResponse.fromJson(out) ?: AdminApiUpdateDiscussionStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun adminUpdatePostStatus(req: AdminApiUpdatePostStatusRequest): Result<AdminApiUpdatePostStatusResponse> = try {
        val out = execute(FlowMarketplaceInteractionApiContract.endpoints[30], req.toJson())
        Result.success(AdminApiUpdatePostStatusResponse.fromJson(out) ?: AdminApiUpdatePostStatusResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
