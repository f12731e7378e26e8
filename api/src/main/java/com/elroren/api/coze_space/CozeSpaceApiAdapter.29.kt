package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to an endpoint and turn the reply into a Result.
// Cancellation is passed on; any other failure becomes a failed Result.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {
    override suspend fun getTeamInfo_gIAlu_s(req: DeprecatedGetTeamInfoRequest): Result<DeprecatedGetTeamInfoResponse> = try {
        // Endpoints are looked up by position, so reordering CozeSpaceApiContract.endpoints would
        // send this call to another endpoint. An index out of range throws inside the try and
        // comes back as a failed Result.
        CozeSpaceApiContract.endpoints[48].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            // When fromJson returns null, an empty response is used instead, so the caller still
            // gets success rather than a failure.
            Result.success(DeprecatedGetTeamInfoResponse.fromJson(out) ?: DeprecatedGetTeamInfoResponse())
        }
    } catch (e: CancellationException) {
        // This catch must stay before the Throwable one. Otherwise a cancelled coroutine would be
        // turned into a failed Result instead of stopping.
        throw e
    } catch (e: Throwable) {
        // Errors as well as exceptions end up here, since Throwable is caught.
        Result.failure(e)
    }

    override suspend fun getTemplate_gIAlu_s(req: TemplateGetTemplateRequest): Result<TemplateGetTemplateResponse> = try {
        // Same steps as getTeamInfo_gIAlu_s; only the endpoint index and types differ.
        CozeSpaceApiContract.endpoints[114].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(TemplateGetTemplateResponse.fromJson(out) ?: TemplateGetTemplateResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getTemplateList_gIAlu_s(req: TemplateGetTemplateListRequest): Result<TemplateGetTemplateListResponse> = try {
        CozeSpaceApiContract.endpoints[112].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(TemplateGetTemplateListResponse.fromJson(out) ?: TemplateGetTemplateListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUnreadCount_gIAlu_s(req: TaskGetUnreadCountRequest): Result<TaskGetUnreadCountResponse> = try {
        CozeSpaceApiContract.endpoints[145].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(TaskGetUnreadCountResponse.fromJson(out) ?: TaskGetUnreadCountResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserAuthorizationList_gIAlu_s(req: UserGetUserAuthorizationListRequest): Result<UserGetUserAuthorizationListResponse> = try {
        CozeSpaceApiContract.endpoints[54].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(UserGetUserAuthorizationListResponse.fromJson(out) ?: UserGetUserAuthorizationListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getUserExpertList_gIAlu_s(req: ExpertAgentGetUserExpertListRequest): Result<ExpertAgentGetUserExpertListResponse> = try {
        CozeSpaceApiContract.endpoints[79].let { endpoint ->
            val out = execute(endpoint, req.toJson())
            Result.success(ExpertAgentGetUserExpertListResponse.fromJson(out) ?: ExpertAgentGetUserExpertListResponse())
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
