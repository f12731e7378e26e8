package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/*
 * Runs each request through the shared executor and converts the reply into a Result;
 * cancellation is rethrown, every other failure becomes Result.failure.
 */
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
  override suspend fun getUserJobList(req: UserGetUserJobListRequest): Result<UserGetUserJobListResponse> {
    return try {
      // This is a fixed position in the contract's endpoint list, so reordering that list silently
      // sends this call to a different endpoint. An index past its end throws, and that surfaces
      // as Result.failure.
      val endpoint = CozeSpaceApiContract.endpoints[66]
      val body = execute(endpoint, req.toJson())
      // If fromJson returns null, this is still a success, carrying a default-constructed response
      // rather than a failure.
      Result.success(UserGetUserJobListResponse.fromJson(body) ?: UserGetUserJobListResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      // Errors from execute, fromJson or the endpoint lookup all end here. Only cancellation
      // reaches the caller as a throw.
      Result.failure(error)
    }
  }

  override suspend fun getUserScenes(req: UserGetUserScenesRequest): Result<UserGetUserScenesResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[142]
      val body = execute(endpoint, req.toJson())
      Result.success(UserGetUserScenesResponse.fromJson(body) ?: UserGetUserScenesResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  override suspend fun getUserScheduledTaskQuota(req: ScheduledTaskCheckUserScheduledTaskQuotaRequest): Result<ScheduledTaskCheckUserScheduledTaskQuotaResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[51]
      val body = execute(endpoint, req.toJson())
      Result.success(ScheduledTaskCheckUserScheduledTaskQuotaResponse.fromJson(body) ?: ScheduledTaskCheckUserScheduledTaskQuotaResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  override suspend fun getUserScheduledTasks(req: DeprecatedGetUserScheduledTasksRequest): Result<DeprecatedGetUserScheduledTasksResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[28]
      val body = execute(endpoint, req.toJson())
      Result.success(DeprecatedGetUserScheduledTasksResponse.fromJson(body) ?: DeprecatedGetUserScheduledTasksResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  override suspend fun getUserSkillAuthorizationInfo(req: SkillGetUserSkillAuthorizationInfoRequest): Result<SkillGetUserSkillAuthorizationInfoResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[215]
      val body = execute(endpoint, req.toJson())
      Result.success(SkillGetUserSkillAuthorizationInfoResponse.fromJson(body) ?: SkillGetUserSkillAuthorizationInfoResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }

  override suspend fun getVideoConfig(req: VideoGetVideoConfigRequest): Result<VideoGetVideoConfigResponse> {
    return try {
      val endpoint = CozeSpaceApiContract.endpoints[172]
      val body = execute(endpoint, req.toJson())
      Result.success(VideoGetVideoConfigResponse.fromJson(body) ?: VideoGetVideoConfigResponse())
    } catch (error: CancellationException) {
      throw error
    } catch (error: Throwable) {
      Result.failure(error)
    }
  }
}
