package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Suspending endpoint calls: each sends a request through the execute function and
// turns the reply into a Result. Cancellation is rethrown; other errors become failures,
// and a reply that does not parse falls back to an empty response.
class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
  override suspend fun eventBasicInfoSearch(req: ApiOldEventBasicInfoSearchRequest): Result<ApiOldEventBasicInfoSearchResponse> = try {
    // The endpoint is picked by its position in NewsServerGoApiContract.endpoints, so reordering
    // or inserting entries there silently sends this request to a different endpoint.
    val value = execute(NewsServerGoApiContract.endpoints[19], req.toJson())
    // A null parse result becomes a default response wrapped in success, so callers cannot tell an
    // unparseable reply from an empty one.
    Result.success(ApiOldEventBasicInfoSearchResponse.fromJson(value) ?: ApiOldEventBasicInfoSearchResponse())
  } catch (e: CancellationException) {
    // The coroutine's own cancellation exception is this same type, so rethrowing it keeps
    // cancellation working. This clause must stay before the Throwable clause, because the first
    // matching catch wins.
    throw e
  } catch (e: Throwable) {
    // Catching Throwable also turns Errors, not only Exceptions, into failure results instead of
    // throwing them.
    Result.failure(e)
  }

  override suspend fun eventDisinterest(req: ApiOldEventDisinterestRequest): Result<ApiOldEventDisinterestResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[22], req.toJson())
    Result.success(ApiOldEventDisinterestResponse.fromJson(value) ?: ApiOldEventDisinterestResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun eventRagInfo(req: SystemEventRagInfoRequest): Result<SystemEventRagInfoResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[211], req.toJson())
    Result.success(SystemEventRagInfoResponse.fromJson(value) ?: SystemEventRagInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun feedback(req: SystemFeedbackRequest): Result<SystemFeedbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[136], req.toJson())
    Result.success(SystemFeedbackResponse.fromJson(value) ?: SystemFeedbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun feishuCallback(req: FeishuFeishuCallbackRequest): Result<FeishuFeishuCallbackResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[195], req.toJson())
    Result.success(FeishuFeishuCallbackResponse.fromJson(value) ?: FeishuFeishuCallbackResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun feishuLogin(req: FeishuFeishuLoginRequest): Result<FeishuFeishuLoginResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[194], req.toJson())
    Result.success(FeishuFeishuLoginResponse.fromJson(value) ?: FeishuFeishuLoginResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun feishuUserInfo(req: FeishuFeishuUserInfoRequest): Result<FeishuFeishuUserInfoResponse> = try {
    val value = execute(NewsServerGoApiContract.endpoints[196], req.toJson())
    Result.success(FeishuFeishuUserInfoResponse.fromJson(value) ?: FeishuFeishuUserInfoResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

}
