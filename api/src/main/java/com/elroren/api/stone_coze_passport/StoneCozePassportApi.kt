/*
 * Declares twenty-two suspend operations covering collaborator invitations and removal, feature
 * access listing, checks and configuration, and passport user, account and team-member calls. Each
 * takes one request model and returns a Result of the matching response model, so the caller gets
 * both success and failure through that Result. Twelve operations default their request to a
 * default-constructed instance and can be called with no argument. The other ten require the
 * caller to build the request.
 */
package com.elroren.api.stone_coze_passport

/**
 * As an interface it leaves transport, serialization and error mapping to an implementation. The
 * request and response types resolve from this package, since none is imported.
 */
interface StoneCozePassportApi {
    suspend fun acceptCollaboratorInvitation(req: PermissionApiAcceptCollaboratorInvitationRequest): Result<PermissionApiAcceptCollaboratorInvitationResponse>
    suspend fun getCredentialProviderAuthUrl(req: PermissionApiGetCredentialProviderAuthUrlRequest = PermissionApiGetCredentialProviderAuthUrlRequest()): Result<PermissionApiGetCredentialProviderAuthUrlResponse>
    suspend fun rejectCollaboratorInvitation(req: PermissionApiRejectCollaboratorInvitationRequest): Result<PermissionApiRejectCollaboratorInvitationResponse>
    suspend fun exitCollaborator(req: PermissionApiExitCollaboratorRequest): Result<PermissionApiExitCollaboratorResponse>
    /**
     * The request's resource_type, resource_id and user_id are all nullable, so nothing at the
     * type level stops a call with them unset. The response carries only code and msg.
     */
    suspend fun removeProjectCollaborator(req: PermissionApiRemoveProjectCollaboratorRequest): Result<PermissionApiRemoveProjectCollaboratorResponse>
    suspend fun listPendingCollaboratorInvitations(req: PermissionApiListPendingCollaboratorInvitationsRequest = PermissionApiListPendingCollaboratorInvitationsRequest()): Result<PermissionApiListPendingCollaboratorInvitationsResponse>
    suspend fun listRecentCollaboratorInvitees(req: PermissionApiListRecentCollaboratorInviteesRequest = PermissionApiListRecentCollaboratorInviteesRequest()): Result<PermissionApiListRecentCollaboratorInviteesResponse>
    /**
     * The batch and single invitation calls use separate request and response types, so a change
     * to one model does not carry over to the other.
     */
    suspend fun batchCreateCollaboratorInvitation(req: PermissionApiBatchCreateCollaboratorInvitationRequest): Result<PermissionApiBatchCreateCollaboratorInvitationResponse>
    suspend fun createCollaboratorInvitation(req: PermissionApiCreateCollaboratorInvitationRequest): Result<PermissionApiCreateCollaboratorInvitationResponse>
    suspend fun listFeatureAccessFeatures(req: FeatureAccessListFeatureAccessFeaturesRequest = FeatureAccessListFeatureAccessFeaturesRequest()): Result<FeatureAccessListFeatureAccessFeaturesResponse>
    suspend fun getFeatureAccessConfigDetail(req: FeatureAccessGetFeatureAccessConfigDetailRequest = FeatureAccessGetFeatureAccessConfigDetailRequest()): Result<FeatureAccessGetFeatureAccessConfigDetailResponse>
    suspend fun listInvisibleFeatureAccess(req: FeatureAccessListInvisibleFeatureAccessRequest = FeatureAccessListInvisibleFeatureAccessRequest()): Result<FeatureAccessListInvisibleFeatureAccessResponse>
    suspend fun hasPendingCollaboratorInvitation(req: PermissionApiHasPendingCollaboratorInvitationRequest = PermissionApiHasPendingCollaboratorInvitationRequest()): Result<PermissionApiHasPendingCollaboratorInvitationResponse>
    /**
     * Unlike the three feature access reads declared above it, this call has no default request,
     * so a caller must always pass one.
     */
    suspend fun saveFeatureAccessConfig(req: FeatureAccessSaveFeatureAccessConfigRequest): Result<FeatureAccessSaveFeatureAccessConfigResponse>
    suspend fun publicGetUserProfile(req: PassportApiGetUserProfileRequest = PassportApiGetUserProfileRequest()): Result<PassportApiGetUserProfileResponse>
    suspend fun publicSearchUsers(req: PassportApiSearchUsersRequest = PassportApiSearchUsersRequest()): Result<PassportApiSearchUsersResponse>
    suspend fun publicCheckUserMobileBind(req: PassportApiCheckUserMobileBindRequest = PassportApiCheckUserMobileBindRequest()): Result<PassportApiCheckUserMobileBindResponse>
    suspend fun publicGetAccountList(req: PassportApiGetAccountListRequest = PassportApiGetAccountListRequest()): Result<PassportApiGetAccountListResponse>
    suspend fun publicCreateTeamMember(req: PassportApiCreateTeamMemberRequest): Result<PassportApiCreateTeamMemberResponse>
    suspend fun publicGetBatchCreateTeamMemberTask(req: PassportApiGetBatchCreateTeamMemberTaskRequest = PassportApiGetBatchCreateTeamMemberTaskRequest()): Result<PassportApiGetBatchCreateTeamMemberTaskResponse>
    suspend fun publicBatchCheckFeatureAccess(req: FeatureAccessPublicBatchCheckFeatureAccessRequest): Result<FeatureAccessPublicBatchCheckFeatureAccessResponse>
    suspend fun publicBatchCreateTeamMember(req: PassportApiBatchCreateTeamMemberRequest): Result<PassportApiBatchCreateTeamMemberResponse>
}
