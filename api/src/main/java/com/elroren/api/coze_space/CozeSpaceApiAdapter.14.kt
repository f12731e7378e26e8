package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods send a request to a single endpoint, convert the reply into a response, and wrap
// the outcome in a Result. Cancellation is rethrown instead of being wrapped.
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    /**
     * Each method below follows this same shape and differs only in its endpoint index and request
     * and response types.
     */
    override suspend fun bindRelation(req: ActivityBindRelationRequest): Result<ActivityBindRelationResponse> =
        try {
            // The position in the contract's endpoint list picks the route, so reordering that
            // list silently redirects this call. An index outside the list throws, and that error
            // comes back as a failure.
            val ep = CozeSpaceApiContract.endpoints[116]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = ActivityBindRelationResponse.fromJson(envelope)
            // A reply that decodes to null still counts as success and yields a default-built
            // response. Callers cannot tell an empty reply from one whose fields hold default
            // values.
            Result.success(decoded ?: ActivityBindRelationResponse())
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the calling coroutine ends the call instead of coming
            // back as a failed Result. It must stay above the Throwable branch, which would
            // otherwise catch it.
            throw e
        } catch (e: Throwable) {
            // Failures from encoding, transport and decoding all end up here alike, and none of
            // them is thrown to the caller.
            Result.failure(e)
        }

    override suspend fun clickCompetitionLikes(req: CompetitionClickCompetitionLikesRequest): Result<CompetitionClickCompetitionLikesResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[127]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = CompetitionClickCompetitionLikesResponse.fromJson(envelope)
            Result.success(decoded ?: CompetitionClickCompetitionLikesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun checkInWaitList(req: DeprecatedCheckInWaitListRequest): Result<DeprecatedCheckInWaitListResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[25]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = DeprecatedCheckInWaitListResponse.fromJson(envelope)
            Result.success(decoded ?: DeprecatedCheckInWaitListResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun checkInviteCode(req: DeprecatedCheckInviteCodeRequest): Result<DeprecatedCheckInviteCodeResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[23]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = DeprecatedCheckInviteCodeResponse.fromJson(envelope)
            Result.success(decoded ?: DeprecatedCheckInviteCodeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun botChatWithType(req: BotChatBotChatWithTypeRequest): Result<BotChatBotChatWithTypeResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[169]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = BotChatBotChatWithTypeResponse.fromJson(envelope)
            Result.success(decoded ?: BotChatBotChatWithTypeResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun cancelGenResourceTask(req: VideoCancelGenResourceTaskRequest): Result<VideoCancelGenResourceTaskResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[204]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = VideoCancelGenResourceTaskResponse.fromJson(envelope)
            Result.success(decoded ?: VideoCancelGenResourceTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun batchUpdateImage(req: ImageBatchUpdateImageRequest): Result<ImageBatchUpdateImageResponse> =
        try {
            val ep = CozeSpaceApiContract.endpoints[93]
            val payload = req.toJson()
            val envelope = execute(ep, payload)
            val decoded = ImageBatchUpdateImageResponse.fromJson(envelope)
            Result.success(decoded ?: ImageBatchUpdateImageResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
}
