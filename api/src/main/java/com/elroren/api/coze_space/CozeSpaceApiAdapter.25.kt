package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to an endpoint and turn the reply into a Result.
// Failures are captured in the Result; cancellation is rethrown.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
  // Deprecated - getInviteInfo
  override suspend fun getInviteInfo_gIAlu_s(
      req: DeprecatedGetInviteInfoRequest,
  ): Result<DeprecatedGetInviteInfoResponse> =
      try {
        // Endpoints are looked up by position in the contract list, so reordering that list
        // silently sends this call to a different endpoint.
        val ep = CozeSpaceApiContract.endpoints[22]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        // If fromJson returns null, the reply still counts as success and yields a
        // default-constructed response, so callers cannot tell it apart from an empty reply.
        Result.success(DeprecatedGetInviteInfoResponse.fromJson(respValue) ?: DeprecatedGetInviteInfoResponse())
      } catch (e: CancellationException) {
        // Rethrown rather than wrapped so the calling coroutine still sees its own cancellation;
        // turning it into a failure Result would let a cancelled caller carry on. This catch must
        // stay above the Throwable catch below, or it would never be reached.
        throw e
      } catch (e: Throwable) {
        // Throwable also catches Errors, so even those come back as a failure Result instead of
        // propagating.
        Result.failure(e)
      }

  // Activity - getInviteRecords
  override suspend fun getInviteRecords_gIAlu_s(
      req: ActivityGetInviteRecordsRequest,
  ): Result<ActivityGetInviteRecordsResponse> =
      try {
        val ep = CozeSpaceApiContract.endpoints[118]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ActivityGetInviteRecordsResponse.fromJson(respValue) ?: ActivityGetInviteRecordsResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Image - getLatestImagesWithID
  override suspend fun getLatestImagesWithID_gIAlu_s(
      req: ImageGetLatestImagesWithIDRequest,
  ): Result<ImageGetLatestImagesWithIDResponse> =
      try {
        val ep = CozeSpaceApiContract.endpoints[85]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ImageGetLatestImagesWithIDResponse.fromJson(respValue) ?: ImageGetLatestImagesWithIDResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Resource - getMappingUri
  override suspend fun getMappingUri_gIAlu_s(
      req: ResourceGetMappingUriRequest,
  ): Result<ResourceGetMappingUriResponse> =
      try {
        val ep = CozeSpaceApiContract.endpoints[156]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ResourceGetMappingUriResponse.fromJson(respValue) ?: ResourceGetMappingUriResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Message - getMessageMeta
  override suspend fun getMessageMeta_gIAlu_s(
      req: MessageGetMessageMetaRequest,
  ): Result<MessageGetMessageMetaResponse> =
      try {
        val ep = CozeSpaceApiContract.endpoints[199]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(MessageGetMessageMetaResponse.fromJson(respValue) ?: MessageGetMessageMetaResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

  // Resource - getModelConfig
  override suspend fun getModelConfig_gIAlu_s(
      req: ResourceGetModelConfigRequest,
  ): Result<ResourceGetModelConfigResponse> =
      try {
        val ep = CozeSpaceApiContract.endpoints[213]
        val reqValue = req.toJson()
        val respValue = execute(ep, reqValue)
        Result.success(ResourceGetModelConfigResponse.fromJson(respValue) ?: ResourceGetModelConfigResponse())
      } catch (e: CancellationException) {
        throw e
      } catch (e: Throwable) {
        Result.failure(e)
      }

}
