/*
 * Declares the permission API as one Kotlin interface in which every member is a suspend function
 * that takes a single request object named req and returns a kotlin.Result wrapping the response
 * type for that operation. Callers await each operation from a coroutine and check the Result for
 * success or failure, rather than relying on a thrown exception. The declarations share no state
 * and require no call order, so each operation stands on its own. Where the request type can be
 * built with no arguments, req defaults to a fresh instance and callers may omit it. Every other
 * member needs an explicit request.
 */
package com.elroren.api.permission_api

/**
 * None of these members has a body, so an implementing class must override every one of them.
 * Adding another abstract member here stops each existing implementation from compiling until it
 * gets an override. The members are sorted by name, comparing characters by their codes, so
 * uppercase comes before lowercase. For example, getAppMeta comes before
 * getApplicationForEnterpriseMember and getSSOSetting comes before getServiceIdentity, which shows
 * where a new member belongs.
 */
interface PermissionApiApi {

    /**
     * As with every member, a failure is meant to arrive as Result.failure. Calling getOrThrow
     * rethrows the exception it carries, while getOrNull, onFailure or fold let the caller handle
     * the failure without a try block.
     */
    suspend fun addCollaborator(req: AddCollaboratorRequest2): Result<AddCollaboratorResponse>

    /**
     * Because the function is suspend, it can only be called from a coroutine or from another
     * suspend function. The declaration does not promise that the calling thread is never blocked;
     * that depends entirely on the implementation.
     */
    suspend fun appInstallationConsent(req: AppInstallationConsentRequest2): Result<AppInstallationConsentResponse>

    suspend fun authorizeAppWithDeclaredPermission(req: AuthorizeAppWithDeclaredPermissionRequest2): Result<AuthorizeAppWithDeclaredPermissionResponse>

    suspend fun authorizeAppWithSpecifiedWorkspace(req: AuthorizeAppWithSpecifiedWorkspaceRequest2): Result<AuthorizeAppWithSpecifiedWorkspaceResponse>

    /**
     * This request type has no default, so every call must construct one. The same applies to each
     * member whose parameter has no default after its type, including the many request types whose
     * names end in 2.
     */
    suspend fun authorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermission(req: AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionRequest): Result<AuthorizeAppsAndPersonalaccesstokenListWithPersonalAccountPermissionResponse>

    /**
     * The default expression is evaluated again at each call that omits req, so every such call
     * gets a new AuthorizeCredProviderRequest from its no-argument constructor. If that type ever
     * loses a constructor that can be called with no arguments, this declaration stops compiling.
     */
    suspend fun authorizeCredProvider(req: AuthorizeCredProviderRequest = AuthorizeCredProviderRequest()): Result<AuthorizeCredProviderResponse>

    suspend fun batchAddCollaborator(req: BatchAddCollaboratorRequest2): Result<BatchAddCollaboratorResponse2>

    suspend fun batchAddEnterprisePeople(req: BatchAddEnterprisePeopleRequest2): Result<BatchAddEnterprisePeopleResponse>

    suspend fun batchAddOrganizationPeople(req: BatchAddOrganizationPeopleRequest2): Result<BatchAddOrganizationPeopleResponse>

    suspend fun batchGetPeopleJoinedOrganization(req: BatchGetPeopleJoinedOrganizationRequest2): Result<BatchGetPeopleJoinedOrganizationResponse2>

    suspend fun batchListOrganizationPeople(req: BatchListOrganizationPeopleRequest2): Result<BatchListOrganizationPeopleResponse2>

    suspend fun batchMigrateAuthorization(req: BatchMigrateAuthorizationRequest2): Result<BatchMigrateAuthorizationResponse>

    suspend fun batchRemoveEnterprisePeople(req: BatchRemoveEnterprisePeopleRequest2): Result<BatchRemoveEnterprisePeopleResponse2>

    suspend fun batchRemoveOrganizationPeople(req: BatchRemoveOrganizationPeopleRequest2): Result<BatchRemoveOrganizationPeopleResponse2>

    suspend fun bindVolcano(req: BindVolcanoRequest): Result<BindVolcanoResponse2>

    /**
     * Overrides in implementing classes inherit this default, and Kotlin does not let an override
     * declare its own default for req. Any change to the default value has to be made here, and it
     * then applies to every implementation at once.
     */
    suspend fun canCustomEncryptionConfiguration(req: CanCustomEncryptionConfigurationRequest = CanCustomEncryptionConfigurationRequest()): Result<CanCustomEncryptionConfigurationResponse2>

    suspend fun checkDeleteOrganization(req: CheckDeleteOrganizationRequest2): Result<CheckDeleteOrganizationResponse2>

    suspend fun checkEnterpriseExist(req: CheckEnterpriseExistRequest = CheckEnterpriseExistRequest()): Result<CheckEnterpriseExistResponse2>

    /**
     * Java code sees no default value here. A Java caller must pass a request explicitly and,
     * because the function is suspend, must also supply a Continuation as an extra final argument.
     * That makes these members far easier to call from Kotlin.
     */
    suspend fun checkPersonalAccessTokenInWorkspace(req: CheckPersonalAccessTokenInWorkspaceRequest = CheckPersonalAccessTokenInWorkspaceRequest()): Result<CheckPersonalAccessTokenInWorkspaceResponse2>

    suspend fun createAgentAccessToken(req: CreateAgentAccessTokenRequest2): Result<CreateAgentAccessTokenResponse2>

    suspend fun createAppMeta(req: CreateAppMetaRequest2): Result<CreateAppMetaResponse2>

    suspend fun createApplicationForEnterpriseMember(req: CreateApplicationForEnterpriseMemberRequest2): Result<CreateApplicationForEnterpriseMemberResponse>

    suspend fun createClientSecret(req: CreateClientSecretRequest2): Result<CreateClientSecretResponse2>

    suspend fun createEnterprise(req: CreateEnterpriseRequest2): Result<CreateEnterpriseResponse2>

    suspend fun createEnterpriseInviteLink(req: CreateEnterpriseInviteLinkRequest2): Result<CreateEnterpriseInviteLinkResponse2>

    suspend fun createJoinApplication(req: CreateJoinApplicationRequest2): Result<CreateJoinApplicationResponse>

    suspend fun createJoinOrganizationApplication(req: CreateJoinOrganizationApplicationRequest2): Result<CreateJoinOrganizationApplicationResponse>

    suspend fun createOrganization(req: CreateOrganizationRequest2): Result<CreateOrganizationResponse2>

    suspend fun createPersonalAccessTokenAndPermission(req: CreatePersonalAccessTokenAndPermissionRequest2): Result<CreatePersonalAccessTokenAndPermissionResponse2>

    suspend fun createServiceIdentity(req: CreateServiceIdentityRequest2): Result<CreateServiceIdentityResponse2>

    /**
     * Unlike the other delete operations in this interface, this one has a default request. A bare
     * deleteAgentAccessToken() call therefore compiles and passes whatever the no-argument
     * DeleteAgentAccessTokenRequest2 constructor produces.
     */
    suspend fun deleteAgentAccessToken(req: DeleteAgentAccessTokenRequest2 = DeleteAgentAccessTokenRequest2()): Result<DeleteAgentAccessTokenResponse>

    suspend fun deleteApp(req: DeleteAppRequest2): Result<DeleteAppResponse>

    suspend fun deleteClientSecret(req: DeleteClientSecretRequest2): Result<DeleteClientSecretResponse>

    suspend fun deleteOrganization(req: DeleteOrganizationRequest2): Result<DeleteOrganizationResponse>

    suspend fun deletePersonalAccessTokenAndPermission(req: DeletePersonalAccessTokenAndPermissionRequest2): Result<DeletePersonalAccessTokenAndPermissionResponse>

    suspend fun deleteProjectSecret(req: DeleteProjectSecretRequest2): Result<DeleteProjectSecretResponse>

    suspend fun deleteProjectUser(req: DeleteProjectUserRequest2): Result<DeleteProjectUserResponse>

    /**
     * This member sits beside deleteProjectUser with separate request and response types, and an
     * implementation must provide both. Since the names differ, there is no overload resolution
     * between them; the caller picks one by name and must build the matching request type.
     */
    suspend fun deleteProjectUserV2(req: DeleteProjectUserV2Request2): Result<DeleteProjectUserV2Response>

    suspend fun deletePublicKey(req: DeletePublicKeyRequest2): Result<DeletePublicKeyResponse>

    suspend fun deleteServiceIdentity(req: DeleteServiceIdentityRequest): Result<DeleteServiceIdentityResponse>

    suspend fun downloadRemoteAttestationEvidence(req: DownloadRemoteAttestationEvidenceRequest = DownloadRemoteAttestationEvidenceRequest()): Result<DownloadRemoteAttestationEvidenceResponse>

    suspend fun encryptProjectSecret(req: EncryptProjectSecretRequest2): Result<EncryptProjectSecretResponse2>

    suspend fun generateInviteCode(req: GenerateInviteCodeRequest): Result<GenerateInviteCodeResponse2>

    suspend fun getAgentAiccInfo(req: GetAgentAiccInfoRequest = GetAgentAiccInfoRequest()): Result<GetAgentAiccInfoResponse2>

    suspend fun getAppAuthorizationRequestInfo(req: GetAppAuthorizationRequestInfoRequest = GetAppAuthorizationRequestInfoRequest()): Result<GetAppAuthorizationRequestInfoResponse2>

    suspend fun getAppInstallationRequestInfo(req: GetAppInstallationRequestInfoRequest = GetAppInstallationRequestInfoRequest()): Result<GetAppInstallationRequestInfoResponse2>

    suspend fun getAppMeta(req: GetAppMetaRequest = GetAppMetaRequest()): Result<GetAppMetaResponse2>

    suspend fun getApplicationForEnterpriseMember(req: GetApplicationForEnterpriseMemberRequest2): Result<GetApplicationForEnterpriseMemberResponse2>

    suspend fun getAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorization(req: GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationRequest): Result<GetAppsAndPersonalAccessTokenListForPersonalAccountPermissionAuthorizationResponse>

    suspend fun getCertificationInfo(req: GetCertificationInfoRequest = GetCertificationInfoRequest()): Result<GetCertificationInfoResponse2>

    suspend fun getChecklistForWorkspaceMigration(req: GetChecklistForWorkspaceMigrationRequest2): Result<GetChecklistForWorkspaceMigrationResponse2>

    suspend fun getEnterprise(req: GetEnterpriseRequest = GetEnterpriseRequest()): Result<GetEnterpriseResponse2>

    suspend fun getEnterpriseSettings(req: GetEnterpriseSettingsRequest2): Result<GetEnterpriseSettingsResponse2>

    suspend fun getInviteCodeInfo(req: GetInviteCodeInfoRequest = GetInviteCodeInfoRequest()): Result<GetInviteCodeInfoResponse2>

    suspend fun getInviteInfo(req: GetInviteInfoRequest = GetInviteInfoRequest()): Result<GetInviteInfoResponse2>

    suspend fun getJoinInvitation(req: GetJoinInvitationRequest2): Result<GetJoinInvitationResponse2>

    suspend fun getOrganization(req: GetOrganizationRequest2): Result<GetOrganizationResponse2>

    suspend fun getOrganizationApplicationForEnterpriseMember(req: GetOrganizationApplicationForEnterpriseMemberRequest2): Result<GetOrganizationApplicationForEnterpriseMemberResponse2>

    suspend fun getOrganizationSettings(req: GetOrganizationSettingsRequest2): Result<GetOrganizationSettingsResponse2>

    suspend fun getPersonalAccessTokenAndPermission(req: GetPersonalAccessTokenAndPermissionRequest = GetPersonalAccessTokenAndPermissionRequest()): Result<GetPersonalAccessTokenAndPermissionResponse2>

    suspend fun getProjectAuthConfig(req: GetProjectAuthConfigRequest = GetProjectAuthConfigRequest()): Result<GetProjectAuthConfigResponse2>

    /**
     * Here the V2 variant requires a request, while getProjectAuthConfig above can be called with
     * none. Switching a caller from one to the other therefore also means constructing a
     * GetProjectAuthConfigV2Request2, not just renaming the call.
     */
    suspend fun getProjectAuthConfigV2(req: GetProjectAuthConfigV2Request2): Result<GetProjectAuthConfigV2Response2>

    suspend fun getSSOSetting(req: GetSSOSettingRequest2): Result<GetSSOSettingResponse2>

    suspend fun getServiceIdentity(req: GetServiceIdentityRequest = GetServiceIdentityRequest()): Result<GetServiceIdentityResponse2>

    suspend fun getUserProfile(req: GetUserProfileRequest = GetUserProfileRequest()): Result<GetUserProfileResponse2>

    suspend fun getVolcanoConnectInfoWithInsName(req: GetVolcanoConnectInfoWithInsNameRequest = GetVolcanoConnectInfoWithInsNameRequest()): Result<GetVolcanoConnectInfoWithInsNameResponse2>

    suspend fun getVolcanoLoginMaskedMobile(req: GetVolcanoLoginMaskedMobileRequest = GetVolcanoLoginMaskedMobileRequest()): Result<GetVolcanoLoginMaskedMobileResponse2>

    suspend fun getVolcanoMaskedMobile(req: GetVolcanoMaskedMobileRequest = GetVolcanoMaskedMobileRequest()): Result<GetVolcanoMaskedMobileResponse2>

    suspend fun githubAuthCallback(req: GithubAuthCallbackRequest = GithubAuthCallbackRequest()): Result<GithubAuthCallbackResponse>

    suspend fun impersonateCozeUser(req: ImpersonateCozeUserRequest2): Result<ImpersonateCozeUserResponse2>

    suspend fun insertProjectSecret(req: InsertProjectSecretRequest2): Result<InsertProjectSecretResponse2>

    suspend fun installAppObo(req: InstallAppOboRequest2): Result<InstallAppOboResponse>

    /**
     * With the default request, listAgentAccessTokens() can be called bare. The result then
     * depends only on what the no-argument ListAgentAccessTokensRequest constructor yields.
     */
    suspend fun listAgentAccessTokens(req: ListAgentAccessTokensRequest = ListAgentAccessTokensRequest()): Result<ListAgentAccessTokensResponse>

    suspend fun listAppAuthorizations(req: ListAppAuthorizationsRequest = ListAppAuthorizationsRequest()): Result<ListAppAuthorizationsResponse2>

    suspend fun listAppInstallations(req: ListAppInstallationsRequest = ListAppInstallationsRequest()): Result<ListAppInstallationsResponse2>

    suspend fun listAppMeta(req: ListAppMetaRequest = ListAppMetaRequest()): Result<ListAppMetaResponse2>

    /**
     * Unlike most list operations around it, listAuthInfo has no default request. Callers must
     * always pass a ListAuthInfoRequest2, even where they pass nothing to neighbouring members.
     */
    suspend fun listAuthInfo(req: ListAuthInfoRequest2): Result<ListAuthInfoResponse2>

    suspend fun listAuthorizedApps(req: ListAuthorizedAppsRequest = ListAuthorizedAppsRequest()): Result<ListAuthorizedAppsResponse2>

    suspend fun listEncryptionConfiguration(req: ListEncryptionConfigurationRequest = ListEncryptionConfigurationRequest()): Result<ListEncryptionConfigurationResponse2>

    suspend fun listEnterprise(req: ListEnterpriseRequest = ListEnterpriseRequest()): Result<ListEnterpriseResponse2>

    suspend fun listJoinApplication(req: ListJoinApplicationRequest2): Result<ListJoinApplicationResponse2>

    suspend fun listJoinInvitation(req: ListJoinInvitationRequest2): Result<ListJoinInvitationResponse2>

    suspend fun listJoinOrganizationApplication(req: ListJoinOrganizationApplicationRequest2): Result<ListJoinOrganizationApplicationResponse2>

    suspend fun listPersonalAccessTokenSupportPermissions(req: ListPersonalAccessTokenSupportPermissionsRequest = ListPersonalAccessTokenSupportPermissionsRequest()): Result<ListPersonalAccessTokenSupportPermissionsResponse2>

    suspend fun listPersonalAccessTokens(req: ListPersonalAccessTokensRequest = ListPersonalAccessTokensRequest()): Result<ListPersonalAccessTokensResponse2>

    suspend fun listPersonalAccessTokensByCreator(req: ListPersonalAccessTokensByCreatorRequest = ListPersonalAccessTokensByCreatorRequest()): Result<ListPersonalAccessTokensByCreatorResponse2>

    suspend fun listProjectSecret(req: ListProjectSecretRequest2): Result<ListProjectSecretResponse2>

    suspend fun listProjectUsers(req: ListProjectUsersRequest2): Result<ListProjectUsersResponse2>

    suspend fun listProjectUsersV2(req: ListProjectUsersV2Request2): Result<ListProjectUsersV2Response2>

    suspend fun listServiceIdentities(req: ListServiceIdentitiesRequest = ListServiceIdentitiesRequest()): Result<ListServiceIdentitiesResponse2>

    suspend fun modifyCollaborator(req: ModifyCollaboratorRequest2): Result<ModifyCollaboratorResponse>

    suspend fun needCreateEnterprise(req: NeedCreateEnterpriseRequest = NeedCreateEnterpriseRequest()): Result<NeedCreateEnterpriseResponse2>

    suspend fun outboundAuthCallback(req: OutboundAuthCallbackRequest = OutboundAuthCallbackRequest()): Result<OutboundAuthCallbackResponse>

    /**
     * Every member uses the parameter name req, so callers may write the argument as req =
     * something. Renaming the parameter in any member breaks those named-argument call sites.
     */
    suspend fun postAdapterMpV1Code2Session(req: PostAdapterMpV1Code2SessionRequest): Result<PostAdapterMpV1Code2SessionResponse>

    suspend fun projectSecretAuthCallback(req: ProjectSecretAuthCallbackRequest = ProjectSecretAuthCallbackRequest()): Result<ProjectSecretAuthCallbackResponse>

    suspend fun putOAuth2Configuration(req: PutOAuth2ConfigurationRequest2): Result<PutOAuth2ConfigurationResponse>

    suspend fun removeCollaborator(req: RemoveCollaboratorRequest2): Result<RemoveCollaboratorResponse>

    suspend fun removeEnterprisePeople(req: RemoveEnterprisePeopleRequest2): Result<RemoveEnterprisePeopleResponse>

    suspend fun removeOrganizationPeople(req: RemoveOrganizationPeopleRequest2): Result<RemoveOrganizationPeopleResponse>

    suspend fun revokeAppAndPersonalaccesstokenPersonalAccountPermission(req: RevokeAppAndPersonalaccesstokenPersonalAccountPermissionRequest): Result<RevokeAppAndPersonalaccesstokenPersonalAccountPermissionResponse>

    suspend fun revokeAppAuthorizedPermission(req: RevokeAppAuthorizedPermissionRequest2): Result<RevokeAppAuthorizedPermissionResponse>

    suspend fun revokeAuthorization(req: RevokeAuthorizationRequest2): Result<RevokeAuthorizationResponse>

    suspend fun revokeJoinInvitation(req: RevokeJoinInvitationRequest2): Result<RevokeJoinInvitationResponse>

    suspend fun searchCanAddEnterprisePeople(req: SearchCanAddEnterprisePeopleRequest2): Result<SearchCanAddEnterprisePeopleResponse2>

    suspend fun searchCanAddOrganizationPeople(req: SearchCanAddOrganizationPeopleRequest2): Result<SearchCanAddOrganizationPeopleResponse2>

    suspend fun searchEnterprisePeople(req: SearchEnterprisePeopleRequest2): Result<SearchEnterprisePeopleResponse2>

    suspend fun searchOrganization(req: SearchOrganizationRequest2): Result<SearchOrganizationResponse2>

    suspend fun searchOrganizationPeople(req: SearchOrganizationPeopleRequest2): Result<SearchOrganizationPeopleResponse2>

    suspend fun searchPeopleInOtherEnterprise(req: SearchPeopleInOtherEnterpriseRequest2): Result<SearchPeopleInOtherEnterpriseResponse2>

    suspend fun submitAppOboInstallationReview(req: SubmitAppOboInstallationReviewRequest2): Result<SubmitAppOboInstallationReviewResponse>

    /**
     * Callers chaining several operations can transform each Result with map, and the next step
     * runs only on success. A failure passes through map unchanged, so the chain carries the first
     * error forward.
     */
    suspend fun uninstallAppObo(req: UninstallAppOboRequest2): Result<UninstallAppOboResponse>

    suspend fun updateAppMeta(req: UpdateAppMetaRequest2): Result<UpdateAppMetaResponse>

    suspend fun updateEncryptionConfiguration(req: UpdateEncryptionConfigurationRequest2): Result<UpdateEncryptionConfigurationResponse>

    suspend fun updateEnterprise(req: UpdateEnterpriseRequest2): Result<UpdateEnterpriseResponse>

    suspend fun updateEnterprisePeople(req: UpdateEnterprisePeopleRequest2): Result<UpdateEnterprisePeopleResponse>

    suspend fun updateEnterpriseSettings(req: UpdateEnterpriseSettingsRequest2): Result<UpdateEnterpriseSettingsResponse>

    suspend fun updateJoinApplication(req: UpdateJoinApplicationRequest2): Result<UpdateJoinApplicationResponse>

    suspend fun updateJoinInvitation(req: UpdateJoinInvitationRequest2): Result<UpdateJoinInvitationResponse>

    suspend fun updateJoinOrganizationApplication(req: UpdateJoinOrganizationApplicationRequest2): Result<UpdateJoinOrganizationApplicationResponse>

    suspend fun updateOrganization(req: UpdateOrganizationRequest2): Result<UpdateOrganizationResponse>

    suspend fun updateOrganizationPeople(req: UpdateOrganizationPeopleRequest2): Result<UpdateOrganizationPeopleResponse>

    suspend fun updateOrganizationSettings(req: UpdateOrganizationSettingsRequest2): Result<UpdateOrganizationSettingsResponse>

    suspend fun updatePersonalAccessTokenAndPermission(req: UpdatePersonalAccessTokenAndPermissionRequest2): Result<UpdatePersonalAccessTokenAndPermissionResponse>

    suspend fun updateProjectAuthConfig(req: UpdateProjectAuthConfigRequest2): Result<UpdateProjectAuthConfigResponse>

    suspend fun updateProjectAuthConfigV2(req: UpdateProjectAuthConfigV2Request2): Result<UpdateProjectAuthConfigV2Response2>

    suspend fun updateProjectSecret(req: UpdateProjectSecretRequest2): Result<UpdateProjectSecretResponse>

    suspend fun updateServiceIdentity(req: UpdateServiceIdentityRequest2): Result<UpdateServiceIdentityResponse>

    /**
     * With this many abstract members, a test or wrapper class can implement the interface by
     * delegation to another instance using the by keyword. It then overrides only the members it
     * changes, and every call it does not override goes to the delegate.
     */
    suspend fun uploadPublicKey(req: UploadPublicKeyRequest2): Result<UploadPublicKeyResponse2>

    /**
     * This member takes a VisibilityConfigRequest with no default, so it must always be passed
     * explicitly, as with the other members that lack a default.
     */
    suspend fun visibilityConfig(req: VisibilityConfigRequest): Result<VisibilityConfigResponse>

}
