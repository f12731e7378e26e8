package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each call sends its request to an endpoint and wraps the parsed response, or any failure
// other than cancellation, in a Result.
public class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    override suspend fun revokeAppAuthorizedPermission(req: RevokeAppAuthorizedPermissionRequest2): Result<RevokeAppAuthorizedPermissionResponse> = try {
        // The index picks this operation's entry in the contract's endpoint list. It must stay
        // aligned with that list's order, or the request goes to a different endpoint.
        val endpoint = PermissionApiApiContract.endpoints[21]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // A null parse result still counts as success and carries a default-constructed response,
        // so the Result alone does not show whether parsing produced a value.
        Result.success(RevokeAppAuthorizedPermissionResponse.fromJson(response) ?: RevokeAppAuthorizedPermissionResponse())
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation keeps propagating to the caller instead of being
        // reported as an ordinary failed Result.
        throw e
    } catch (e: Throwable) {
        // Every other throwable becomes a failure rather than escaping. This includes errors from
        // toJson, execute or fromJson and an out-of-range endpoint index.
        Result.failure(e)
    }

    override suspend fun revokeAuthorization(req: RevokeAuthorizationRequest2): Result<RevokeAuthorizationResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[115]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(RevokeAuthorizationResponse.fromJson(response) ?: RevokeAuthorizationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun revokeJoinInvitation(req: RevokeJoinInvitationRequest2): Result<RevokeJoinInvitationResponse> = try {
        val endpoint = PermissionApiApiContract.endpoints[63]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(RevokeJoinInvitationResponse.fromJson(response) ?: RevokeJoinInvitationResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchCanAddEnterprisePeople(req: SearchCanAddEnterprisePeopleRequest2): Result<SearchCanAddEnterprisePeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[51]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchCanAddEnterprisePeopleResponse2.fromJson(response) ?: SearchCanAddEnterprisePeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchCanAddOrganizationPeople(req: SearchCanAddOrganizationPeopleRequest2): Result<SearchCanAddOrganizationPeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[83]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchCanAddOrganizationPeopleResponse2.fromJson(response) ?: SearchCanAddOrganizationPeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun searchEnterprisePeople(req: SearchEnterprisePeopleRequest2): Result<SearchEnterprisePeopleResponse2> = try {
        val endpoint = PermissionApiApiContract.endpoints[52]
        val request = req.toJson()
        val response = execute(endpoint, request)
        Result.success(SearchEnterprisePeopleResponse2.fromJson(response) ?: SearchEnterprisePeopleResponse2())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
