package com.elroren.api.stone_coze_passport

/**
 * Every call suspends and returns a Result wrapping the response, so callers unwrap it with fold,
 * getOrNull or similar instead of receiving the response type directly.
 */
interface StoneCozePassportApi {
    suspend fun acceptCollaboratorInvitation_gIAlu_s(req: PermissionApiAcceptCollaboratorInvitationRequest): Result<PermissionApiAcceptCollaboratorInvitationResponse>
    /**
     * Where a request defaults to its no-argument constructor the caller may omit it; calls with
     * no default, such as accept or create, must be given a request.
     */
    suspend fun getCredentialProviderAuthUrl_gIAlu_s(req: PermissionApiGetCredentialProviderAuthUrlRequest = PermissionApiGetCredentialProviderAuthUrlRequest()): Result<PermissionApiGetCredentialProviderAuthUrlResponse>
    suspend fun rejectCollaboratorInvitation_gIAlu_s(req: PermissionApiRejectCollaboratorInvitationRequest): Result<PermissionApiRejectCollaboratorInvitationResponse>
    suspend fun exitCollaborator_gIAlu_s(req: PermissionApiExitCollaboratorRequest): Result<PermissionApiExitCollaboratorResponse>
    /**
     * Every request field is nullable, so nothing here forces resourceId or userId to be set
     * before the call.
     */
    suspend fun removeProjectCollaborator_gIAlu_s(req: PermissionApiRemoveProjectCollaboratorRequest): Result<PermissionApiRemoveProjectCollaboratorResponse>
    suspend fun listPendingCollaboratorInvitations_gIAlu_s(req: PermissionApiListPendingCollaboratorInvitationsRequest = PermissionApiListPendingCollaboratorInvitationsRequest()): Result<PermissionApiListPendingCollaboratorInvitationsResponse>
    suspend fun listRecentCollaboratorInvitees_gIAlu_s(req: PermissionApiListRecentCollaboratorInviteesRequest = PermissionApiListRecentCollaboratorInviteesRequest()): Result<PermissionApiListRecentCollaboratorInviteesResponse>
    suspend fun batchCreateCollaboratorInvitation_gIAlu_s(req: PermissionApiBatchCreateCollaboratorInvitationRequest): Result<PermissionApiBatchCreateCollaboratorInvitationResponse>
    suspend fun createCollaboratorInvitation_gIAlu_s(req: PermissionApiCreateCollaboratorInvitationRequest): Result<PermissionApiCreateCollaboratorInvitationResponse>
    suspend fun listFeatureAccessFeatures_gIAlu_s(req: FeatureAccessListFeatureAccessFeaturesRequest = FeatureAccessListFeatureAccessFeaturesRequest()): Result<FeatureAccessListFeatureAccessFeaturesResponse>
    suspend fun getFeatureAccessConfigDetail_gIAlu_s(req: FeatureAccessGetFeatureAccessConfigDetailRequest = FeatureAccessGetFeatureAccessConfigDetailRequest()): Result<FeatureAccessGetFeatureAccessConfigDetailResponse>
    suspend fun listInvisibleFeatureAccess_gIAlu_s(req: FeatureAccessListInvisibleFeatureAccessRequest = FeatureAccessListInvisibleFeatureAccessRequest()): Result<FeatureAccessListInvisibleFeatureAccessResponse>
    suspend fun hasPendingCollaboratorInvitation_gIAlu_s(req: PermissionApiHasPendingCollaboratorInvitationRequest = PermissionApiHasPendingCollaboratorInvitationRequest()): Result<PermissionApiHasPendingCollaboratorInvitationResponse>
    suspend fun saveFeatureAccessConfig_gIAlu_s(req: FeatureAccessSaveFeatureAccessConfigRequest): Result<FeatureAccessSaveFeatureAccessConfigResponse>
    suspend fun publicGetUserProfile_gIAlu_s(req: PassportApiGetUserProfileRequest = PassportApiGetUserProfileRequest()): Result<PassportApiGetUserProfileResponse>
    suspend fun publicSearchUsers_gIAlu_s(req: PassportApiSearchUsersRequest = PassportApiSearchUsersRequest()): Result<PassportApiSearchUsersResponse>
    suspend fun publicCheckUserMobileBind_gIAlu_s(req: PassportApiCheckUserMobileBindRequest = PassportApiCheckUserMobileBindRequest()): Result<PassportApiCheckUserMobileBindResponse>
    suspend fun publicGetAccountList_gIAlu_s(req: PassportApiGetAccountListRequest = PassportApiGetAccountListRequest()): Result<PassportApiGetAccountListResponse>
    suspend fun publicCreateTeamMember_gIAlu_s(req: PassportApiCreateTeamMemberRequest): Result<PassportApiCreateTeamMemberResponse>
    suspend fun publicGetBatchCreateTeamMemberTask_gIAlu_s(req: PassportApiGetBatchCreateTeamMemberTaskRequest = PassportApiGetBatchCreateTeamMemberTaskRequest()): Result<PassportApiGetBatchCreateTeamMemberTaskResponse>
    /**
     * Unlike the feature-access listing calls above, which default their requests, this batch
     * check requires one.
     */
    suspend fun publicBatchCheckFeatureAccess_gIAlu_s(req: FeatureAccessPublicBatchCheckFeatureAccessRequest): Result<FeatureAccessPublicBatchCheckFeatureAccessResponse>
    suspend fun publicBatchCreateTeamMember_gIAlu_s(req: PassportApiBatchCreateTeamMemberRequest): Result<PassportApiBatchCreateTeamMemberResponse>
}
