/*
 * Turns each typed request of the StoneCozePassportApi interface into one call of the injected
 * execute function, and turns the reply back into a typed response. Every override passes the
 * private call helper a fixed index into StoneCozePassportApiContract.endpoints, the request's
 * toJson, the response type's fromJson, and that type's no-argument constructor as a fallback. The
 * adapter holds no state of its own, and all transport is left to execute. The 22 overrides each
 * use a different index, together covering 0 through 21, and they are not listed in index order.
 */
package com.elroren.api.stone_coze_passport

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends each passport and permission call to its entry in StoneCozePassportApiContract.endpoints, picked by
// position, and decodes the reply; a reply that decodes to null gives a default response.
// Cancellation is rethrown, every other failure comes back as a failed Result.
class StoneCozePassportApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : StoneCozePassportApi {
    /**
     * Index 1 is not this method's position in the class. Each index must match an entry's
     * position in the contract list, so reordering that list without updating these numbers would
     * send requests to the wrong endpoint.
     */
    override suspend fun acceptCollaboratorInvitation(req: PermissionApiAcceptCollaboratorInvitationRequest): Result<PermissionApiAcceptCollaboratorInvitationResponse> =
        call(1, req::toJson, PermissionApiAcceptCollaboratorInvitationResponse::fromJson) { PermissionApiAcceptCollaboratorInvitationResponse() }

    /**
     * Index 0 is the first contract entry. Traced through: toJson serializes the request and it is
     * sent to endpoints[0]. If fromJson then yields null, the caller still gets a successful
     * Result holding an empty PermissionApiGetCredentialProviderAuthUrlResponse.
     */
    override suspend fun getCredentialProviderAuthUrl(req: PermissionApiGetCredentialProviderAuthUrlRequest): Result<PermissionApiGetCredentialProviderAuthUrlResponse> =
        call(0, req::toJson, PermissionApiGetCredentialProviderAuthUrlResponse::fromJson) { PermissionApiGetCredentialProviderAuthUrlResponse() }

    override suspend fun rejectCollaboratorInvitation(req: PermissionApiRejectCollaboratorInvitationRequest): Result<PermissionApiRejectCollaboratorInvitationResponse> =
        call(5, req::toJson, PermissionApiRejectCollaboratorInvitationResponse::fromJson) { PermissionApiRejectCollaboratorInvitationResponse() }

    override suspend fun exitCollaborator(req: PermissionApiExitCollaboratorRequest): Result<PermissionApiExitCollaboratorResponse> =
        call(3, req::toJson, PermissionApiExitCollaboratorResponse::fromJson) { PermissionApiExitCollaboratorResponse() }

    override suspend fun removeProjectCollaborator(req: PermissionApiRemoveProjectCollaboratorRequest): Result<PermissionApiRemoveProjectCollaboratorResponse> =
        call(7, req::toJson, PermissionApiRemoveProjectCollaboratorResponse::fromJson) { PermissionApiRemoveProjectCollaboratorResponse() }

    override suspend fun listPendingCollaboratorInvitations(req: PermissionApiListPendingCollaboratorInvitationsRequest): Result<PermissionApiListPendingCollaboratorInvitationsResponse> =
        call(6, req::toJson, PermissionApiListPendingCollaboratorInvitationsResponse::fromJson) { PermissionApiListPendingCollaboratorInvitationsResponse() }

    /**
     * The permission calls use indices 0 to 7 plus 15 and 16, so the numbering is not grouped by
     * request family. The next unused index here is 22.
     */
    override suspend fun listRecentCollaboratorInvitees(req: PermissionApiListRecentCollaboratorInviteesRequest): Result<PermissionApiListRecentCollaboratorInviteesResponse> =
        call(16, req::toJson, PermissionApiListRecentCollaboratorInviteesResponse::fromJson) { PermissionApiListRecentCollaboratorInviteesResponse() }

    override suspend fun batchCreateCollaboratorInvitation(req: PermissionApiBatchCreateCollaboratorInvitationRequest): Result<PermissionApiBatchCreateCollaboratorInvitationResponse> =
        call(15, req::toJson, PermissionApiBatchCreateCollaboratorInvitationResponse::fromJson) { PermissionApiBatchCreateCollaboratorInvitationResponse() }

    override suspend fun createCollaboratorInvitation(req: PermissionApiCreateCollaboratorInvitationRequest): Result<PermissionApiCreateCollaboratorInvitationResponse> =
        call(4, req::toJson, PermissionApiCreateCollaboratorInvitationResponse::fromJson) { PermissionApiCreateCollaboratorInvitationResponse() }

    /**
     * The feature access calls use indices 17 to 21.
     */
    override suspend fun listFeatureAccessFeatures(req: FeatureAccessListFeatureAccessFeaturesRequest): Result<FeatureAccessListFeatureAccessFeaturesResponse> =
        call(20, req::toJson, FeatureAccessListFeatureAccessFeaturesResponse::fromJson) { FeatureAccessListFeatureAccessFeaturesResponse() }

    override suspend fun getFeatureAccessConfigDetail(req: FeatureAccessGetFeatureAccessConfigDetailRequest): Result<FeatureAccessGetFeatureAccessConfigDetailResponse> =
        call(17, req::toJson, FeatureAccessGetFeatureAccessConfigDetailResponse::fromJson) { FeatureAccessGetFeatureAccessConfigDetailResponse() }

    override suspend fun listInvisibleFeatureAccess(req: FeatureAccessListInvisibleFeatureAccessRequest): Result<FeatureAccessListInvisibleFeatureAccessResponse> =
        call(19, req::toJson, FeatureAccessListInvisibleFeatureAccessResponse::fromJson) { FeatureAccessListInvisibleFeatureAccessResponse() }

    override suspend fun hasPendingCollaboratorInvitation(req: PermissionApiHasPendingCollaboratorInvitationRequest): Result<PermissionApiHasPendingCollaboratorInvitationResponse> =
        call(2, req::toJson, PermissionApiHasPendingCollaboratorInvitationResponse::fromJson) { PermissionApiHasPendingCollaboratorInvitationResponse() }

    override suspend fun saveFeatureAccessConfig(req: FeatureAccessSaveFeatureAccessConfigRequest): Result<FeatureAccessSaveFeatureAccessConfigResponse> =
        call(18, req::toJson, FeatureAccessSaveFeatureAccessConfigResponse::fromJson) { FeatureAccessSaveFeatureAccessConfigResponse() }

    /**
     * The passport calls use indices 8 to 14.
     */
    override suspend fun publicGetUserProfile(req: PassportApiGetUserProfileRequest): Result<PassportApiGetUserProfileResponse> =
        call(9, req::toJson, PassportApiGetUserProfileResponse::fromJson) { PassportApiGetUserProfileResponse() }

    override suspend fun publicSearchUsers(req: PassportApiSearchUsersRequest): Result<PassportApiSearchUsersResponse> =
        call(8, req::toJson, PassportApiSearchUsersResponse::fromJson) { PassportApiSearchUsersResponse() }

    override suspend fun publicCheckUserMobileBind(req: PassportApiCheckUserMobileBindRequest): Result<PassportApiCheckUserMobileBindResponse> =
        call(10, req::toJson, PassportApiCheckUserMobileBindResponse::fromJson) { PassportApiCheckUserMobileBindResponse() }

    override suspend fun publicGetAccountList(req: PassportApiGetAccountListRequest): Result<PassportApiGetAccountListResponse> =
        call(12, req::toJson, PassportApiGetAccountListResponse::fromJson) { PassportApiGetAccountListResponse() }

    override suspend fun publicCreateTeamMember(req: PassportApiCreateTeamMemberRequest): Result<PassportApiCreateTeamMemberResponse> =
        call(11, req::toJson, PassportApiCreateTeamMemberResponse::fromJson) { PassportApiCreateTeamMemberResponse() }

    override suspend fun publicGetBatchCreateTeamMemberTask(req: PassportApiGetBatchCreateTeamMemberTaskRequest): Result<PassportApiGetBatchCreateTeamMemberTaskResponse> =
        call(13, req::toJson, PassportApiGetBatchCreateTeamMemberTaskResponse::fromJson) { PassportApiGetBatchCreateTeamMemberTaskResponse() }

    override suspend fun publicBatchCheckFeatureAccess(req: FeatureAccessPublicBatchCheckFeatureAccessRequest): Result<FeatureAccessPublicBatchCheckFeatureAccessResponse> =
        call(21, req::toJson, FeatureAccessPublicBatchCheckFeatureAccessResponse::fromJson) { FeatureAccessPublicBatchCheckFeatureAccessResponse() }

    /**
     * Index 14 closes the passport range. publicBatchCheckFeatureAccess just above takes 21, the
     * highest index in use.
     */
    override suspend fun publicBatchCreateTeamMember(req: PassportApiBatchCreateTeamMemberRequest): Result<PassportApiBatchCreateTeamMemberResponse> =
        call(14, req::toJson, PassportApiBatchCreateTeamMemberResponse::fromJson) { PassportApiBatchCreateTeamMemberResponse() }

    /**
     * runCatching wraps every step, so an exception thrown by body, execute, parse or empty
     * becomes a failed Result instead of escaping to the caller. Because empty returns a non-null
     * T, a successful Result never carries null, even when the reply decodes to nothing.
     */
    private suspend inline fun <T> call(
        index: Int,
        body: () -> BamValue.ObjectValue,
        parse: (BamValue.ObjectValue) -> T?,
        empty: () -> T,
    ): Result<T> =
        runCatching {
            // Kotlin evaluates arguments left to right, so the endpoint lookup runs before body()
            // builds the request. An index outside the list throws IndexOutOfBoundsException,
            // which becomes a failed Result before any serialization. Rethrowing
            // CancellationException in onFailure keeps coroutine cancellation propagating, because
            // runCatching would otherwise catch it like any other error.
            parse(execute(StoneCozePassportApiContract.endpoints[index], body())) ?: empty()
        }.onFailure { if (it is CancellationException) throw it }
}
