package com.elroren.api.playground_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through execute and decodes the reply. A reply that does not
// decode gives an empty response. Cancellation is rethrown; any other failure becomes Result.failure.
class PlaygroundApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PlaygroundApiApi {
    /**
     * The index picks the endpoint by its position in PlaygroundApiApiContract.endpoints, so
     * inserting or reordering entries there sends this request to a different endpoint.
     * CancellationException is caught first because the Throwable catch would otherwise turn
     * coroutine cancellation into an ordinary failure and let the caller carry on.
     */
    override suspend fun mGetUserBasicInfo(req: PlaygroundMGetUserBasicInfoRequest): Result<PlaygroundMGetUserBasicInfoResponse> = try { Result.success(PlaygroundMGetUserBasicInfoResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[39], req.toJson())) ?: PlaygroundMGetUserBasicInfoResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun mGetUserDefaultSpace(req: PlaygroundMGetUserDefaultSpaceRequest): Result<PlaygroundMGetUserDefaultSpaceResponse> = try { Result.success(PlaygroundMGetUserDefaultSpaceResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[140], req.toJson())) ?: PlaygroundMGetUserDefaultSpaceResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    /**
     * The memory calls use indexes 121, 124, 122 and 125, which are not in declaration order. Each
     * index belongs to its own method, so move the number with the method rather than counting
     * positions.
     */
    override suspend fun longTermMemoryList(req: LongTermMemoryLongTermMemoryListRequest): Result<LongTermMemoryLongTermMemoryListResponse> = try { Result.success(LongTermMemoryLongTermMemoryListResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[121], req.toJson())) ?: LongTermMemoryLongTermMemoryListResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun longTermMemoryDelete(req: LongTermMemoryLongTermMemoryDeleteRequest): Result<LongTermMemoryLongTermMemoryDeleteResponse> = try { Result.success(LongTermMemoryLongTermMemoryDeleteResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[124], req.toJson())) ?: LongTermMemoryLongTermMemoryDeleteResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun longTermMemoryUpdate(req: LongTermMemoryLongTermMemoryUpdateRequest): Result<LongTermMemoryLongTermMemoryUpdateResponse> = try { Result.success(LongTermMemoryLongTermMemoryUpdateResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[122], req.toJson())) ?: LongTermMemoryLongTermMemoryUpdateResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
    override suspend fun longTermMemoryVersion(req: LongTermMemoryLongTermMemoryVersionRequest): Result<LongTermMemoryLongTermMemoryVersionResponse> = try { Result.success(LongTermMemoryLongTermMemoryVersionResponse.fromJson(execute(PlaygroundApiApiContract.endpoints[125], req.toJson())) ?: LongTermMemoryLongTermMemoryVersionResponse()) } catch (e: CancellationException) { throw e } catch (e: Throwable) { Result.failure(e) }
}
