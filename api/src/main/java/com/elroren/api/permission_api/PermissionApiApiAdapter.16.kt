package com.elroren.api.permission_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call runs its endpoint and wraps the outcome in a Result; cancellation is rethrown
// instead of being wrapped, and a missing response body falls back to an empty response.
class PermissionApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : PermissionApiApi {
    /**
     * Only cancellation escapes. Any other exception from execute, toJson or fromJson is returned
     * as Result.failure.
     */
    override suspend fun outboundAuthCallback(
        req: OutboundAuthCallbackRequest,
    ): Result<OutboundAuthCallbackResponse> =
        runCatching {
            // The number is a position in PermissionApiApiContract.endpoints, so reordering or
            // inserting into that list silently routes this call to another endpoint. An index out
            // of range throws inside runCatching and comes back as a failed Result rather than an
            // exception.
            val endpoint = PermissionApiApiContract.endpoints[106]
            OutboundAuthCallbackResponse.fromJson(execute(endpoint, req.toJson()))
                ?: OutboundAuthCallbackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun postAdapterMpV1Code2Session(
        req: PostAdapterMpV1Code2SessionRequest,
    ): Result<PostAdapterMpV1Code2SessionResponse> =
        runCatching {
            // Index 54 must stay paired with this operation's contract entry.
            val endpoint = PermissionApiApiContract.endpoints[54]
            PostAdapterMpV1Code2SessionResponse.fromJson(execute(endpoint, req.toJson()))
                ?: PostAdapterMpV1Code2SessionResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun projectSecretAuthCallback(
        req: ProjectSecretAuthCallbackRequest,
    ): Result<ProjectSecretAuthCallbackResponse> =
        runCatching {
            // Index 113 must stay paired with this operation's contract entry.
            val endpoint = PermissionApiApiContract.endpoints[113]
            ProjectSecretAuthCallbackResponse.fromJson(execute(endpoint, req.toJson()))
                ?: ProjectSecretAuthCallbackResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun removeEnterprisePeople(
        req: RemoveEnterprisePeopleRequest2,
    ): Result<RemoveEnterprisePeopleResponse> =
        runCatching {
            // Index 42 must stay paired with this operation's contract entry.
            val endpoint = PermissionApiApiContract.endpoints[42]
            RemoveEnterprisePeopleResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RemoveEnterprisePeopleResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun removeOrganizationPeople(
        req: RemoveOrganizationPeopleRequest2,
    ): Result<RemoveOrganizationPeopleResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[91]
            RemoveOrganizationPeopleResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RemoveOrganizationPeopleResponse()
        }.onFailure { if (it is CancellationException) throw it }

    override suspend fun revokeAppAndPersonalaccesstokenPersonalAccountPermission(
        req: RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest,
    ): Result<RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse> =
        runCatching {
            val endpoint = PermissionApiApiContract.endpoints[70]
            RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse.fromJson(execute(endpoint, req.toJson()))
                ?: RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse()
        }.onFailure { if (it is CancellationException) throw it }
}
