package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request to its endpoint through execute and turns the reply into a
// Result; a reply that cannot be read becomes a response with default values.
public class NewsServerGoApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {

  override suspend fun getUserCandidateInterests(req: UserActionGetUserCandidateInterestsRequest):
      Result<UserActionGetUserCandidateInterestsResponse> = try {
    // The index picks which endpoint receives this request, so it has to match this call's place
    // in NewsServerGoApiContract.endpoints; the other methods here follow the same rule.
    val endpoint = NewsServerGoApiContract.endpoints[23]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = UserActionGetUserCandidateInterestsResponse.fromJson(responseValue)
    // A null from fromJson becomes a default-constructed response, so a success here never carries
    // null and callers get default values instead.
    val safe = response ?: UserActionGetUserCandidateInterestsResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    // Cancellation is rethrown so the calling coroutine still stops. This catch must stay above
    // the Throwable one, or cancellation would be turned into an ordinary failure.
    throw t
  } catch (t: Throwable) {
    // Any other error, from toJson, execute or fromJson, is returned as a failed Result and never
    // thrown to the caller.
    Result.failure(t)
  }

  override suspend fun getUserColumn(req: CozeEventGetUserColumnRequest):
      Result<CozeEventGetUserColumnResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[216]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = CozeEventGetUserColumnResponse.fromJson(responseValue)
    val safe = response ?: CozeEventGetUserColumnResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun getUserInterests(req: UserActionGetUserInterestsRequest):
      Result<UserActionGetUserInterestsResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[20]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = UserActionGetUserInterestsResponse.fromJson(responseValue)
    val safe = response ?: UserActionGetUserInterestsResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun getWebWelcome(req: CozeWebGetWebWelcomeRequest):
      Result<CozeWebGetWebWelcomeResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[235]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = CozeWebGetWebWelcomeResponse.fromJson(responseValue)
    val safe = response ?: CozeWebGetWebWelcomeResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun heartbeat(req: SystemHeartbeatRequest): Result<SystemHeartbeatResponse>
      = try {
    val endpoint = NewsServerGoApiContract.endpoints[109]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = SystemHeartbeatResponse.fromJson(responseValue)
    val safe = response ?: SystemHeartbeatResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }

  override suspend fun heartbeatRecover(req: SystemHeartbeatRecoverRequest):
      Result<SystemHeartbeatRecoverResponse> = try {
    val endpoint = NewsServerGoApiContract.endpoints[125]
    val reqValue = req.toJson()
    val responseValue = execute(endpoint, reqValue)
    val response = SystemHeartbeatRecoverResponse.fromJson(responseValue)
    val safe = response ?: SystemHeartbeatRecoverResponse()
    Result.success(safe)
  }  catch (t: CancellationException) {
    throw t
  } catch (t: Throwable) {
    Result.failure(t)
  }
}
