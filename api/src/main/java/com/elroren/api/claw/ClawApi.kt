/*
 * Declares the suspend-based client contract for the claw backend as one interface with no state
 * and no bodies. Each call follows the same path: the caller builds one request object, passes it
 * as `req`, suspends until the implementation returns, and then unwraps a `Result` that carries
 * either the matching response or a failure. Nothing in the interface links one call to another or
 * fixes an order, so any required sequence, such as lock then release or bind start then wait, is
 * left to callers and the implementation. Some methods give `req` a no-argument default, and a few
 * methods share request or response types. Methods are kept in case-sensitive code-point order of
 * their names.
 */
package com.elroren.api.claw

// ===============================
// ClawApi
// ===============================

interface ClawApi {
    /**
     * Every member of this interface is abstract, so each implementing class must override all of
     * them, and adding a method here stops every implementation from compiling until it overrides
     * the new one too; a test fake can use Kotlin delegation, `ClawApi by other`, and override
     * only what it needs. This lock call and its siblings `getFileLock` and `releaseFileLock`
     * share the `FileLock` request prefix, but the interface does not pair acquire with release,
     * so callers must track this themselves.
     */
    suspend fun acquireFileLock(req: FileLockAcquireFileLockRequest): Result<FileLockAcquireFileLockResponse>

    /**
     * Requires an explicit request because it has no default. `removeProjectMember`,
     * `leaveProject` and `getProjectMembers` use the same `ProjectMember` type prefix, so a search
     * on that prefix finds the whole membership group even where the method names differ.
     */
    suspend fun addProjectMember(req: ProjectMemberAddProjectMemberRequest): Result<ProjectMemberAddProjectMemberResponse>

    /**
     * Begins the six `agentDevice*` methods. Each one has its own `AgentDeviceAgentDevice…`
     * request and response pair, so changing the type behind one, for example the one behind
     * `agentDeviceWrite`, does not alter the signature of `agentDeviceRead` or the others.
     */
    suspend fun agentDeviceDevices(req: AgentDeviceAgentDeviceDevicesRequest): Result<AgentDeviceAgentDeviceDevicesResponse>

    suspend fun agentDeviceEdit(req: AgentDeviceAgentDeviceEditRequest): Result<AgentDeviceAgentDeviceEditResponse>

    suspend fun agentDeviceExec(req: AgentDeviceAgentDeviceExecRequest): Result<AgentDeviceAgentDeviceExecResponse>

    suspend fun agentDeviceList(req: AgentDeviceAgentDeviceListRequest): Result<AgentDeviceAgentDeviceListResponse>

    suspend fun agentDeviceRead(req: AgentDeviceAgentDeviceReadRequest): Result<AgentDeviceAgentDeviceReadResponse>

    suspend fun agentDeviceWrite(req: AgentDeviceAgentDeviceWriteRequest): Result<AgentDeviceAgentDeviceWriteResponse>

    /**
     * Uses `FileAgentFileUploadRequest`, which is a different type from the ones taken by
     * `fileUpload` and `driveUpload`. The three upload entry points are not interchangeable at
     * compile time, and a value built for one cannot be passed to another.
     */
    suspend fun agentFileUpload(req: FileAgentFileUploadRequest): Result<FileAgentFileUploadResponse>

    /**
     * The request and response types here use a prefix that the method name does not contain, and
     * `agentWebSearch` below follows the same pattern. To find the types, search by the type name
     * and not by the method name's `agent` prefix.
     */
    suspend fun agentWebFetch(req: CozeAgentAgentWebFetchRequest): Result<CozeAgentAgentWebFetchResponse>

    suspend fun agentWebSearch(req: CozeAgentAgentWebSearchRequest): Result<CozeAgentAgentWebSearchResponse>

    /**
     * The method name does not show the `Image` prefix that its types carry. `intentRecognition`
     * further down uses the same prefix, so the two share a type group even though they sit far
     * apart in this name-ordered list.
     */
    suspend fun apiTemplate(req: ImageApiTemplateRequest): Result<ImageApiTemplateResponse>

    /**
     * The interface does not require `proposeAgentsMDUpdate` to come before this apply call, and
     * it has no shared type linking the two. Any proposal id or state that connects them must
     * travel inside the request objects.
     */
    suspend fun applyAgentsMDUpdate(req: AgentsMdApplyAgentsMDUpdateRequest): Result<AgentsMdApplyAgentsMDUpdateResponse>

    suspend fun applyJoinProject(req: ProjectJoinApplyJoinProjectRequest): Result<ProjectJoinApplyJoinProjectResponse>

    suspend fun applyPermission(req: PermissionApplyPermissionRequest): Result<PermissionApplyPermissionResponse>

    suspend fun atAgent(req: CozeAgentAtAgentRequest): Result<CozeAgentAtAgentResponse>

    /**
     * Belongs to the `CozeClawGatewayVideo` type group with the other video methods. The method
     * name says batch, but the signature still takes exactly one request and returns one response,
     * so any batching happens inside those objects.
     */
    suspend fun batchCalVideoPrice(req: CozeClawGatewayVideoBatchCalVideoPriceRequest): Result<CozeClawGatewayVideoBatchCalVideoPriceResponse>

    suspend fun batchGetEmails(req: EmailBatchGetEmailsRequest): Result<EmailBatchGetEmailsResponse>

    suspend fun batchGetVideoPlayInfo(req: VideoVolcProxyBatchGetVideoPlayInfoRequest): Result<VideoVolcProxyBatchGetVideoPlayInfoResponse>

    suspend fun batchSetAgentMcp(req: McpAgentBatchSetAgentMcpRequest): Result<McpAgentBatchSetAgentMcpResponse>

    /**
     * Begins the calendar methods. Only `calendarGetEventDebugURL`, `calendarListRecurringEvents`
     * and `calendarQueryRange` declare a default request; every other calendar call, including
     * this one, needs an explicit argument.
     */
    suspend fun calendarBatchGetEvents(req: CalendarBatchGetEventsRequest): Result<CalendarBatchGetEventsResponse>

    suspend fun calendarDelete(req: CalendarCalendarDeleteRequest): Result<CalendarCalendarDeleteResponse>

    /**
     * A default argument declared on an interface method is evaluated at each call that leaves it
     * out, so `calendarGetEventDebugURL()` builds a new `CalendarGetEventDebugURLRequest()` every
     * time. Kotlin does not let an override restate a default, so every implementation inherits
     * this one.
     */
    suspend fun calendarGetEventDebugURL(req: CalendarGetEventDebugURLRequest = CalendarGetEventDebugURLRequest()): Result<CalendarGetEventDebugURLResponse>

    suspend fun calendarListExecutions(req: CalendarListExecutionsRequest): Result<CalendarListExecutionsResponse>

    /**
     * Callable with no argument. The default constructor call creates a new request on each use,
     * so there is no shared request instance for callers to change by accident.
     */
    suspend fun calendarListRecurringEvents(req: CalendarListRecurringEventsRequest = CalendarListRecurringEventsRequest()): Result<CalendarListRecurringEventsResponse>

    suspend fun calendarPause(req: CalendarCalendarPauseRequest): Result<CalendarCalendarPauseResponse>

    /**
     * Can also be called bare as `calendarQueryRange()`. If the request type ever loses its
     * no-argument constructor, this declaration stops compiling, as do all the other defaulted
     * parameters that rely on the same pattern.
     */
    suspend fun calendarQueryRange(req: CalendarQueryRangeRequest = CalendarQueryRangeRequest()): Result<CalendarQueryRangeResponse>

    /**
     * Unlike `calendarQueryRange` just above, this one has no default, so a call that omits `req`
     * does not compile even though the two names look alike.
     */
    suspend fun calendarQueryTimeline(req: CalendarQueryTimelineRequest): Result<CalendarQueryTimelineResponse>

    suspend fun calendarResume(req: CalendarCalendarResumeRequest): Result<CalendarCalendarResumeResponse>

    suspend fun calendarTrigger(req: CalendarCalendarTriggerRequest): Result<CalendarCalendarTriggerResponse>

    /**
     * Starts the `Channel`-prefixed group, whose members are spread across the list: cancel,
     * create, delete, exchange, callback, info, list and the bind and unbind methods near the end.
     * Alphabetical order scatters them, so search by the type prefix to find them all.
     */
    suspend fun cancelFeishuAuth(req: ChannelCancelFeishuAuthRequest): Result<ChannelCancelFeishuAuthResponse>

    suspend fun cancelGenResourceTask(req: CozeClawGatewayVideoCancelGenResourceTaskRequest): Result<CozeClawGatewayVideoCancelGenResourceTaskResponse>

    suspend fun cancelProjectInvite(req: ProjectInviteCancelProjectInviteRequest): Result<ProjectInviteCancelProjectInviteResponse>

    suspend fun changeDeviceSpec(req: DeviceExpandChangeDeviceSpecRequest): Result<DeviceExpandChangeDeviceSpecResponse>

    /**
     * Returns a single `MessageChatResponse` after suspending, so the signature gives only one
     * result per call. A caller that needs incremental output cannot get it from this declaration
     * alone.
     */
    suspend fun chat(req: MessageChatRequest): Result<MessageChatResponse>

    suspend fun checkAppPopup(req: AppPopupCheckAppPopupRequest): Result<AppPopupCheckAppPopupResponse>

    /**
     * Callable as `checkResourceSubscribe()`. `checkSubscribe` on the next method has a different
     * type group, `CozeClawGatewayMobile`, so the two checks are not interchangeable despite their
     * similar names.
     */
    suspend fun checkResourceSubscribe(req: ResourceSubscribeCheckResourceSubscribeRequest = ResourceSubscribeCheckResourceSubscribeRequest()): Result<ResourceSubscribeCheckResourceSubscribeResponse>

    suspend fun checkShareRisk(req: ResourceCheckShareRiskRequest): Result<ResourceCheckShareRiskResponse>

    suspend fun checkSubscribe(req: CozeClawGatewayMobileCheckSubscribeRequest = CozeClawGatewayMobileCheckSubscribeRequest()): Result<CozeClawGatewayMobileCheckSubscribeResponse>

    suspend fun claimProjectBanner(req: OnboardingClaimProjectBannerRequest): Result<OnboardingClaimProjectBannerResponse>

    suspend fun cloneToVideoAsset(req: CozeClawGatewayVideoCloneToVideoAssetRequest): Result<CozeClawGatewayVideoCloneToVideoAssetResponse>

    suspend fun cloneToVideoMaterial(req: CozeClawGatewayVideoCloneToVideoMaterialRequest): Result<CozeClawGatewayVideoCloneToVideoMaterialResponse>

    /**
     * Has a default request, as does `mobileScreenShot` further down. The two belong to the
     * `Computer` and `Mobile` type groups respectively and share no types.
     */
    suspend fun computerScreenShot(req: CozeClawGatewayComputerComputerScreenShotRequest = CozeClawGatewayComputerComputerScreenShotRequest()): Result<CozeClawGatewayComputerComputerScreenShotResponse>

    suspend fun copyMessage(req: MessageCopyMessageRequest): Result<MessageCopyMessageResponse>

    /**
     * Begins the agent lifecycle calls in this part of the list. Create, delete, disconnect,
     * reconnect, repair, reset and update are spread alphabetically, and each has its own request
     * type, so no single request value can drive more than one of them.
     */
    suspend fun createAgent(req: CozeAgentCreateAgentRequest): Result<CozeAgentCreateAgentResponse>

    suspend fun createClaw(req: ProjectCreateClawRequest): Result<ProjectCreateClawResponse>

    suspend fun createCustomMcp(req: McpUserCreateCustomMcpRequest): Result<McpUserCreateCustomMcpResponse>

    suspend fun createFeishuApp(req: ChannelCreateFeishuAppRequest): Result<ChannelCreateFeishuAppResponse>

    suspend fun createFolderArchive(req: FileCreateFolderArchiveRequest): Result<FileCreateFolderArchiveResponse>

    suspend fun createMailAddress(req: EmailCreateMailAddressRequest): Result<EmailCreateMailAddressResponse>

    suspend fun createMcpTemplate(req: McpTemplateCreateMcpTemplateRequest): Result<McpTemplateCreateMcpTemplateResponse>

    suspend fun createMessageShare(req: MessageCreateMessageShareRequest): Result<MessageCreateMessageShareResponse>

    /**
     * Creates via `ProjectCreateProjectRequest`. `createClaw` above also uses the `Project` type
     * prefix, so both creation paths live in the same type group despite their different method
     * names.
     */
    suspend fun createProject(req: ProjectCreateProjectRequest): Result<ProjectCreateProjectResponse>

    suspend fun createSession(req: SessionCreateSessionRequest): Result<SessionCreateSessionResponse>

    suspend fun createSessionConversation(req: SessionConversationCreateSessionConversationRequest): Result<SessionConversationCreateSessionConversationResponse>

    suspend fun createVideoReviewCommentInfo(req: CozeClawGatewayVideoCreateVideoReviewCommentInfoRequest): Result<CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse>

    /**
     * Belongs to the `CozeClawGatewayVideo` group, while its apparent counterpart
     * `updateVodProject` takes a `VideoVolcProxy` request. The create and update paths therefore
     * use unrelated type families.
     */
    suspend fun createVodProject(req: CozeClawGatewayVideoCreateVodProjectRequest): Result<CozeClawGatewayVideoCreateVodProjectResponse>

    suspend fun createVoiceprint(req: VoiceprintCreateVoiceprintRequest): Result<VoiceprintCreateVoiceprintResponse>

    suspend fun createWorkspace(req: WorkspaceCreateWorkspaceRequest): Result<WorkspaceCreateWorkspaceResponse>

    /**
     * Declared on the same contract as the production calls, so every implementation, fakes
     * included, must provide it. It requires an explicit request.
     */
    suspend fun debugResetOnboarding(req: OnboardingDebugResetOnboardingRequest): Result<OnboardingDebugResetOnboardingResponse>

    suspend fun deleteAgent(req: CozeAgentDeleteAgentRequest): Result<CozeAgentDeleteAgentResponse>

    suspend fun deleteFeishuChannel(req: ChannelDeleteFeishuChannelRequest): Result<ChannelDeleteFeishuChannelResponse>

    suspend fun deleteMcpTemplate(req: McpTemplateDeleteMcpTemplateRequest): Result<McpTemplateDeleteMcpTemplateResponse>

    /**
     * A project delete takes only its own request type. The interface gives no cascade or
     * confirmation step, so any such behaviour depends on request fields and on the
     * implementation.
     */
    suspend fun deleteProject(req: ProjectDeleteProjectRequest): Result<ProjectDeleteProjectResponse>

    suspend fun deleteShellPermissions(req: PermissionDeleteShellPermissionsRequest): Result<PermissionDeleteShellPermissionsResponse>

    suspend fun deleteUserMcp(req: McpUserDeleteUserMcpRequest): Result<McpUserDeleteUserMcpResponse>

    suspend fun deleteVoiceprint(req: VoiceprintDeleteVoiceprintRequest): Result<VoiceprintDeleteVoiceprintResponse>

    suspend fun deleteWorkspace(req: WorkspaceDeleteWorkspaceRequest): Result<WorkspaceDeleteWorkspaceResponse>

    /**
     * Despite its generic name, this takes a `VideoVolcProxy` request. It is unrelated to
     * `getProjectInfo` and `getProjectStatus`, which use `Project` types.
     */
    suspend fun describeProject(req: VideoVolcProxyDescribeProjectRequest): Result<VideoVolcProxyDescribeProjectResponse>

    /**
     * A heartbeat call with one request and one response. The interface sets no interval or retry,
     * so the caller decides how often to call it and what to do with a failed `Result`.
     */
    suspend fun desktopHeartbeat(req: DesktopDesktopHeartbeatRequest): Result<DesktopDesktopHeartbeatResponse>

    suspend fun detailMobile(req: CozeClawGatewayMobileDetailMobileRequest = CozeClawGatewayMobileDetailMobileRequest()): Result<CozeClawGatewayMobileDetailMobileResponse>

    suspend fun disconnectAgent(req: CozeAgentDisconnectAgentRequest): Result<CozeAgentDisconnectAgentResponse>

    /**
     * `downloadFile` has a default request but `downloadImage` does not. Calling `downloadImage()`
     * without an argument does not compile.
     */
    suspend fun downloadFile(req: FileDownloadFileRequest = FileDownloadFileRequest()): Result<FileDownloadFileResponse>

    suspend fun downloadImage(req: FileDownloadImageRequest): Result<FileDownloadImageResponse>

    suspend fun downloadVideoFile(req: CozeClawGatewayVideoDownloadVideoFileRequest): Result<CozeClawGatewayVideoDownloadVideoFileResponse>

    /**
     * Begins the thirteen `drive*` methods, all using `FileDrive…` types. Only `driveSearch` and
     * `driveTrashList` declare defaults; the archive, check, copy, delete, migrate, rename,
     * trash-operate, upload and volume calls need explicit requests.
     */
    suspend fun driveArchiveCreate(req: FileDriveArchiveCreateRequest): Result<FileDriveArchiveCreateResponse>

    suspend fun driveCheckAffected(req: FileDriveCheckAffectedRequest): Result<FileDriveCheckAffectedResponse>

    suspend fun driveCheckName(req: FileDriveCheckNameRequest): Result<FileDriveCheckNameResponse>

    suspend fun driveCopy(req: FileDriveCopyRequest): Result<FileDriveCopyResponse>

    suspend fun driveDelete(req: FileDriveDeleteRequest): Result<FileDriveDeleteResponse>

    suspend fun driveMigrate(req: FileDriveMigrateRequest): Result<FileDriveMigrateResponse>

    suspend fun driveRename(req: FileDriveRenameRequest): Result<FileDriveRenameResponse>

    /**
     * One of several search entry points, alongside `fileSearch`, `workspaceSearch`,
     * `searchMessage` and `searchProject`. Each has distinct types, so results from one cannot be
     * returned as another's response without conversion.
     */
    suspend fun driveSearch(req: FileDriveSearchRequest = FileDriveSearchRequest()): Result<FileDriveSearchResponse>

    suspend fun driveTrashList(req: FileDriveTrashListRequest = FileDriveTrashListRequest()): Result<FileDriveTrashListResponse>

    /**
     * `driveTrashOperate` has no default while `driveTrashList` just above does, so a
     * list-then-operate flow must build its second request explicitly.
     */
    suspend fun driveTrashOperate(req: FileDriveTrashOperateRequest): Result<FileDriveTrashOperateResponse>

    suspend fun driveUpload(req: FileDriveUploadRequest): Result<FileDriveUploadResponse>

    suspend fun driveVolumeCreate(req: FileDriveVolumeCreateRequest): Result<FileDriveVolumeCreateResponse>

    suspend fun driveVolumeDelete(req: FileDriveVolumeDeleteRequest): Result<FileDriveVolumeDeleteResponse>

    /**
     * Project-file access is split across `editProjectFile`, `readProjectFile`, `writeProjectFile`
     * and `getProjectFileContent`. Only `getProjectFileContent` has a default request.
     */
    suspend fun editProjectFile(req: FileEditProjectFileRequest): Result<FileEditProjectFileResponse>

    suspend fun emailList(req: EmailEmailListRequest): Result<EmailEmailListResponse>

    /**
     * Declared with the same suspend-and-Result shape as the outbound calls, so a callback handler
     * and a client call are typed the same way here.
     */
    suspend fun emailSendCallback(req: EmailEmailSendCallbackRequest): Result<EmailEmailSendCallbackResponse>

    /**
     * Begins the `enterprise*` device group. Within it, exactly the get and list calls have
     * defaults: auto-approve read, stats, available, device, claim-record and my-device lists.
     * Approve, assign, batch-create, claim, delete, edit, reassign, reject and set-auto-approve
     * all require a request.
     */
    suspend fun enterpriseApproveDeviceClaim(req: EnterpriseDeviceApproveDeviceClaimRequest): Result<EnterpriseDeviceApproveDeviceClaimResponse>

    suspend fun enterpriseAssignDevice(req: EnterpriseDeviceAssignDeviceRequest): Result<EnterpriseDeviceAssignDeviceResponse>

    /**
     * The request type is `EnterpriseDeviceBatchCreateEnterpriseDeviceRequest`, which repeats
     * `EnterpriseDevice` and so does not follow the method-name-plus-prefix pattern of its
     * siblings. Search by the full type name.
     */
    suspend fun enterpriseBatchCreateDevice(req: EnterpriseDeviceBatchCreateEnterpriseDeviceRequest): Result<EnterpriseDeviceBatchCreateEnterpriseDeviceResponse>

    suspend fun enterpriseClaimDevice(req: EnterpriseDeviceClaimDeviceRequest): Result<EnterpriseDeviceClaimDeviceResponse>

    suspend fun enterpriseDeleteDevice(req: EnterpriseDeviceDeleteDeviceRequest): Result<EnterpriseDeviceDeleteDeviceResponse>

    suspend fun enterpriseEditDevice(req: EnterpriseDeviceEditDeviceRequest): Result<EnterpriseDeviceEditDeviceResponse>

    suspend fun enterpriseGetAutoApprove(req: EnterpriseDeviceGetAutoApproveRequest = EnterpriseDeviceGetAutoApproveRequest()): Result<EnterpriseDeviceGetAutoApproveResponse>

    suspend fun enterpriseGetDeviceStats(req: EnterpriseDeviceGetDeviceStatsRequest = EnterpriseDeviceGetDeviceStatsRequest()): Result<EnterpriseDeviceGetDeviceStatsResponse>

    suspend fun enterpriseListAvailableDevice(req: EnterpriseDeviceListAvailableDeviceRequest = EnterpriseDeviceListAvailableDeviceRequest()): Result<EnterpriseDeviceListAvailableDeviceResponse>

    suspend fun enterpriseListDevice(req: EnterpriseDeviceListDeviceRequest = EnterpriseDeviceListDeviceRequest()): Result<EnterpriseDeviceListDeviceResponse>

    suspend fun enterpriseListDeviceClaimRecord(req: EnterpriseDeviceListDeviceClaimRecordRequest = EnterpriseDeviceListDeviceClaimRecordRequest()): Result<EnterpriseDeviceListDeviceClaimRecordResponse>

    suspend fun enterpriseListMyDevice(req: EnterpriseDeviceListMyDeviceRequest = EnterpriseDeviceListMyDeviceRequest()): Result<EnterpriseDeviceListMyDeviceResponse>

    suspend fun enterpriseReassignDevice(req: EnterpriseDeviceReassignDeviceRequest): Result<EnterpriseDeviceReassignDeviceResponse>

    suspend fun enterpriseRejectDeviceClaim(req: EnterpriseDeviceRejectDeviceClaimRequest): Result<EnterpriseDeviceRejectDeviceClaimResponse>

    /**
     * `enterpriseSetAutoApprove` needs a request while `enterpriseGetAutoApprove` does not.
     * Reading the setting can be done bare, but changing it cannot.
     */
    suspend fun enterpriseSetAutoApprove(req: EnterpriseDeviceSetAutoApproveRequest): Result<EnterpriseDeviceSetAutoApproveResponse>

    suspend fun estimateMultimodalCost(req: ResourceEstimateMultimodalCostRequest): Result<ResourceEstimateMultimodalCostResponse>

    suspend fun exchangeFeishuAuthCode(req: ChannelExchangeFeishuAuthCodeRequest): Result<ChannelExchangeFeishuAuthCodeResponse>

    /**
     * `exportPPT`, `exportPPTContent` and `exportPPTSandbox` take `ResourceExportPPT…`,
     * `ResourceContentExportPPT…` and `ResourceSandboxExportPPT…` types. The three prefixes
     * differ, so each variant has to be updated on its own.
     */
    suspend fun exportPPT(req: ResourceExportPPTRequest): Result<ResourceExportPPTResponse>

    suspend fun exportPPTContent(req: ResourceContentExportPPTRequest): Result<ResourceContentExportPPTResponse>

    suspend fun exportPPTSandbox(req: ResourceSandboxExportPPTRequest): Result<ResourceSandboxExportPPTResponse>

    /**
     * Despite sorting beside the PPT exports, `exportProject` uses the `CozeClawGatewayVideo` type
     * group and shares no types with them.
     */
    suspend fun exportProject(req: CozeClawGatewayVideoExportProjectRequest): Result<CozeClawGatewayVideoExportProjectResponse>

    suspend fun feishuAuthCallback(req: ChannelFeishuAuthCallbackRequest): Result<ChannelFeishuAuthCallbackResponse>

    /**
     * `fileSearch` and `fileUpload` take plainly named `File…` types. Neither has a default.
     */
    suspend fun fileSearch(req: FileSearchRequest): Result<FileSearchResponse>

    suspend fun fileUpload(req: FileUploadRequest): Result<FileUploadResponse>

    suspend fun finishOnboarding(req: OnboardingFinishOnboardingRequest): Result<OnboardingFinishOnboardingResponse>

    suspend fun genCover(req: ResourceGenCoverRequest): Result<ResourceGenCoverResponse>

    suspend fun genDoc(req: ResourceGenDocRequest): Result<ResourceGenDocResponse>

    suspend fun genProjectJoinLink(req: ProjectJoinGenProjectJoinLinkRequest): Result<ProjectJoinGenProjectJoinLinkResponse>

    /**
     * The interface does not link `genResourceAsync`, `queryGenResourceStatus` and
     * `cancelGenResourceTask`. Any task handle that ties them together has to be read from this
     * response and then placed in the later requests by the caller.
     */
    suspend fun genResourceAsync(req: CozeClawGatewayVideoGenResourceAsyncRequest): Result<CozeClawGatewayVideoGenResourceAsyncResponse>

    suspend fun genVideoWithScript(req: CozeClawGatewayVideoGenVideoWithScriptRequest): Result<CozeClawGatewayVideoGenVideoWithScriptResponse>

    suspend fun generateAgentIcon(req: CozeAgentGenerateAgentIconRequest): Result<CozeAgentGenerateAgentIconResponse>

    suspend fun generateAgentName(req: CozeAgentGenerateAgentNameRequest): Result<CozeAgentGenerateAgentNameResponse>

    /**
     * `generatePairCode` and `getPairResult` both use the `CozeAgent` types but share none, and
     * nothing here requires the code to be generated before the result is asked for.
     */
    suspend fun generatePairCode(req: CozeAgentGeneratePairCodeRequest): Result<CozeAgentGeneratePairCodeResponse>

    /**
     * Begins the main run of `get*` readers. Many of them default their request, and those that do
     * are safe to call with empty parentheses, while the others, such as `getAgentCount` next,
     * need an argument.
     */
    suspend fun getAgentComputerQuota(req: DeviceExpandGetAgentComputerQuotaRequest = DeviceExpandGetAgentComputerQuotaRequest()): Result<DeviceExpandGetAgentComputerQuotaResponse>

    suspend fun getAgentCount(req: OnboardingGetAgentCountRequest): Result<OnboardingGetAgentCountResponse>

    suspend fun getAgentDetail(req: CozeAgentGetAgentDetailRequest): Result<CozeAgentGetAgentDetailResponse>

    suspend fun getAgentFileContent(req: CozeAgentGetAgentFileContentRequest = CozeAgentGetAgentFileContentRequest()): Result<CozeAgentGetAgentFileContentResponse>

    suspend fun getAgentIntroductionTriggered(req: NewTasksGetAgentIntroductionTriggeredRequest): Result<NewTasksGetAgentIntroductionTriggeredResponse>

    /**
     * `getAgentPermissionMode` and `mGetAgentPermissionMode` use separate request and response
     * types, so code written against one does not compile against the other.
     */
    suspend fun getAgentPermissionMode(req: CozeAgentGetAgentPermissionModeRequest): Result<CozeAgentGetAgentPermissionModeResponse>

    suspend fun getAgentStatus(req: CozeAgentGetAgentStatusRequest): Result<CozeAgentGetAgentStatusResponse>

    suspend fun getAgentsMD(req: AgentsMdGetAgentsMDRequest): Result<AgentsMdGetAgentsMDResponse>

    /**
     * The method name says `BackgroundTask…Output`, but the request is
     * `BackgroundTaskGetTaskOutputRequest`. `listBackgroundTaskMessages`, `listBackgroundTasks`
     * and `stopBackgroundTask` follow the same `BackgroundTask` prefix with shorter inner names.
     */
    suspend fun getBackgroundTaskOutput(req: BackgroundTaskGetTaskOutputRequest = BackgroundTaskGetTaskOutputRequest()): Result<BackgroundTaskGetTaskOutputResponse>

    suspend fun getCloudAgentQuota(req: CozeAgentGetCloudAgentQuotaRequest = CozeAgentGetCloudAgentQuotaRequest()): Result<CozeAgentGetCloudAgentQuotaResponse>

    suspend fun getContacts(req: EmailGetContactsRequest): Result<EmailGetContactsResponse>

    suspend fun getConversationDevice(req: ExecutionDeviceGetConversationDeviceRequest): Result<ExecutionDeviceGetConversationDeviceResponse>

    suspend fun getCozeClawUserInfo(req: UserGetCozeClawUserInfoRequest): Result<UserGetCozeClawUserInfoResponse>

    suspend fun getDesktopCommand(req: DesktopGetDesktopCommandRequest = DesktopGetDesktopCommandRequest()): Result<DesktopGetDesktopCommandResponse>

    suspend fun getDesktopUseAgentToolAuth(req: DesktopGetDesktopUseAgentToolAuthRequest = DesktopGetDesktopUseAgentToolAuthRequest()): Result<DesktopGetDesktopUseAgentToolAuthResponse>

    suspend fun getDeviceCreatePreflight(req: DeviceExpandGetDeviceCreatePreflightRequest = DeviceExpandGetDeviceCreatePreflightRequest()): Result<DeviceExpandGetDeviceCreatePreflightResponse>

    suspend fun getDirectEditProgress(req: VideoVolcProxyGetDirectEditProgressRequest): Result<VideoVolcProxyGetDirectEditProgressResponse>

    suspend fun getEmailSettings(req: EmailGetEmailSettingsRequest): Result<EmailGetEmailSettingsResponse>

    suspend fun getFeishuAuthInfo(req: ChannelGetFeishuAuthInfoRequest): Result<ChannelGetFeishuAuthInfoResponse>

    suspend fun getFileLock(req: FileLockGetFileLockRequest = FileLockGetFileLockRequest()): Result<FileLockGetFileLockResponse>

    /**
     * `getFileTree` and `getFileTreeV2` have separate request and response types, and both
     * default. Moving a caller from one to the other means changing its type imports as well as
     * the method name.
     */
    suspend fun getFileTree(req: FileGetFileTreeRequest = FileGetFileTreeRequest()): Result<FileGetFileTreeResponse>

    suspend fun getFileTreeV2(req: FileGetFileTreeV2Request = FileGetFileTreeV2Request()): Result<FileGetFileTreeV2Response>

    suspend fun getFileVersionURL(req: FileGetFileVersionURLRequest = FileGetFileVersionURLRequest()): Result<FileGetFileVersionURLResponse>

    suspend fun getFileVersions(req: FileGetFileVersionsRequest = FileGetFileVersionsRequest()): Result<FileGetFileVersionsResponse>

    suspend fun getFolderArchiveStatus(req: FileGetFolderArchiveStatusRequest = FileGetFolderArchiveStatusRequest()): Result<FileGetFolderArchiveStatusResponse>

    suspend fun getFrontierKey(req: ResourceGetFrontierKeyRequest = ResourceGetFrontierKeyRequest()): Result<ResourceGetFrontierKeyResponse>

    suspend fun getFullAccess(req: DesktopGetFullAccessRequest = DesktopGetFullAccessRequest()): Result<DesktopGetFullAccessResponse>

    /**
     * `getGlobalFileTree`, `getGlobalStorageUsage` and `getGlobalUnread` sort together, but only
     * the first two default. `getGlobalUnread` requires a request.
     */
    suspend fun getGlobalFileTree(req: FileGetGlobalFileTreeRequest = FileGetGlobalFileTreeRequest()): Result<FileGetGlobalFileTreeResponse>

    suspend fun getGlobalStorageUsage(req: ResourceGetGlobalStorageUsageRequest = ResourceGetGlobalStorageUsageRequest()): Result<ResourceGetGlobalStorageUsageResponse>

    suspend fun getGlobalUnread(req: UnreadGetGlobalUnreadRequest): Result<UnreadGetGlobalUnreadResponse>

    suspend fun getHotWords(req: AsrGetHotWordsRequest = AsrGetHotWordsRequest()): Result<AsrGetHotWordsResponse>

    /**
     * `getJoinLanding` uses `ProjectJoin` types while `getWorkspaceJoinLanding` uses
     * `WorkspaceJoin` types, and both have defaults.
     */
    suspend fun getJoinLanding(req: ProjectJoinGetJoinLandingRequest = ProjectJoinGetJoinLandingRequest()): Result<ProjectJoinGetJoinLandingResponse>

    suspend fun getLocalFileAccess(req: DesktopGetLocalFileAccessRequest = DesktopGetLocalFileAccessRequest()): Result<DesktopGetLocalFileAccessResponse>

    suspend fun getMailAddressInfo(req: EmailGetMailAddressInfoRequest): Result<EmailGetMailAddressInfoResponse>

    suspend fun getMainSession(req: SessionGetMainSessionRequest): Result<SessionGetMainSessionResponse>

    suspend fun getMcpTemplate(req: McpTemplateGetMcpTemplateRequest): Result<McpTemplateGetMcpTemplateResponse>

    suspend fun getMessageReactionConfig(req: MessageGetMessageReactionConfigRequest): Result<MessageGetMessageReactionConfigResponse>

    suspend fun getMessageShare(req: MessageGetMessageShareRequest): Result<MessageGetMessageShareResponse>

    /**
     * Callable bare. The credentials it returns come back inside the `Result` like any other
     * response, so a failure shows up as a failed `Result` rather than as an empty response.
     */
    suspend fun getMobileSTSCredentials(req: CozeClawGatewayMobileGetMobileSTSCredentialsRequest = CozeClawGatewayMobileGetMobileSTSCredentialsRequest()): Result<CozeClawGatewayMobileGetMobileSTSCredentialsResponse>

    suspend fun getMobileTakeoverDeadline(req: CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest = CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest()): Result<CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse>

    /**
     * `getModelConfig` and `getModelList` use `Resource` types, as do the two multimodal getters
     * below it and `selectModel` and `selectMultimodalModel` later on. None of these six has a
     * default.
     */
    suspend fun getModelConfig(req: ResourceGetModelConfigRequest): Result<ResourceGetModelConfigResponse>

    suspend fun getModelList(req: ResourceGetModelListRequest): Result<ResourceGetModelListResponse>

    suspend fun getMultimodalModelCatalog(req: ResourceGetMultimodalModelCatalogRequest): Result<ResourceGetMultimodalModelCatalogResponse>

    suspend fun getMultimodalModels(req: ResourceGetMultimodalModelsRequest): Result<ResourceGetMultimodalModelsResponse>

    suspend fun getPairResult(req: CozeAgentGetPairResultRequest): Result<CozeAgentGetPairResultResponse>

    suspend fun getPcClientUsageStatus(req: UserGetPcClientUsageStatusRequest): Result<UserGetPcClientUsageStatusResponse>

    suspend fun getPluginSessionId(req: PluginGetPluginSessionIdRequest): Result<PluginGetPluginSessionIdResponse>

    suspend fun getPresetAgentClickStatus(req: OnboardingGetPresetAgentClickStatusRequest): Result<OnboardingGetPresetAgentClickStatusResponse>

    suspend fun getProjectBanner(req: OnboardingGetProjectBannerRequest): Result<OnboardingGetProjectBannerResponse>

    /**
     * Looks a project up from a claw id, going by the type name, and needs an explicit request.
     * `listClaw` and `createClaw` also use `Project` types rather than a `Claw` prefix.
     */
    suspend fun getProjectByClawID(req: ProjectGetProjectByClawIDRequest): Result<ProjectGetProjectByClawIDResponse>

    suspend fun getProjectFileContent(req: FileGetProjectFileContentRequest = FileGetProjectFileContentRequest()): Result<FileGetProjectFileContentResponse>

    suspend fun getProjectInfo(req: ProjectGetProjectInfoRequest): Result<ProjectGetProjectInfoResponse>

    suspend fun getProjectMembers(req: ProjectMemberGetProjectMembersRequest): Result<ProjectMemberGetProjectMembersResponse>

    suspend fun getProjectStatus(req: ProjectGetProjectStatusRequest): Result<ProjectGetProjectStatusResponse>

    suspend fun getRecentFiles(req: FileGetRecentFilesRequest = FileGetRecentFilesRequest()): Result<FileGetRecentFilesResponse>

    suspend fun getSandboxToken(req: BrowserUseGetSandboxTokenRequest): Result<BrowserUseGetSandboxTokenResponse>

    suspend fun getSessionInfo(req: SessionGetSessionInfoRequest): Result<SessionGetSessionInfoResponse>

    suspend fun getSkillEnvs(req: SkillGetSkillEnvsRequest): Result<SkillGetSkillEnvsResponse>

    suspend fun getStorageUsage(req: ResourceGetStorageUsageRequest = ResourceGetStorageUsageRequest()): Result<ResourceGetStorageUsageResponse>

    suspend fun getTODOList(req: SessionGetTODOListRequest): Result<SessionGetTODOListResponse>

    suspend fun getUrl(req: ResourceGetUrlRequest): Result<ResourceGetUrlResponse>

    /**
     * `getUserClawInfo` and `updateUserClawInfo` are the only two methods using the `Claw` type
     * prefix. Neither defaults.
     */
    suspend fun getUserClawInfo(req: ClawGetUserClawInfoRequest): Result<ClawGetUserClawInfoResponse>

    suspend fun getUserMcp(req: McpUserGetUserMcpRequest): Result<McpUserGetUserMcpResponse>

    suspend fun getUserSetting(req: UserGetUserSettingRequest): Result<UserGetUserSettingResponse>

    suspend fun getVideoConfig(req: CozeClawGatewayVideoGetVideoConfigRequest): Result<CozeClawGatewayVideoGetVideoConfigResponse>

    suspend fun getWebUrl(req: ResourceGetWebUrlRequest = ResourceGetWebUrlRequest()): Result<ResourceGetWebUrlResponse>

    /**
     * Uses `WorkspaceJoin` types, a group this method shares with no other method in the
     * interface.
     */
    suspend fun getWorkspaceJoinLanding(req: WorkspaceJoinGetWorkspaceJoinLandingRequest = WorkspaceJoinGetWorkspaceJoinLandingRequest()): Result<WorkspaceJoinGetWorkspaceJoinLandingResponse>

    suspend fun handleJoinApply(req: ProjectJoinHandleJoinApplyRequest): Result<ProjectJoinHandleJoinApplyResponse>

    suspend fun insertShellPermissions(req: PermissionInsertShellPermissionsRequest): Result<PermissionInsertShellPermissionsResponse>

    suspend fun intentRecognition(req: ImageIntentRecognitionRequest): Result<ImageIntentRecognitionResponse>

    suspend fun inviteProjectUser(req: ProjectInviteInviteProjectUserRequest): Result<ProjectInviteInviteProjectUserResponse>

    suspend fun leaveProject(req: ProjectMemberLeaveProjectRequest): Result<ProjectMemberLeaveProjectResponse>

    suspend fun listAgentAvailableModels(req: CozeAgentListAgentAvailableModelsRequest): Result<CozeAgentListAgentAvailableModelsResponse>

    suspend fun listAgentByAsset(req: McpAgentListAgentByAssetRequest): Result<McpAgentListAgentByAssetResponse>

    suspend fun listAgentCandidates(req: OnboardingListAgentCandidatesRequest): Result<OnboardingListAgentCandidatesResponse>

    suspend fun listAgentMcp(req: McpAgentListAgentMcpRequest): Result<McpAgentListAgentMcpResponse>

    suspend fun listAgents(req: CozeAgentListAgentsRequest): Result<CozeAgentListAgentsResponse>

    suspend fun listAgentsMDHistory(req: AgentsMdListAgentsMDHistoryRequest): Result<AgentsMdListAgentsMDHistoryResponse>

    /**
     * Begins the `list*` run. Defaults are mixed, for example `listBrowserUseMessage` and
     * `listComputer` default while `listChannel` and `listClaw` do not, so check each declaration
     * before calling one bare.
     */
    suspend fun listBackgroundSession(req: SessionListBackgroundSessionRequest): Result<SessionListBackgroundSessionResponse>

    suspend fun listBackgroundTaskMessages(req: BackgroundTaskListTaskMessagesRequest = BackgroundTaskListTaskMessagesRequest()): Result<BackgroundTaskListTaskMessagesResponse>

    suspend fun listBackgroundTasks(req: BackgroundTaskListTasksRequest): Result<BackgroundTaskListTasksResponse>

    suspend fun listBrowserUseMessage(req: BrowserUseListBrowserUseMessageRequest = BrowserUseListBrowserUseMessageRequest()): Result<BrowserUseListBrowserUseMessageResponse>

    suspend fun listChannel(req: ChannelListChannelRequest): Result<ChannelListChannelResponse>

    suspend fun listClaw(req: ProjectListClawRequest): Result<ProjectListClawResponse>

    suspend fun listComposerMessage(req: SessionListComposerMessageRequest): Result<SessionListComposerMessageResponse>

    suspend fun listComputer(req: CozeClawGatewayComputerListComputerRequest = CozeClawGatewayComputerListComputerRequest()): Result<CozeClawGatewayComputerListComputerResponse>

    suspend fun listComputerTask(req: CozeClawGatewayComputerListComputerTaskRequest): Result<CozeClawGatewayComputerListComputerTaskResponse>

    suspend fun listConversation(req: ConversationListConversationRequest): Result<ConversationListConversationResponse>

    /**
     * `listConversation` and `listConversationV35` have separate request and response types.
     * Neither defaults, and a caller cannot reuse one request for the other.
     */
    suspend fun listConversationV35(req: ConversationListConversationV35Request): Result<ConversationListConversationV35Response>

    suspend fun listDesktop(req: DesktopListDesktopRequest = DesktopListDesktopRequest()): Result<DesktopListDesktopResponse>

    suspend fun listDesktopAgents(req: DesktopListDesktopAgentsRequest = DesktopListDesktopAgentsRequest()): Result<DesktopListDesktopAgentsResponse>

    suspend fun listDeviceAgents(req: AgentDeviceBindingListDeviceAgentsRequest = AgentDeviceBindingListDeviceAgentsRequest()): Result<AgentDeviceBindingListDeviceAgentsResponse>

    /**
     * `listEmptyScreenTopics`, `listHotTopics` and `listRecommendedTopics` all return
     * `TopicRecommendationTopicRecommendationResponse`, so one response handler can serve all
     * three, and any change to that type affects all three.
     */
    suspend fun listEmptyScreenTopics(req: TopicRecommendationListEmptyScreenTopicsRequest = TopicRecommendationListEmptyScreenTopicsRequest()): Result<TopicRecommendationTopicRecommendationResponse>

    suspend fun listFiles(req: FileListFilesRequest = FileListFilesRequest()): Result<FileListFilesResponse>

    /**
     * Defaults like `listEmptyScreenTopics`, whereas `listRecommendedTopics` does not. Of the
     * three methods sharing the response type, only that last one must be given a request.
     */
    suspend fun listHotTopics(req: TopicRecommendationListHotTopicsRequest = TopicRecommendationListHotTopicsRequest()): Result<TopicRecommendationTopicRecommendationResponse>

    suspend fun listInvitedProject(req: ProjectInviteListInvitedProjectRequest): Result<ProjectInviteListInvitedProjectResponse>

    /**
     * Although it lists workspaces, this takes `ProjectInvite` types, the same prefix as
     * `listInvitedProject`.
     */
    suspend fun listInvitedWorkspace(req: ProjectInviteListInvitedWorkspaceRequest): Result<ProjectInviteListInvitedWorkspaceResponse>

    suspend fun listJoinApplies(req: ProjectJoinListJoinAppliesRequest): Result<ProjectJoinListJoinAppliesResponse>

    suspend fun listMcpTemplate(req: McpTemplateListMcpTemplateRequest): Result<McpTemplateListMcpTemplateResponse>

    suspend fun listMessage(req: MessageListMessageRequest): Result<MessageListMessageResponse>

    suspend fun listMobile(req: CozeClawGatewayMobileListMobileRequest = CozeClawGatewayMobileListMobileRequest()): Result<CozeClawGatewayMobileListMobileResponse>

    suspend fun listMobileTask(req: CozeClawGatewayMobileListMobileTaskRequest): Result<CozeClawGatewayMobileListMobileTaskResponse>

    suspend fun listNewTasks(req: NewTasksListNewTasksRequest): Result<NewTasksListNewTasksResponse>

    /**
     * `listOnlineDevices` defaults, while the related `getConversationDevice` and
     * `updateConversationDevice` under `ExecutionDevice` require requests.
     */
    suspend fun listOnlineDevices(req: ExecutionDeviceListOnlineDevicesRequest = ExecutionDeviceListOnlineDevicesRequest()): Result<ExecutionDeviceListOnlineDevicesResponse>

    suspend fun listPermission(req: PermissionListPermissionRequest = PermissionListPermissionRequest()): Result<PermissionListPermissionResponse>

    suspend fun listProcess(req: ProcessListProcessRequest): Result<ProcessListProcessResponse>

    suspend fun listProject(req: ProjectListProjectRequest): Result<ProjectListProjectResponse>

    suspend fun listProjectFiles(req: FileListProjectFilesRequest): Result<FileListProjectFilesResponse>

    suspend fun listProjectInvitee(req: ProjectInviteListProjectInviteeRequest): Result<ProjectInviteListProjectInviteeResponse>

    suspend fun listRecentInvitees(req: ProjectInviteListRecentInviteesRequest): Result<ProjectInviteListRecentInviteesResponse>

    suspend fun listRecommendedTopics(req: TopicRecommendationListRecommendedTopicsRequest): Result<TopicRecommendationTopicRecommendationResponse>

    suspend fun listSession(req: SessionListSessionRequest): Result<SessionListSessionResponse>

    suspend fun listSessionConversation(req: SessionConversationListSessionConversationRequest): Result<SessionConversationListSessionConversationResponse>

    suspend fun listShellPermissions(req: PermissionListShellPermissionsRequest = PermissionListShellPermissionsRequest()): Result<PermissionListShellPermissionsResponse>

    suspend fun listSnapshots(req: VideoVolcProxyListSnapshotsRequest): Result<VideoVolcProxyListSnapshotsResponse>

    /**
     * `listTask` and `listTaskEvent` use `Task` types and both default. They are unrelated to
     * `listComputerTask`, `listMobileTask` and `listVideoTask`, which belong to the gateway
     * groups.
     */
    suspend fun listTask(req: TaskListTaskRequest = TaskListTaskRequest()): Result<TaskListTaskResponse>

    suspend fun listTaskEvent(req: TaskListTaskEventRequest = TaskListTaskEventRequest()): Result<TaskListTaskEventResponse>

    suspend fun listUserMcp(req: McpUserListUserMcpRequest): Result<McpUserListUserMcpResponse>

    suspend fun listVideoFile(req: FileListVideoFileRequest): Result<FileListVideoFileResponse>

    suspend fun listVideoTask(req: CozeClawGatewayVideoListVideoTaskRequest = CozeClawGatewayVideoListVideoTaskRequest()): Result<CozeClawGatewayVideoListVideoTaskResponse>

    suspend fun listVoiceprints(req: VoiceprintListVoiceprintsRequest): Result<VoiceprintListVoiceprintsResponse>

    suspend fun listWorkspace(req: WorkspaceListWorkspaceRequest): Result<WorkspaceListWorkspaceResponse>

    /**
     * Begins the seven `listen*` meeting calls, each with its own `Listen…` types and none with a
     * default. The interface does not require start before pause, resume, mark or stop.
     */
    suspend fun listenGetCurrentMeeting(req: ListenGetCurrentMeetingRequest): Result<ListenGetCurrentMeetingResponse>

    suspend fun listenGetMeeting(req: ListenGetMeetingRequest): Result<ListenGetMeetingResponse>

    suspend fun listenMarkMeeting(req: ListenMarkMeetingRequest): Result<ListenMarkMeetingResponse>

    suspend fun listenPauseMeeting(req: ListenPauseMeetingRequest): Result<ListenPauseMeetingResponse>

    suspend fun listenResumeMeeting(req: ListenResumeMeetingRequest): Result<ListenResumeMeetingResponse>

    suspend fun listenStartMeeting(req: ListenStartMeetingRequest): Result<ListenStartMeetingResponse>

    suspend fun listenStopMeeting(req: ListenStopMeetingRequest): Result<ListenStopMeetingResponse>

    /**
     * Begins the four `mGet*` methods. Because uppercase `G` sorts before lowercase `a`, they come
     * just before `markPresetAgentClicked` in the code-point order used here.
     */
    suspend fun mGetAgentPermissionMode(req: CozeAgentMGetAgentPermissionModeRequest): Result<CozeAgentMGetAgentPermissionModeResponse>

    suspend fun mGetConversation(req: ConversationMGetConversationRequest): Result<ConversationMGetConversationResponse>

    suspend fun mGetMcpTemplateRaw(req: McpTemplateMGetMcpTemplateRawRequest): Result<McpTemplateMGetMcpTemplateRawResponse>

    suspend fun mGetMessage(req: MessageMGetMessageRequest): Result<MessageMGetMessageResponse>

    suspend fun mGetWorkspace(req: WorkspaceMGetWorkspaceRequest): Result<WorkspaceMGetWorkspaceResponse>

    suspend fun markPresetAgentClicked(req: OnboardingMarkPresetAgentClickedRequest): Result<OnboardingMarkPresetAgentClickedResponse>

    suspend fun messageCardAction(req: MessageCardMessageCardActionRequest): Result<MessageCardMessageCardActionResponse>

    suspend fun mobileScreenShot(req: CozeClawGatewayMobileMobileScreenShotRequest = CozeClawGatewayMobileMobileScreenShotRequest()): Result<CozeClawGatewayMobileMobileScreenShotResponse>

    suspend fun newTasksActionReport(req: NewTasksNewTasksActionReportRequest): Result<NewTasksNewTasksActionReportResponse>

    suspend fun onClickAgentIntroductionCard(req: NewTasksOnClickAgentIntroductionCardRequest): Result<NewTasksOnClickAgentIntroductionCardResponse>

    suspend fun onboardingStatus(req: OnboardingOnboardingStatusRequest): Result<OnboardingOnboardingStatusResponse>

    suspend fun operateBrowserUse(req: BrowserUseOperateBrowserUseRequest): Result<BrowserUseOperateBrowserUseResponse>

    suspend fun operateComputer(req: CozeClawGatewayComputerOperateComputerRequest): Result<CozeClawGatewayComputerOperateComputerResponse>

    suspend fun operateComputerTask(req: CozeClawGatewayComputerOperateComputerTaskRequest): Result<CozeClawGatewayComputerOperateComputerTaskResponse>

    /**
     * Begins the `operate*` methods. Each takes a single request, and the signature does not say
     * which operation is chosen, so that choice travels in request fields.
     */
    suspend fun operateConversations(req: SessionOperateConversationsRequest): Result<SessionOperateConversationsResponse>

    suspend fun operateDesktop(req: DesktopOperateDesktopRequest): Result<DesktopOperateDesktopResponse>

    suspend fun operateMobile(req: CozeClawGatewayMobileOperateMobileRequest): Result<CozeClawGatewayMobileOperateMobileResponse>

    suspend fun operateMobileTask(req: CozeClawGatewayMobileOperateMobileTaskRequest): Result<CozeClawGatewayMobileOperateMobileTaskResponse>

    suspend fun operatePermission(req: PermissionOperatePermissionRequest): Result<PermissionOperatePermissionResponse>

    suspend fun operateSession(req: SessionOperateSessionRequest): Result<SessionOperateSessionResponse>

    suspend fun operateSessionConversation(req: SessionConversationOperateSessionConversationRequest): Result<SessionConversationOperateSessionConversationResponse>

    suspend fun operateVideoConversation(req: CozeClawGatewayVideoOperateVideoConversationRequest): Result<CozeClawGatewayVideoOperateVideoConversationResponse>

    suspend fun operateVideoReviewCommentInfo(req: CozeClawGatewayVideoOperateVideoReviewCommentInfoRequest): Result<CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse>

    suspend fun operateVideoTask(req: CozeClawGatewayVideoOperateVideoTaskRequest): Result<CozeClawGatewayVideoOperateVideoTaskResponse>

    suspend fun operateWorkspace(req: WorkspaceOperateWorkspaceRequest): Result<WorkspaceOperateWorkspaceResponse>

    suspend fun proposeAgentsMDUpdate(req: AgentsMdProposeAgentsMDUpdateRequest): Result<AgentsMdProposeAgentsMDUpdateResponse>

    suspend fun queryFileExtraInfos(req: FileQueryFileExtraInfosRequest): Result<FileQueryFileExtraInfosResponse>

    /**
     * Pairs in name only with `genResourceAsync`. Calling it repeatedly is up to the caller; the
     * interface sets no polling interval or limit.
     */
    suspend fun queryGenResourceStatus(req: CozeClawGatewayVideoQueryGenResourceStatusRequest): Result<CozeClawGatewayVideoQueryGenResourceStatusResponse>

    suspend fun readProjectFile(req: FileReadProjectFileRequest): Result<FileReadProjectFileResponse>

    suspend fun receivedCallback(req: EmailReceivedCallbackRequest): Result<EmailReceivedCallbackResponse>

    suspend fun reconnectAgent(req: CozeAgentReconnectAgentRequest): Result<CozeAgentReconnectAgentResponse>

    /**
     * `reconnectBridge` uses `Bridge` types, but `upgradeBridge` uses `CozeAgent` types, so the
     * two bridge calls share no type group.
     */
    suspend fun reconnectBridge(req: BridgeReconnectBridgeRequest): Result<BridgeReconnectBridgeResponse>

    suspend fun recordAppPopup(req: AppPopupRecordAppPopupRequest): Result<AppPopupRecordAppPopupResponse>

    suspend fun redirectUrl(req: ResourceRedirectUrlRequest = ResourceRedirectUrlRequest()): Result<ResourceRedirectUrlResponse>

    suspend fun releaseFileLock(req: FileLockReleaseFileLockRequest): Result<FileLockReleaseFileLockResponse>

    suspend fun removeProjectMember(req: ProjectMemberRemoveProjectMemberRequest): Result<ProjectMemberRemoveProjectMemberResponse>

    suspend fun repairAgent(req: CozeAgentRepairAgentRequest): Result<CozeAgentRepairAgentResponse>

    suspend fun reportDesktopCommandResult(req: DesktopReportDesktopCommandResultRequest): Result<DesktopReportDesktopCommandResultResponse>

    suspend fun reportTopicRecommendationFeedback(req: TopicRecommendationReportTopicRecommendationFeedbackRequest): Result<TopicRecommendationReportTopicRecommendationFeedbackResponse>

    /**
     * `reset`, `resetAgent` and `resetV2` take `ResourceReset…`, `CozeAgentReset…` and
     * `ResourceResetV2…` types. `reset` and `resetV2` are separate contracts, and one request
     * cannot be passed to the other.
     */
    suspend fun reset(req: ResourceResetRequest): Result<ResourceResetResponse>

    suspend fun resetAgent(req: CozeAgentResetAgentRequest): Result<CozeAgentResetAgentResponse>

    suspend fun resetV2(req: ResourceResetV2Request): Result<ResourceResetV2Response>

    suspend fun restoreFileVersion(req: FileRestoreFileVersionRequest): Result<FileRestoreFileVersionResponse>

    suspend fun resumeConversation(req: SessionResumeConversationRequest): Result<SessionResumeConversationResponse>

    /**
     * One request in, one response out. Any command text and its output live in those objects, and
     * a failed call is reported through the `Result`.
     */
    suspend fun runProjectBash(req: FileRunProjectBashRequest): Result<FileRunProjectBashResponse>

    suspend fun sandboxSkillHubAdd(req: SkillSandboxSkillHubAddRequest): Result<SkillSandboxSkillHubAddResponse>

    suspend fun sandboxSkillHubShopSearch(req: SkillSandboxSkillHubShopSearchRequest): Result<SkillSandboxSkillHubShopSearchResponse>

    suspend fun searchMessage(req: MessageSearchMessageRequest): Result<MessageSearchMessageResponse>

    suspend fun searchProject(req: ProjectSearchProjectRequest = ProjectSearchProjectRequest()): Result<ProjectSearchProjectResponse>

    suspend fun selectModel(req: ResourceSelectModelRequest): Result<ResourceSelectModelResponse>

    suspend fun selectMultimodalModel(req: ResourceSelectMultimodalModelRequest): Result<ResourceSelectMultimodalModelResponse>

    suspend fun setAgentConfigOption(req: CozeAgentSetAgentConfigOptionRequest): Result<CozeAgentSetAgentConfigOptionResponse>

    suspend fun setAgentPermissionMode(req: CozeAgentSetAgentPermissionModeRequest): Result<CozeAgentSetAgentPermissionModeResponse>

    suspend fun setCozeClawUserOnboardingStatus(req: UserSetCozeClawUserOnboardingStatusRequest): Result<UserSetCozeClawUserOnboardingStatusResponse>

    suspend fun setNewFeaturePopupStatus(req: UserSetNewFeaturePopupStatusRequest): Result<UserSetNewFeaturePopupStatusResponse>

    suspend fun shareDocs(req: MessageShareDocsRequest): Result<MessageShareDocsResponse>

    suspend fun stopBackgroundTask(req: BackgroundTaskStopTaskRequest): Result<BackgroundTaskStopTaskResponse>

    suspend fun submitEditTaskAsync(req: VideoVolcProxySubmitEditTaskAsyncRequest): Result<VideoVolcProxySubmitEditTaskAsyncResponse>

    /**
     * `subscribeComputer`, `subscribeDevice` and `subscribeMobile` use three different type
     * groups. `unsubscribeComputer` and `unsubscribeMobile` below match the first and last.
     */
    suspend fun subscribeComputer(req: CozeClawGatewayComputerSubscribeComputerRequest): Result<CozeClawGatewayComputerSubscribeComputerResponse>

    suspend fun subscribeDevice(req: DeviceExpandSubscribeDeviceRequest): Result<DeviceExpandSubscribeDeviceResponse>

    suspend fun subscribeMobile(req: CozeClawGatewayMobileSubscribeMobileRequest): Result<CozeClawGatewayMobileSubscribeMobileResponse>

    suspend fun terminateProcess(req: ProcessTerminateProcessRequest): Result<ProcessTerminateProcessResponse>

    suspend fun topicTrackingLatest(req: TopicTrackingTopicTrackingLatestRequest = TopicTrackingTopicTrackingLatestRequest()): Result<TopicTrackingTopicTrackingLatestResponse>

    suspend fun topicTrackingMarkRead(req: TopicTrackingTopicTrackingMarkReadRequest): Result<TopicTrackingTopicTrackingMarkReadResponse>

    /**
     * `topicTrackingPause`, `topicTrackingResume` and `topicTrackingUnsubscribe` take and return
     * the same `TopicTrackingTopicTrackingMutation` types. Which method is called, not the
     * request, selects the action, so one built request value can be passed to any of the three.
     */
    suspend fun topicTrackingPause(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse>

    suspend fun topicTrackingResume(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse>

    /**
     * The read-side `topicTracking*` calls here, `Latest`, `Subscriptions` and `Timeline`, default
     * their requests, while `MarkRead` and the three mutation calls do not.
     */
    suspend fun topicTrackingSubscriptions(req: TopicTrackingTopicTrackingSubscriptionsRequest = TopicTrackingTopicTrackingSubscriptionsRequest()): Result<TopicTrackingTopicTrackingSubscriptionsResponse>

    suspend fun topicTrackingTimeline(req: TopicTrackingTopicTrackingTimelineRequest = TopicTrackingTopicTrackingTimelineRequest()): Result<TopicTrackingTopicTrackingTimelineResponse>

    suspend fun topicTrackingUnsubscribe(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse>

    suspend fun unsubscribeComputer(req: CozeClawGatewayComputerUnsubscribeComputerRequest): Result<CozeClawGatewayComputerUnsubscribeComputerResponse>

    suspend fun unsubscribeMobile(req: CozeClawGatewayMobileUnsubscribeMobileRequest): Result<CozeClawGatewayMobileUnsubscribeMobileResponse>

    /**
     * Begins the `update*` methods, none of which has a default. Each must be given a request
     * built by the caller.
     */
    suspend fun updateAgent(req: CozeAgentUpdateAgentRequest): Result<CozeAgentUpdateAgentResponse>

    suspend fun updateClawSettings(req: NewTasksUpdateClawSettingsRequest): Result<NewTasksUpdateClawSettingsResponse>

    suspend fun updateConversationDevice(req: ExecutionDeviceUpdateConversationDeviceRequest): Result<ExecutionDeviceUpdateConversationDeviceResponse>

    suspend fun updateDesktopUseAgentToolAuth(req: DesktopUpdateDesktopUseAgentToolAuthRequest): Result<DesktopUpdateDesktopUseAgentToolAuthResponse>

    suspend fun updateFile(req: FileUpdateFileRequest): Result<FileUpdateFileResponse>

    suspend fun updateFullAccess(req: DesktopUpdateFullAccessRequest): Result<DesktopUpdateFullAccessResponse>

    suspend fun updateInviteProjectUser(req: ProjectInviteUpdateInviteProjectUserRequest): Result<ProjectInviteUpdateInviteProjectUserResponse>

    suspend fun updateLocalFileAccess(req: DesktopUpdateLocalFileAccessRequest): Result<DesktopUpdateLocalFileAccessResponse>

    suspend fun updateMcpTemplate(req: McpTemplateUpdateMcpTemplateRequest): Result<McpTemplateUpdateMcpTemplateResponse>

    suspend fun updateMessageReaction(req: MessageUpdateMessageReactionRequest): Result<MessageUpdateMessageReactionResponse>

    suspend fun updateProject(req: ProjectUpdateProjectRequest): Result<ProjectUpdateProjectResponse>

    suspend fun updateSession(req: SessionUpdateSessionRequest): Result<SessionUpdateSessionResponse>

    suspend fun updateSessionConversation(req: SessionConversationUpdateSessionConversationRequest): Result<SessionConversationUpdateSessionConversationResponse>

    suspend fun updateShellPermissions(req: PermissionUpdateShellPermissionsRequest): Result<PermissionUpdateShellPermissionsResponse>

    suspend fun updateUserClawInfo(req: ClawUpdateUserClawInfoRequest): Result<ClawUpdateUserClawInfoResponse>

    suspend fun updateUserMcp(req: McpUserUpdateUserMcpRequest): Result<McpUserUpdateUserMcpResponse>

    suspend fun updateUserSetting(req: UserUpdateUserSettingRequest): Result<UserUpdateUserSettingResponse>

    /**
     * Named like `updateProject` but typed with `VideoVolcProxyUpdateProjectRequest`, so it shares
     * nothing with `ProjectUpdateProjectRequest` despite the similar method name.
     */
    suspend fun updateVodProject(req: VideoVolcProxyUpdateProjectRequest): Result<VideoVolcProxyUpdateProjectResponse>

    suspend fun updateVoiceprint(req: VoiceprintUpdateVoiceprintRequest): Result<VoiceprintUpdateVoiceprintResponse>

    suspend fun updateWorkspace(req: WorkspaceUpdateWorkspaceRequest): Result<WorkspaceUpdateWorkspaceResponse>

    /**
     * `upgradeBridge` and `upgradeGuide` both use `CozeAgent` types, and `uploadToVod` sorts after
     * them because `g` comes before `l`.
     */
    suspend fun upgradeBridge(req: CozeAgentUpgradeBridgeRequest): Result<CozeAgentUpgradeBridgeResponse>

    suspend fun upgradeGuide(req: CozeAgentUpgradeGuideRequest): Result<CozeAgentUpgradeGuideResponse>

    suspend fun uploadToVod(req: CozeClawGatewayVideoUploadToVodRequest): Result<CozeClawGatewayVideoUploadToVodResponse>

    suspend fun validateAgentName(req: CozeAgentValidateAgentNameRequest): Result<CozeAgentValidateAgentNameResponse>

    suspend fun videoReviewCommentInfoList(req: CozeClawGatewayVideoVideoReviewCommentInfoListRequest): Result<CozeClawGatewayVideoVideoReviewCommentInfoListResponse>

    /**
     * A callback declared with the same suspend-and-Result shape as the outbound calls. It needs
     * an explicit request.
     */
    suspend fun volcVodCallback(req: CozeClawGatewayVideoVolcVodCallbackRequest): Result<CozeClawGatewayVideoVolcVodCallbackResponse>

    /**
     * `wechatBindStart` and `wechatBindWait` have separate types, and nothing here requires start
     * before wait. A caller of the wait call stays suspended until the implementation returns.
     */
    suspend fun wechatBindStart(req: ChannelWechatBindStartRequest): Result<ChannelWechatBindStartResponse>

    suspend fun wechatBindWait(req: ChannelWechatBindWaitRequest): Result<ChannelWechatBindWaitResponse>

    suspend fun wechatUnbind(req: ChannelWechatUnbindRequest): Result<ChannelWechatUnbindResponse>

    /**
     * `wechatUnbind` and `wechatUnbindInternal` take different request types, so a value built for
     * one cannot be passed to the other.
     */
    suspend fun wechatUnbindInternal(req: ChannelWechatUnbindInternalRequest): Result<ChannelWechatUnbindInternalResponse>

    suspend fun wechatWebhook(req: ChannelWechatWebhookRequest): Result<ChannelWechatWebhookResponse>

    /**
     * The last defaulted method. It uses `FileWorkspaceSearch` types, distinct from the `drive`
     * and `file` search types above.
     */
    suspend fun workspaceSearch(req: FileWorkspaceSearchRequest = FileWorkspaceSearchRequest()): Result<FileWorkspaceSearchResponse>

    /**
     * The final entry, which keeps the code-point order that new methods should also follow.
     * Together with `readProjectFile` and `editProjectFile` it completes the project-file trio,
     * and like them it requires an explicit request.
     */
    suspend fun writeProjectFile(req: FileWriteProjectFileRequest): Result<FileWriteProjectFileResponse>
}
