package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Client adapter that calls these endpoints through a BamEndpoint executor.
 * Failures are returned as a failed Result; cancellation is rethrown.
 *
 * @property execute transport callback that sends the request body to an endpoint and returns the reply body.
 */
class CozeSpaceApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
  override suspend fun operateTaskReplay(req: TaskOperateTaskReplayRequest): Result<TaskOperateTaskReplayResponse> = try {
    // Endpoints are picked by position, so reordering CozeSpaceApiContract.endpoints silently
    // routes each call to a different endpoint; each method here uses its own index from 12 to 18.
    val body = execute(CozeSpaceApiContract.endpoints[12], req.toJson())
    // A reply that fromJson cannot map yields a default-constructed response, so this still counts
    // as success rather than failure.
    Result.success(TaskOperateTaskReplayResponse.fromJson(body) ?: TaskOperateTaskReplayResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun uploadTaskFile(req: TaskUploadTaskFileRequest): Result<TaskUploadTaskFileResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[13], req.toJson())
    Result.success(TaskUploadTaskFileResponse.fromJson(body) ?: TaskUploadTaskFileResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun uploadUserResearchFile(req: ExpertAgentUploadUserResearchFileRequest): Result<ExpertAgentUploadUserResearchFileResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[14], req.toJson())
    Result.success(ExpertAgentUploadUserResearchFileResponse.fromJson(body) ?: ExpertAgentUploadUserResearchFileResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun landingPageEmailSubscribe(req: DeprecatedLandingPageEmailSubscribeRequest): Result<DeprecatedLandingPageEmailSubscribeResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[15], req.toJson())
    Result.success(DeprecatedLandingPageEmailSubscribeResponse.fromJson(body) ?: DeprecatedLandingPageEmailSubscribeResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun getUrl(req: ResourceGetUrlRequest): Result<ResourceGetUrlResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[16], req.toJson())
    Result.success(ResourceGetUrlResponse.fromJson(body) ?: ResourceGetUrlResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun landingPage(req: MarketLandingPageRequest): Result<MarketLandingPageResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[17], req.toJson())
    Result.success(MarketLandingPageResponse.fromJson(body) ?: MarketLandingPageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun expertProductDetails(req: MarketExpertProductDetailsRequest): Result<MarketExpertProductDetailsResponse> = try {
    val body = execute(CozeSpaceApiContract.endpoints[18], req.toJson())
    Result.success(MarketExpertProductDetailsResponse.fromJson(body) ?: MarketExpertProductDetailsResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
