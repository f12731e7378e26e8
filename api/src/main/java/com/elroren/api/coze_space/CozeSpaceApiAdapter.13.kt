package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each call sends the request to its endpoint through execute and decodes the reply.
// Failures become a failed Result; cancellation is rethrown.
class CozeSpaceApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
  /**
   * The endpoint is picked by its position in CozeSpaceApiContract.endpoints, so reordering that
   * list silently sends each request to a different endpoint.
   */
  override suspend fun batchGetMultiMedia(req: ImageBatchGetMultiMediaRequest): Result<ImageBatchGetMultiMediaResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[158], req.toJson())
    // A reply that fromJson cannot decode still counts as success and yields an empty default
    // response, not a failure.
    Result.success(ImageBatchGetMultiMediaResponse.fromJson(out) ?: ImageBatchGetMultiMediaResponse())
  } catch (e: CancellationException) {
    // This catch must stay above the Throwable one, or cancellation would become a failed Result
    // and the caller's coroutine would keep running.
    throw e
  } catch (e: Throwable) {
    // Throwable also catches Errors raised while encoding, sending or decoding.
    Result.failure(e)
  }
  override suspend fun batchGetUrl(req: ResourceBatchGetUrlRequest): Result<ResourceBatchGetUrlResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[152], req.toJson())
    Result.success(ResourceBatchGetUrlResponse.fromJson(out) ?: ResourceBatchGetUrlResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun batchGetVideoPlayInfo(req: VideoVolcProxyBatchGetVideoPlayInfoRequest): Result<VideoVolcProxyBatchGetVideoPlayInfoResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[188], req.toJson())
    Result.success(VideoVolcProxyBatchGetVideoPlayInfoResponse.fromJson(out) ?: VideoVolcProxyBatchGetVideoPlayInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun batchHtmlCodeToImage(req: ImageBatchHtmlCodeToImageRequest): Result<ImageBatchHtmlCodeToImageResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[146], req.toJson())
    Result.success(ImageBatchHtmlCodeToImageResponse.fromJson(out) ?: ImageBatchHtmlCodeToImageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun batchHtmlToImage(req: ImageBatchHtmlToImageRequest): Result<ImageBatchHtmlToImageResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[89], req.toJson())
    Result.success(ImageBatchHtmlToImageResponse.fromJson(out) ?: ImageBatchHtmlToImageResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
  override suspend fun batchParseVideoAsset(req: VideoBatchParseVideoAssetRequest): Result<VideoBatchParseVideoAssetResponse> = try {
    val out = execute(CozeSpaceApiContract.endpoints[235], req.toJson())
    Result.success(VideoBatchParseVideoAssetResponse.fromJson(out) ?: VideoBatchParseVideoAssetResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }
}
