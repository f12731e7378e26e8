/*
 * Adapts the ClawApi interface to one injected execute function by routing each method to a fixed
 * position in ClawApiContract.endpoints. Each method passes its index, its request and a parse
 * lambda to call. call reads the endpoint, serializes the request with toJson, awaits execute, and
 * builds the response through fromJson, or a no-argument instance when fromJson returns null. The
 * adapter holds no state beyond execute, and the index literals are the only link between a method
 * and its endpoint, so they must follow the contract list's order. Any step's failure becomes
 * Result.failure, except cancellation.
 */
package com.elroren.api.claw

import com.elroren.api.BamEndpoint
import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Sends each ClawApi call through the shared execute function to the entry of
 * ClawApiContract.endpoints named like the method, picked by its index, so reordering that list
 * sends calls to the wrong endpoint. A reply that fromJson cannot build becomes a default
 * response; any error other than cancellation comes back as Result.failure.
 */
class ClawApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawApi {
    /**
     * Index 276, the 277th entry, must be the acquireFileLock endpoint; getFileLock and
     * releaseFileLock sit beside it at 275 and 278.
     */
    override suspend fun acquireFileLock(req: FileLockAcquireFileLockRequest): Result<FileLockAcquireFileLockResponse> =
        call(276, req) { FileLockAcquireFileLockResponse.fromJson(it) ?: FileLockAcquireFileLockResponse() }

    /**
     * Index 99, the 100th entry, must hold the addProjectMember endpoint.
     */
    override suspend fun addProjectMember(req: ProjectMemberAddProjectMemberRequest): Result<ProjectMemberAddProjectMemberResponse> =
        call(99, req) { ProjectMemberAddProjectMemberResponse.fromJson(it) ?: ProjectMemberAddProjectMemberResponse() }

    /**
     * Index 243 must be agentDeviceDevices, set apart from the other agentDevice calls at 214 to
     * 218.
     */
    override suspend fun agentDeviceDevices(req: AgentDeviceAgentDeviceDevicesRequest): Result<AgentDeviceAgentDeviceDevicesResponse> =
        call(243, req) { AgentDeviceAgentDeviceDevicesResponse.fromJson(it) ?: AgentDeviceAgentDeviceDevicesResponse() }

    /**
     * Index 217, the 218th entry, must hold the agentDeviceEdit endpoint.
     */
    override suspend fun agentDeviceEdit(req: AgentDeviceAgentDeviceEditRequest): Result<AgentDeviceAgentDeviceEditResponse> =
        call(217, req) { AgentDeviceAgentDeviceEditResponse.fromJson(it) ?: AgentDeviceAgentDeviceEditResponse() }

    /**
     * Index 214 opens the agentDevice run 214 to 218 and must be agentDeviceExec.
     */
    override suspend fun agentDeviceExec(req: AgentDeviceAgentDeviceExecRequest): Result<AgentDeviceAgentDeviceExecResponse> =
        call(214, req) { AgentDeviceAgentDeviceExecResponse.fromJson(it) ?: AgentDeviceAgentDeviceExecResponse() }

    /**
     * Index 216, the 217th entry, must hold the agentDeviceList endpoint.
     */
    override suspend fun agentDeviceList(req: AgentDeviceAgentDeviceListRequest): Result<AgentDeviceAgentDeviceListResponse> =
        call(216, req) { AgentDeviceAgentDeviceListResponse.fromJson(it) ?: AgentDeviceAgentDeviceListResponse() }

    /**
     * Index 215, the 216th entry, must hold the agentDeviceRead endpoint.
     */
    override suspend fun agentDeviceRead(req: AgentDeviceAgentDeviceReadRequest): Result<AgentDeviceAgentDeviceReadResponse> =
        call(215, req) { AgentDeviceAgentDeviceReadResponse.fromJson(it) ?: AgentDeviceAgentDeviceReadResponse() }

    /**
     * Index 218 closes the agentDevice run and must be agentDeviceWrite.
     */
    override suspend fun agentDeviceWrite(req: AgentDeviceAgentDeviceWriteRequest): Result<AgentDeviceAgentDeviceWriteResponse> =
        call(218, req) { AgentDeviceAgentDeviceWriteResponse.fromJson(it) ?: AgentDeviceAgentDeviceWriteResponse() }

    /**
     * Index 175, the 176th entry, must hold the agentFileUpload endpoint.
     */
    override suspend fun agentFileUpload(req: FileAgentFileUploadRequest): Result<FileAgentFileUploadResponse> =
        call(175, req) { FileAgentFileUploadResponse.fromJson(it) ?: FileAgentFileUploadResponse() }

    /**
     * Index 181, one past agentWebSearch at 180, must hold agentWebFetch.
     */
    override suspend fun agentWebFetch(req: CozeAgentAgentWebFetchRequest): Result<CozeAgentAgentWebFetchResponse> =
        call(181, req) { CozeAgentAgentWebFetchResponse.fromJson(it) ?: CozeAgentAgentWebFetchResponse() }

    /**
     * Index 180, the 181st entry, must hold the agentWebSearch endpoint.
     */
    override suspend fun agentWebSearch(req: CozeAgentAgentWebSearchRequest): Result<CozeAgentAgentWebSearchResponse> =
        call(180, req) { CozeAgentAgentWebSearchResponse.fromJson(it) ?: CozeAgentAgentWebSearchResponse() }

    /**
     * Index 45, the 46th entry, must hold the apiTemplate endpoint.
     */
    override suspend fun apiTemplate(req: ImageApiTemplateRequest): Result<ImageApiTemplateResponse> =
        call(45, req) { ImageApiTemplateResponse.fromJson(it) ?: ImageApiTemplateResponse() }

    /**
     * Index 242, right after proposeAgentsMDUpdate at 241, must hold applyAgentsMDUpdate.
     */
    override suspend fun applyAgentsMDUpdate(req: AgentsMdApplyAgentsMDUpdateRequest): Result<AgentsMdApplyAgentsMDUpdateResponse> =
        call(242, req) { AgentsMdApplyAgentsMDUpdateResponse.fromJson(it) ?: AgentsMdApplyAgentsMDUpdateResponse() }

    /**
     * Index 194, the 195th entry, must hold the applyJoinProject endpoint.
     */
    override suspend fun applyJoinProject(req: ProjectJoinApplyJoinProjectRequest): Result<ProjectJoinApplyJoinProjectResponse> =
        call(194, req) { ProjectJoinApplyJoinProjectResponse.fromJson(it) ?: ProjectJoinApplyJoinProjectResponse() }

    /**
     * Index 225, the 226th entry, must hold the applyPermission endpoint.
     */
    override suspend fun applyPermission(req: PermissionApplyPermissionRequest): Result<PermissionApplyPermissionResponse> =
        call(225, req) { PermissionApplyPermissionResponse.fromJson(it) ?: PermissionApplyPermissionResponse() }

    /**
     * Index 244, the 245th entry, must hold the atAgent endpoint.
     */
    override suspend fun atAgent(req: CozeAgentAtAgentRequest): Result<CozeAgentAtAgentResponse> =
        call(244, req) { CozeAgentAtAgentResponse.fromJson(it) ?: CozeAgentAtAgentResponse() }

    /**
     * Index 269, the 270th entry, must hold the batchCalVideoPrice endpoint.
     */
    override suspend fun batchCalVideoPrice(req: CozeClawGatewayVideoBatchCalVideoPriceRequest): Result<CozeClawGatewayVideoBatchCalVideoPriceResponse> =
        call(269, req) { CozeClawGatewayVideoBatchCalVideoPriceResponse.fromJson(it) ?: CozeClawGatewayVideoBatchCalVideoPriceResponse() }

    /**
     * Index 11, the 12th entry, must hold the batchGetEmails endpoint.
     */
    override suspend fun batchGetEmails(req: EmailBatchGetEmailsRequest): Result<EmailBatchGetEmailsResponse> =
        call(11, req) { EmailBatchGetEmailsResponse.fromJson(it) ?: EmailBatchGetEmailsResponse() }

    /**
     * Index 277 lies between getFileLock-related entries and must still be batchGetVideoPlayInfo.
     */
    override suspend fun batchGetVideoPlayInfo(req: VideoVolcProxyBatchGetVideoPlayInfoRequest): Result<VideoVolcProxyBatchGetVideoPlayInfoResponse> =
        call(277, req) { VideoVolcProxyBatchGetVideoPlayInfoResponse.fromJson(it) ?: VideoVolcProxyBatchGetVideoPlayInfoResponse() }

    /**
     * Index 317, the 318th entry, must hold the batchSetAgentMcp endpoint.
     */
    override suspend fun batchSetAgentMcp(req: McpAgentBatchSetAgentMcpRequest): Result<McpAgentBatchSetAgentMcpResponse> =
        call(317, req) { McpAgentBatchSetAgentMcpResponse.fromJson(it) ?: McpAgentBatchSetAgentMcpResponse() }

    /**
     * Index 25, the 26th entry, must hold the calendarBatchGetEvents endpoint.
     */
    override suspend fun calendarBatchGetEvents(req: CalendarBatchGetEventsRequest): Result<CalendarBatchGetEventsResponse> =
        call(25, req) { CalendarBatchGetEventsResponse.fromJson(it) ?: CalendarBatchGetEventsResponse() }

    /**
     * Index 48, the 49th entry, must hold the calendarDelete endpoint.
     */
    override suspend fun calendarDelete(req: CalendarCalendarDeleteRequest): Result<CalendarCalendarDeleteResponse> =
        call(48, req) { CalendarCalendarDeleteResponse.fromJson(it) ?: CalendarCalendarDeleteResponse() }

    /**
     * Index 40, the 41st entry, must hold the calendarGetEventDebugURL endpoint.
     */
    override suspend fun calendarGetEventDebugURL(req: CalendarGetEventDebugURLRequest): Result<CalendarGetEventDebugURLResponse> =
        call(40, req) { CalendarGetEventDebugURLResponse.fromJson(it) ?: CalendarGetEventDebugURLResponse() }

    /**
     * Index 284, the 285th entry, must hold the calendarListExecutions endpoint.
     */
    override suspend fun calendarListExecutions(req: CalendarListExecutionsRequest): Result<CalendarListExecutionsResponse> =
        call(284, req) { CalendarListExecutionsResponse.fromJson(it) ?: CalendarListExecutionsResponse() }

    /**
     * Index 39, the 40th entry, must hold the calendarListRecurringEvents endpoint.
     */
    override suspend fun calendarListRecurringEvents(req: CalendarListRecurringEventsRequest): Result<CalendarListRecurringEventsResponse> =
        call(39, req) { CalendarListRecurringEventsResponse.fromJson(it) ?: CalendarListRecurringEventsResponse() }

    /**
     * Index 50, after calendarResume at 49, must hold calendarPause.
     */
    override suspend fun calendarPause(req: CalendarCalendarPauseRequest): Result<CalendarCalendarPauseResponse> =
        call(50, req) { CalendarCalendarPauseResponse.fromJson(it) ?: CalendarCalendarPauseResponse() }

    /**
     * Index 18, the 19th entry, must hold the calendarQueryRange endpoint.
     */
    override suspend fun calendarQueryRange(req: CalendarQueryRangeRequest): Result<CalendarQueryRangeResponse> =
        call(18, req) { CalendarQueryRangeResponse.fromJson(it) ?: CalendarQueryRangeResponse() }

    /**
     * Index 285, the 286th entry, must hold the calendarQueryTimeline endpoint.
     */
    override suspend fun calendarQueryTimeline(req: CalendarQueryTimelineRequest): Result<CalendarQueryTimelineResponse> =
        call(285, req) { CalendarQueryTimelineResponse.fromJson(it) ?: CalendarQueryTimelineResponse() }

    /**
     * Index 49, between calendarDelete at 48 and calendarPause at 50, must hold calendarResume.
     */
    override suspend fun calendarResume(req: CalendarCalendarResumeRequest): Result<CalendarCalendarResumeResponse> =
        call(49, req) { CalendarCalendarResumeResponse.fromJson(it) ?: CalendarCalendarResumeResponse() }

    /**
     * Index 286, the 287th entry, must hold the calendarTrigger endpoint.
     */
    override suspend fun calendarTrigger(req: CalendarCalendarTriggerRequest): Result<CalendarCalendarTriggerResponse> =
        call(286, req) { CalendarCalendarTriggerResponse.fromJson(it) ?: CalendarCalendarTriggerResponse() }

    /**
     * Index 44, the 45th entry, must hold the cancelFeishuAuth endpoint.
     */
    override suspend fun cancelFeishuAuth(req: ChannelCancelFeishuAuthRequest): Result<ChannelCancelFeishuAuthResponse> =
        call(44, req) { ChannelCancelFeishuAuthResponse.fromJson(it) ?: ChannelCancelFeishuAuthResponse() }

    /**
     * Index 256, the 257th entry, must hold the cancelGenResourceTask endpoint.
     */
    override suspend fun cancelGenResourceTask(req: CozeClawGatewayVideoCancelGenResourceTaskRequest): Result<CozeClawGatewayVideoCancelGenResourceTaskResponse> =
        call(256, req) { CozeClawGatewayVideoCancelGenResourceTaskResponse.fromJson(it) ?: CozeClawGatewayVideoCancelGenResourceTaskResponse() }

    /**
     * Index 162, the 163rd entry, must hold the cancelProjectInvite endpoint.
     */
    override suspend fun cancelProjectInvite(req: ProjectInviteCancelProjectInviteRequest): Result<ProjectInviteCancelProjectInviteResponse> =
        call(162, req) { ProjectInviteCancelProjectInviteResponse.fromJson(it) ?: ProjectInviteCancelProjectInviteResponse() }

    /**
     * Index 118, the 119th entry, must hold the changeDeviceSpec endpoint.
     */
    override suspend fun changeDeviceSpec(req: DeviceExpandChangeDeviceSpecRequest): Result<DeviceExpandChangeDeviceSpecResponse> =
        call(118, req) { DeviceExpandChangeDeviceSpecResponse.fromJson(it) ?: DeviceExpandChangeDeviceSpecResponse() }

    /**
     * Index 5, the sixth entry, must hold the chat endpoint.
     */
    override suspend fun chat(req: MessageChatRequest): Result<MessageChatResponse> =
        call(5, req) { MessageChatResponse.fromJson(it) ?: MessageChatResponse() }

    /**
     * Index 268, one past recordAppPopup at 267, must hold checkAppPopup.
     */
    override suspend fun checkAppPopup(req: AppPopupCheckAppPopupRequest): Result<AppPopupCheckAppPopupResponse> =
        call(268, req) { AppPopupCheckAppPopupResponse.fromJson(it) ?: AppPopupCheckAppPopupResponse() }

    /**
     * Index 72, the 73rd entry, must hold the checkResourceSubscribe endpoint.
     */
    override suspend fun checkResourceSubscribe(req: ResourceSubscribeCheckResourceSubscribeRequest): Result<ResourceSubscribeCheckResourceSubscribeResponse> =
        call(72, req) { ResourceSubscribeCheckResourceSubscribeResponse.fromJson(it) ?: ResourceSubscribeCheckResourceSubscribeResponse() }

    /**
     * Index 240, the 241st entry, must hold the checkShareRisk endpoint.
     */
    override suspend fun checkShareRisk(req: ResourceCheckShareRiskRequest): Result<ResourceCheckShareRiskResponse> =
        call(240, req) { ResourceCheckShareRiskResponse.fromJson(it) ?: ResourceCheckShareRiskResponse() }

    /**
     * Index 69, the 70th entry, must hold the checkSubscribe endpoint.
     */
    override suspend fun checkSubscribe(req: CozeClawGatewayMobileCheckSubscribeRequest): Result<CozeClawGatewayMobileCheckSubscribeResponse> =
        call(69, req) { CozeClawGatewayMobileCheckSubscribeResponse.fromJson(it) ?: CozeClawGatewayMobileCheckSubscribeResponse() }

    /**
     * Index 301, the 302nd entry, must hold the claimProjectBanner endpoint.
     */
    override suspend fun claimProjectBanner(req: OnboardingClaimProjectBannerRequest): Result<OnboardingClaimProjectBannerResponse> =
        call(301, req) { OnboardingClaimProjectBannerResponse.fromJson(it) ?: OnboardingClaimProjectBannerResponse() }

    /**
     * Index 296, the 297th entry, must hold the cloneToVideoAsset endpoint.
     */
    override suspend fun cloneToVideoAsset(req: CozeClawGatewayVideoCloneToVideoAssetRequest): Result<CozeClawGatewayVideoCloneToVideoAssetResponse> =
        call(296, req) { CozeClawGatewayVideoCloneToVideoAssetResponse.fromJson(it) ?: CozeClawGatewayVideoCloneToVideoAssetResponse() }

    /**
     * Index 297, right after cloneToVideoAsset, must hold cloneToVideoMaterial.
     */
    override suspend fun cloneToVideoMaterial(req: CozeClawGatewayVideoCloneToVideoMaterialRequest): Result<CozeClawGatewayVideoCloneToVideoMaterialResponse> =
        call(297, req) { CozeClawGatewayVideoCloneToVideoMaterialResponse.fromJson(it) ?: CozeClawGatewayVideoCloneToVideoMaterialResponse() }

    /**
     * Index 161, the 162nd entry, must hold the computerScreenShot endpoint.
     */
    override suspend fun computerScreenShot(req: CozeClawGatewayComputerComputerScreenShotRequest): Result<CozeClawGatewayComputerComputerScreenShotResponse> =
        call(161, req) { CozeClawGatewayComputerComputerScreenShotResponse.fromJson(it) ?: CozeClawGatewayComputerComputerScreenShotResponse() }

    /**
     * Index 239, the 240th entry, must hold the copyMessage endpoint.
     */
    override suspend fun copyMessage(req: MessageCopyMessageRequest): Result<MessageCopyMessageResponse> =
        call(239, req) { MessageCopyMessageResponse.fromJson(it) ?: MessageCopyMessageResponse() }

    /**
     * Index 126, the 127th entry, must hold the createAgent endpoint.
     */
    override suspend fun createAgent(req: CozeAgentCreateAgentRequest): Result<CozeAgentCreateAgentResponse> =
        call(126, req) { CozeAgentCreateAgentResponse.fromJson(it) ?: CozeAgentCreateAgentResponse() }

    /**
     * Index 100, the 101st entry, must hold the createClaw endpoint.
     */
    override suspend fun createClaw(req: ProjectCreateClawRequest): Result<ProjectCreateClawResponse> =
        call(100, req) { ProjectCreateClawResponse.fromJson(it) ?: ProjectCreateClawResponse() }

    /**
     * Index 316, the 317th entry, must hold the createCustomMcp endpoint.
     */
    override suspend fun createCustomMcp(req: McpUserCreateCustomMcpRequest): Result<McpUserCreateCustomMcpResponse> =
        call(316, req) { McpUserCreateCustomMcpResponse.fromJson(it) ?: McpUserCreateCustomMcpResponse() }

    /**
     * Index 46, the 47th entry, must hold the createFeishuApp endpoint.
     */
    override suspend fun createFeishuApp(req: ChannelCreateFeishuAppRequest): Result<ChannelCreateFeishuAppResponse> =
        call(46, req) { ChannelCreateFeishuAppResponse.fromJson(it) ?: ChannelCreateFeishuAppResponse() }

    /**
     * Index 60, the 61st entry, must hold the createFolderArchive endpoint.
     */
    override suspend fun createFolderArchive(req: FileCreateFolderArchiveRequest): Result<FileCreateFolderArchiveResponse> =
        call(60, req) { FileCreateFolderArchiveResponse.fromJson(it) ?: FileCreateFolderArchiveResponse() }

    /**
     * Index 10, the 11th entry, must hold the createMailAddress endpoint.
     */
    override suspend fun createMailAddress(req: EmailCreateMailAddressRequest): Result<EmailCreateMailAddressResponse> =
        call(10, req) { EmailCreateMailAddressResponse.fromJson(it) ?: EmailCreateMailAddressResponse() }

    /**
     * Index 261, the 262nd entry, must hold the createMcpTemplate endpoint.
     */
    override suspend fun createMcpTemplate(req: McpTemplateCreateMcpTemplateRequest): Result<McpTemplateCreateMcpTemplateResponse> =
        call(261, req) { McpTemplateCreateMcpTemplateResponse.fromJson(it) ?: McpTemplateCreateMcpTemplateResponse() }

    /**
     * Index 6, the seventh entry, must hold the createMessageShare endpoint.
     */
    override suspend fun createMessageShare(req: MessageCreateMessageShareRequest): Result<MessageCreateMessageShareResponse> =
        call(6, req) { MessageCreateMessageShareResponse.fromJson(it) ?: MessageCreateMessageShareResponse() }

    /**
     * Index 96, the 97th entry, must hold the createProject endpoint.
     */
    override suspend fun createProject(req: ProjectCreateProjectRequest): Result<ProjectCreateProjectResponse> =
        call(96, req) { ProjectCreateProjectResponse.fromJson(it) ?: ProjectCreateProjectResponse() }

    /**
     * Index 7, the eighth entry, must hold the createSession endpoint.
     */
    override suspend fun createSession(req: SessionCreateSessionRequest): Result<SessionCreateSessionResponse> =
        call(7, req) { SessionCreateSessionResponse.fromJson(it) ?: SessionCreateSessionResponse() }

    /**
     * Index 133, the 134th entry, must hold the createSessionConversation endpoint.
     */
    override suspend fun createSessionConversation(req: SessionConversationCreateSessionConversationRequest): Result<SessionConversationCreateSessionConversationResponse> =
        call(133, req) { SessionConversationCreateSessionConversationResponse.fromJson(it) ?: SessionConversationCreateSessionConversationResponse() }

    /**
     * Index 236, the 237th entry, must hold the createVideoReviewCommentInfo endpoint.
     */
    override suspend fun createVideoReviewCommentInfo(req: CozeClawGatewayVideoCreateVideoReviewCommentInfoRequest): Result<CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse> =
        call(236, req) { CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse.fromJson(it) ?: CozeClawGatewayVideoCreateVideoReviewCommentInfoResponse() }

    /**
     * Index 282, the 283rd entry, must hold the createVodProject endpoint.
     */
    override suspend fun createVodProject(req: CozeClawGatewayVideoCreateVodProjectRequest): Result<CozeClawGatewayVideoCreateVodProjectResponse> =
        call(282, req) { CozeClawGatewayVideoCreateVodProjectResponse.fromJson(it) ?: CozeClawGatewayVideoCreateVodProjectResponse() }

    /**
     * Index 232, the 233rd entry, must hold the createVoiceprint endpoint.
     */
    override suspend fun createVoiceprint(req: VoiceprintCreateVoiceprintRequest): Result<VoiceprintCreateVoiceprintResponse> =
        call(232, req) { VoiceprintCreateVoiceprintResponse.fromJson(it) ?: VoiceprintCreateVoiceprintResponse() }

    /**
     * Index 326, the 327th entry, must hold the createWorkspace endpoint.
     */
    override suspend fun createWorkspace(req: WorkspaceCreateWorkspaceRequest): Result<WorkspaceCreateWorkspaceResponse> =
        call(326, req) { WorkspaceCreateWorkspaceResponse.fromJson(it) ?: WorkspaceCreateWorkspaceResponse() }

    /**
     * Index 324, the 325th entry, must hold the debugResetOnboarding endpoint.
     */
    override suspend fun debugResetOnboarding(req: OnboardingDebugResetOnboardingRequest): Result<OnboardingDebugResetOnboardingResponse> =
        call(324, req) { OnboardingDebugResetOnboardingResponse.fromJson(it) ?: OnboardingDebugResetOnboardingResponse() }

    /**
     * Index 188, the 189th entry, must hold the deleteAgent endpoint.
     */
    override suspend fun deleteAgent(req: CozeAgentDeleteAgentRequest): Result<CozeAgentDeleteAgentResponse> =
        call(188, req) { CozeAgentDeleteAgentResponse.fromJson(it) ?: CozeAgentDeleteAgentResponse() }

    /**
     * Index 351, the 352nd entry, must hold the deleteFeishuChannel endpoint.
     */
    override suspend fun deleteFeishuChannel(req: ChannelDeleteFeishuChannelRequest): Result<ChannelDeleteFeishuChannelResponse> =
        call(351, req) { ChannelDeleteFeishuChannelResponse.fromJson(it) ?: ChannelDeleteFeishuChannelResponse() }

    /**
     * Index 260, the 261st entry, must hold the deleteMcpTemplate endpoint.
     */
    override suspend fun deleteMcpTemplate(req: McpTemplateDeleteMcpTemplateRequest): Result<McpTemplateDeleteMcpTemplateResponse> =
        call(260, req) { McpTemplateDeleteMcpTemplateResponse.fromJson(it) ?: McpTemplateDeleteMcpTemplateResponse() }

    /**
     * Index 98, the 99th entry, must hold the deleteProject endpoint.
     */
    override suspend fun deleteProject(req: ProjectDeleteProjectRequest): Result<ProjectDeleteProjectResponse> =
        call(98, req) { ProjectDeleteProjectResponse.fromJson(it) ?: ProjectDeleteProjectResponse() }

    /**
     * Index 335, the 336th entry, must hold the deleteShellPermissions endpoint.
     */
    override suspend fun deleteShellPermissions(req: PermissionDeleteShellPermissionsRequest): Result<PermissionDeleteShellPermissionsResponse> =
        call(335, req) { PermissionDeleteShellPermissionsResponse.fromJson(it) ?: PermissionDeleteShellPermissionsResponse() }

    /**
     * Index 255, the 256th entry, must hold the deleteUserMcp endpoint.
     */
    override suspend fun deleteUserMcp(req: McpUserDeleteUserMcpRequest): Result<McpUserDeleteUserMcpResponse> =
        call(255, req) { McpUserDeleteUserMcpResponse.fromJson(it) ?: McpUserDeleteUserMcpResponse() }

    /**
     * Index 233, the 234th entry, must hold the deleteVoiceprint endpoint.
     */
    override suspend fun deleteVoiceprint(req: VoiceprintDeleteVoiceprintRequest): Result<VoiceprintDeleteVoiceprintResponse> =
        call(233, req) { VoiceprintDeleteVoiceprintResponse.fromJson(it) ?: VoiceprintDeleteVoiceprintResponse() }

    /**
     * Index 288, the 289th entry, must hold the deleteWorkspace endpoint.
     */
    override suspend fun deleteWorkspace(req: WorkspaceDeleteWorkspaceRequest): Result<WorkspaceDeleteWorkspaceResponse> =
        call(288, req) { WorkspaceDeleteWorkspaceResponse.fromJson(it) ?: WorkspaceDeleteWorkspaceResponse() }

    /**
     * Index 280 must hold describeProject, and it uses VideoVolcProxy types rather than Project
     * ones.
     */
    override suspend fun describeProject(req: VideoVolcProxyDescribeProjectRequest): Result<VideoVolcProxyDescribeProjectResponse> =
        call(280, req) { VideoVolcProxyDescribeProjectResponse.fromJson(it) ?: VideoVolcProxyDescribeProjectResponse() }

    /**
     * Index 143, the 144th entry, must hold the desktopHeartbeat endpoint.
     */
    override suspend fun desktopHeartbeat(req: DesktopDesktopHeartbeatRequest): Result<DesktopDesktopHeartbeatResponse> =
        call(143, req) { DesktopDesktopHeartbeatResponse.fromJson(it) ?: DesktopDesktopHeartbeatResponse() }

    /**
     * Index 51, the 52nd entry, must hold the detailMobile endpoint.
     */
    override suspend fun detailMobile(req: CozeClawGatewayMobileDetailMobileRequest): Result<CozeClawGatewayMobileDetailMobileResponse> =
        call(51, req) { CozeClawGatewayMobileDetailMobileResponse.fromJson(it) ?: CozeClawGatewayMobileDetailMobileResponse() }

    /**
     * Index 152, the 153rd entry, must hold the disconnectAgent endpoint.
     */
    override suspend fun disconnectAgent(req: CozeAgentDisconnectAgentRequest): Result<CozeAgentDisconnectAgentResponse> =
        call(152, req) { CozeAgentDisconnectAgentResponse.fromJson(it) ?: CozeAgentDisconnectAgentResponse() }

    /**
     * Index 177, the 178th entry, must hold the downloadFile endpoint.
     */
    override suspend fun downloadFile(req: FileDownloadFileRequest): Result<FileDownloadFileResponse> =
        call(177, req) { FileDownloadFileResponse.fromJson(it) ?: FileDownloadFileResponse() }

    /**
     * Index 178, right after downloadFile, must hold downloadImage.
     */
    override suspend fun downloadImage(req: FileDownloadImageRequest): Result<FileDownloadImageResponse> =
        call(178, req) { FileDownloadImageResponse.fromJson(it) ?: FileDownloadImageResponse() }

    /**
     * Index 283, the 284th entry, must hold the downloadVideoFile endpoint.
     */
    override suspend fun downloadVideoFile(req: CozeClawGatewayVideoDownloadVideoFileRequest): Result<CozeClawGatewayVideoDownloadVideoFileResponse> =
        call(283, req) { CozeClawGatewayVideoDownloadVideoFileResponse.fromJson(it) ?: CozeClawGatewayVideoDownloadVideoFileResponse() }

    /**
     * Index 221, the 222nd entry, must hold the driveArchiveCreate endpoint.
     */
    override suspend fun driveArchiveCreate(req: FileDriveArchiveCreateRequest): Result<FileDriveArchiveCreateResponse> =
        call(221, req) { FileDriveArchiveCreateResponse.fromJson(it) ?: FileDriveArchiveCreateResponse() }

    /**
     * Index 235, the 236th entry, must hold the driveCheckAffected endpoint.
     */
    override suspend fun driveCheckAffected(req: FileDriveCheckAffectedRequest): Result<FileDriveCheckAffectedResponse> =
        call(235, req) { FileDriveCheckAffectedResponse.fromJson(it) ?: FileDriveCheckAffectedResponse() }

    /**
     * Index 229, the 230th entry, must hold the driveCheckName endpoint.
     */
    override suspend fun driveCheckName(req: FileDriveCheckNameRequest): Result<FileDriveCheckNameResponse> =
        call(229, req) { FileDriveCheckNameResponse.fromJson(it) ?: FileDriveCheckNameResponse() }

    /**
     * Index 328 must hold driveCopy, far from the other drive calls in 219 to 235.
     */
    override suspend fun driveCopy(req: FileDriveCopyRequest): Result<FileDriveCopyResponse> =
        call(328, req) { FileDriveCopyResponse.fromJson(it) ?: FileDriveCopyResponse() }

    /**
     * Index 222, the 223rd entry, must hold the driveDelete endpoint.
     */
    override suspend fun driveDelete(req: FileDriveDeleteRequest): Result<FileDriveDeleteResponse> =
        call(222, req) { FileDriveDeleteResponse.fromJson(it) ?: FileDriveDeleteResponse() }

    /**
     * Index 249, the 250th entry, must hold the driveMigrate endpoint.
     */
    override suspend fun driveMigrate(req: FileDriveMigrateRequest): Result<FileDriveMigrateResponse> =
        call(249, req) { FileDriveMigrateResponse.fromJson(it) ?: FileDriveMigrateResponse() }

    /**
     * Index 227, the 228th entry, must hold the driveRename endpoint.
     */
    override suspend fun driveRename(req: FileDriveRenameRequest): Result<FileDriveRenameResponse> =
        call(227, req) { FileDriveRenameResponse.fromJson(it) ?: FileDriveRenameResponse() }

    /**
     * Index 220, the 221st entry, must hold the driveSearch endpoint.
     */
    override suspend fun driveSearch(req: FileDriveSearchRequest): Result<FileDriveSearchResponse> =
        call(220, req) { FileDriveSearchResponse.fromJson(it) ?: FileDriveSearchResponse() }

    /**
     * Index 223, the 224th entry, must hold the driveTrashList endpoint.
     */
    override suspend fun driveTrashList(req: FileDriveTrashListRequest): Result<FileDriveTrashListResponse> =
        call(223, req) { FileDriveTrashListResponse.fromJson(it) ?: FileDriveTrashListResponse() }

    /**
     * Index 224, right after driveTrashList, must hold driveTrashOperate.
     */
    override suspend fun driveTrashOperate(req: FileDriveTrashOperateRequest): Result<FileDriveTrashOperateResponse> =
        call(224, req) { FileDriveTrashOperateResponse.fromJson(it) ?: FileDriveTrashOperateResponse() }

    /**
     * Index 219, the lowest of the drive run, must hold driveUpload.
     */
    override suspend fun driveUpload(req: FileDriveUploadRequest): Result<FileDriveUploadResponse> =
        call(219, req) { FileDriveUploadResponse.fromJson(it) ?: FileDriveUploadResponse() }

    /**
     * Index 230, the 231st entry, must hold the driveVolumeCreate endpoint.
     */
    override suspend fun driveVolumeCreate(req: FileDriveVolumeCreateRequest): Result<FileDriveVolumeCreateResponse> =
        call(230, req) { FileDriveVolumeCreateResponse.fromJson(it) ?: FileDriveVolumeCreateResponse() }

    /**
     * Index 228, the 229th entry, must hold the driveVolumeDelete endpoint.
     */
    override suspend fun driveVolumeDelete(req: FileDriveVolumeDeleteRequest): Result<FileDriveVolumeDeleteResponse> =
        call(228, req) { FileDriveVolumeDeleteResponse.fromJson(it) ?: FileDriveVolumeDeleteResponse() }

    /**
     * Index 160, the 161st entry, must hold the editProjectFile endpoint.
     */
    override suspend fun editProjectFile(req: FileEditProjectFileRequest): Result<FileEditProjectFileResponse> =
        call(160, req) { FileEditProjectFileResponse.fromJson(it) ?: FileEditProjectFileResponse() }

    /**
     * Index 9, the tenth entry, must hold the emailList endpoint.
     */
    override suspend fun emailList(req: EmailEmailListRequest): Result<EmailEmailListResponse> =
        call(9, req) { EmailEmailListResponse.fromJson(it) ?: EmailEmailListResponse() }

    /**
     * Index 35, the 36th entry, must hold the emailSendCallback endpoint.
     */
    override suspend fun emailSendCallback(req: EmailEmailSendCallbackRequest): Result<EmailEmailSendCallbackResponse> =
        call(35, req) { EmailEmailSendCallbackResponse.fromJson(it) ?: EmailEmailSendCallbackResponse() }

    /**
     * Index 123, the 124th entry, must hold the enterpriseApproveDeviceClaim endpoint.
     */
    override suspend fun enterpriseApproveDeviceClaim(req: EnterpriseDeviceApproveDeviceClaimRequest): Result<EnterpriseDeviceApproveDeviceClaimResponse> =
        call(123, req) { EnterpriseDeviceApproveDeviceClaimResponse.fromJson(it) ?: EnterpriseDeviceApproveDeviceClaimResponse() }

    /**
     * Index 111, the 112th entry, must hold the enterpriseAssignDevice endpoint.
     */
    override suspend fun enterpriseAssignDevice(req: EnterpriseDeviceAssignDeviceRequest): Result<EnterpriseDeviceAssignDeviceResponse> =
        call(111, req) { EnterpriseDeviceAssignDeviceResponse.fromJson(it) ?: EnterpriseDeviceAssignDeviceResponse() }

    /**
     * Index 138 must hold this endpoint, whose types are named BatchCreateEnterpriseDevice rather
     * than after the method.
     */
    override suspend fun enterpriseBatchCreateDevice(req: EnterpriseDeviceBatchCreateEnterpriseDeviceRequest): Result<EnterpriseDeviceBatchCreateEnterpriseDeviceResponse> =
        call(138, req) { EnterpriseDeviceBatchCreateEnterpriseDeviceResponse.fromJson(it) ?: EnterpriseDeviceBatchCreateEnterpriseDeviceResponse() }

    /**
     * Index 115, the 116th entry, must hold the enterpriseClaimDevice endpoint.
     */
    override suspend fun enterpriseClaimDevice(req: EnterpriseDeviceClaimDeviceRequest): Result<EnterpriseDeviceClaimDeviceResponse> =
        call(115, req) { EnterpriseDeviceClaimDeviceResponse.fromJson(it) ?: EnterpriseDeviceClaimDeviceResponse() }

    /**
     * Index 122, the 123rd entry, must hold the enterpriseDeleteDevice endpoint.
     */
    override suspend fun enterpriseDeleteDevice(req: EnterpriseDeviceDeleteDeviceRequest): Result<EnterpriseDeviceDeleteDeviceResponse> =
        call(122, req) { EnterpriseDeviceDeleteDeviceResponse.fromJson(it) ?: EnterpriseDeviceDeleteDeviceResponse() }

    /**
     * Index 116, the 117th entry, must hold the enterpriseEditDevice endpoint.
     */
    override suspend fun enterpriseEditDevice(req: EnterpriseDeviceEditDeviceRequest): Result<EnterpriseDeviceEditDeviceResponse> =
        call(116, req) { EnterpriseDeviceEditDeviceResponse.fromJson(it) ?: EnterpriseDeviceEditDeviceResponse() }

    /**
     * Index 110, the 111th entry, must hold the enterpriseGetAutoApprove endpoint.
     */
    override suspend fun enterpriseGetAutoApprove(req: EnterpriseDeviceGetAutoApproveRequest): Result<EnterpriseDeviceGetAutoApproveResponse> =
        call(110, req) { EnterpriseDeviceGetAutoApproveResponse.fromJson(it) ?: EnterpriseDeviceGetAutoApproveResponse() }

    /**
     * Index 107, the 108th entry, must hold the enterpriseGetDeviceStats endpoint.
     */
    override suspend fun enterpriseGetDeviceStats(req: EnterpriseDeviceGetDeviceStatsRequest): Result<EnterpriseDeviceGetDeviceStatsResponse> =
        call(107, req) { EnterpriseDeviceGetDeviceStatsResponse.fromJson(it) ?: EnterpriseDeviceGetDeviceStatsResponse() }

    /**
     * Index 125, the 126th entry, must hold the enterpriseListAvailableDevice endpoint.
     */
    override suspend fun enterpriseListAvailableDevice(req: EnterpriseDeviceListAvailableDeviceRequest): Result<EnterpriseDeviceListAvailableDeviceResponse> =
        call(125, req) { EnterpriseDeviceListAvailableDeviceResponse.fromJson(it) ?: EnterpriseDeviceListAvailableDeviceResponse() }

    /**
     * Index 124, the 125th entry, must hold the enterpriseListDevice endpoint.
     */
    override suspend fun enterpriseListDevice(req: EnterpriseDeviceListDeviceRequest): Result<EnterpriseDeviceListDeviceResponse> =
        call(124, req) { EnterpriseDeviceListDeviceResponse.fromJson(it) ?: EnterpriseDeviceListDeviceResponse() }

    /**
     * Index 119, the 120th entry, must hold the enterpriseListDeviceClaimRecord endpoint.
     */
    override suspend fun enterpriseListDeviceClaimRecord(req: EnterpriseDeviceListDeviceClaimRecordRequest): Result<EnterpriseDeviceListDeviceClaimRecordResponse> =
        call(119, req) { EnterpriseDeviceListDeviceClaimRecordResponse.fromJson(it) ?: EnterpriseDeviceListDeviceClaimRecordResponse() }

    /**
     * Index 109, the 110th entry, must hold the enterpriseListMyDevice endpoint.
     */
    override suspend fun enterpriseListMyDevice(req: EnterpriseDeviceListMyDeviceRequest): Result<EnterpriseDeviceListMyDeviceResponse> =
        call(109, req) { EnterpriseDeviceListMyDeviceResponse.fromJson(it) ?: EnterpriseDeviceListMyDeviceResponse() }

    /**
     * Index 128, the 129th entry, must hold the enterpriseReassignDevice endpoint.
     */
    override suspend fun enterpriseReassignDevice(req: EnterpriseDeviceReassignDeviceRequest): Result<EnterpriseDeviceReassignDeviceResponse> =
        call(128, req) { EnterpriseDeviceReassignDeviceResponse.fromJson(it) ?: EnterpriseDeviceReassignDeviceResponse() }

    /**
     * Index 121, the 122nd entry, must hold the enterpriseRejectDeviceClaim endpoint.
     */
    override suspend fun enterpriseRejectDeviceClaim(req: EnterpriseDeviceRejectDeviceClaimRequest): Result<EnterpriseDeviceRejectDeviceClaimResponse> =
        call(121, req) { EnterpriseDeviceRejectDeviceClaimResponse.fromJson(it) ?: EnterpriseDeviceRejectDeviceClaimResponse() }

    /**
     * Index 129, one past enterpriseReassignDevice, must hold enterpriseSetAutoApprove.
     */
    override suspend fun enterpriseSetAutoApprove(req: EnterpriseDeviceSetAutoApproveRequest): Result<EnterpriseDeviceSetAutoApproveResponse> =
        call(129, req) { EnterpriseDeviceSetAutoApproveResponse.fromJson(it) ?: EnterpriseDeviceSetAutoApproveResponse() }

    /**
     * Index 345, the 346th entry, must hold the estimateMultimodalCost endpoint.
     */
    override suspend fun estimateMultimodalCost(req: ResourceEstimateMultimodalCostRequest): Result<ResourceEstimateMultimodalCostResponse> =
        call(345, req) { ResourceEstimateMultimodalCostResponse.fromJson(it) ?: ResourceEstimateMultimodalCostResponse() }

    /**
     * Index 42, the 43rd entry, must hold the exchangeFeishuAuthCode endpoint.
     */
    override suspend fun exchangeFeishuAuthCode(req: ChannelExchangeFeishuAuthCodeRequest): Result<ChannelExchangeFeishuAuthCodeResponse> =
        call(42, req) { ChannelExchangeFeishuAuthCodeResponse.fromJson(it) ?: ChannelExchangeFeishuAuthCodeResponse() }

    /**
     * Index 59, the 60th entry, must hold the exportPPT endpoint.
     */
    override suspend fun exportPPT(req: ResourceExportPPTRequest): Result<ResourceExportPPTResponse> =
        call(59, req) { ResourceExportPPTResponse.fromJson(it) ?: ResourceExportPPTResponse() }

    /**
     * Index 332 must hold exportPPTContent, which has its own ResourceContent types apart from
     * exportPPT at 59.
     */
    override suspend fun exportPPTContent(req: ResourceContentExportPPTRequest): Result<ResourceContentExportPPTResponse> =
        call(332, req) { ResourceContentExportPPTResponse.fromJson(it) ?: ResourceContentExportPPTResponse() }

    /**
     * Index 68 must hold exportPPTSandbox, the ResourceSandbox variant of exportPPT.
     */
    override suspend fun exportPPTSandbox(req: ResourceSandboxExportPPTRequest): Result<ResourceSandboxExportPPTResponse> =
        call(68, req) { ResourceSandboxExportPPTResponse.fromJson(it) ?: ResourceSandboxExportPPTResponse() }

    /**
     * Index 272, the 273rd entry, must hold the exportProject endpoint.
     */
    override suspend fun exportProject(req: CozeClawGatewayVideoExportProjectRequest): Result<CozeClawGatewayVideoExportProjectResponse> =
        call(272, req) { CozeClawGatewayVideoExportProjectResponse.fromJson(it) ?: CozeClawGatewayVideoExportProjectResponse() }

    /**
     * Index 43, between exchangeFeishuAuthCode and cancelFeishuAuth, must hold feishuAuthCallback.
     */
    override suspend fun feishuAuthCallback(req: ChannelFeishuAuthCallbackRequest): Result<ChannelFeishuAuthCallbackResponse> =
        call(43, req) { ChannelFeishuAuthCallbackResponse.fromJson(it) ?: ChannelFeishuAuthCallbackResponse() }

    /**
     * Index 31, the 32nd entry, must hold the fileSearch endpoint.
     */
    override suspend fun fileSearch(req: FileSearchRequest): Result<FileSearchResponse> =
        call(31, req) { FileSearchResponse.fromJson(it) ?: FileSearchResponse() }

    /**
     * Index 20, the 21st entry, must hold the fileUpload endpoint.
     */
    override suspend fun fileUpload(req: FileUploadRequest): Result<FileUploadResponse> =
        call(20, req) { FileUploadResponse.fromJson(it) ?: FileUploadResponse() }

    /**
     * Index 300, the 301st entry, must hold the finishOnboarding endpoint.
     */
    override suspend fun finishOnboarding(req: OnboardingFinishOnboardingRequest): Result<OnboardingFinishOnboardingResponse> =
        call(300, req) { OnboardingFinishOnboardingResponse.fromJson(it) ?: OnboardingFinishOnboardingResponse() }

    /**
     * Index 53, the 54th entry, must hold the genCover endpoint.
     */
    override suspend fun genCover(req: ResourceGenCoverRequest): Result<ResourceGenCoverResponse> =
        call(53, req) { ResourceGenCoverResponse.fromJson(it) ?: ResourceGenCoverResponse() }

    /**
     * Index 54, right after genCover, must hold genDoc.
     */
    override suspend fun genDoc(req: ResourceGenDocRequest): Result<ResourceGenDocResponse> =
        call(54, req) { ResourceGenDocResponse.fromJson(it) ?: ResourceGenDocResponse() }

    /**
     * Index 197, the 198th entry, must hold the genProjectJoinLink endpoint.
     */
    override suspend fun genProjectJoinLink(req: ProjectJoinGenProjectJoinLinkRequest): Result<ProjectJoinGenProjectJoinLinkResponse> =
        call(197, req) { ProjectJoinGenProjectJoinLinkResponse.fromJson(it) ?: ProjectJoinGenProjectJoinLinkResponse() }

    /**
     * Index 257, the 258th entry, must hold the genResourceAsync endpoint.
     */
    override suspend fun genResourceAsync(req: CozeClawGatewayVideoGenResourceAsyncRequest): Result<CozeClawGatewayVideoGenResourceAsyncResponse> =
        call(257, req) { CozeClawGatewayVideoGenResourceAsyncResponse.fromJson(it) ?: CozeClawGatewayVideoGenResourceAsyncResponse() }

    /**
     * Index 294, the 295th entry, must hold the genVideoWithScript endpoint.
     */
    override suspend fun genVideoWithScript(req: CozeClawGatewayVideoGenVideoWithScriptRequest): Result<CozeClawGatewayVideoGenVideoWithScriptResponse> =
        call(294, req) { CozeClawGatewayVideoGenVideoWithScriptResponse.fromJson(it) ?: CozeClawGatewayVideoGenVideoWithScriptResponse() }

    /**
     * Index 163, the 164th entry, must hold the generateAgentIcon endpoint.
     */
    override suspend fun generateAgentIcon(req: CozeAgentGenerateAgentIconRequest): Result<CozeAgentGenerateAgentIconResponse> =
        call(163, req) { CozeAgentGenerateAgentIconResponse.fromJson(it) ?: CozeAgentGenerateAgentIconResponse() }

    /**
     * Index 156, the 157th entry, must hold the generateAgentName endpoint.
     */
    override suspend fun generateAgentName(req: CozeAgentGenerateAgentNameRequest): Result<CozeAgentGenerateAgentNameResponse> =
        call(156, req) { CozeAgentGenerateAgentNameResponse.fromJson(it) ?: CozeAgentGenerateAgentNameResponse() }

    /**
     * Index 120, the 121st entry, must hold the generatePairCode endpoint.
     */
    override suspend fun generatePairCode(req: CozeAgentGeneratePairCodeRequest): Result<CozeAgentGeneratePairCodeResponse> =
        call(120, req) { CozeAgentGeneratePairCodeResponse.fromJson(it) ?: CozeAgentGeneratePairCodeResponse() }

    /**
     * Index 271, the 272nd entry, must hold the getAgentComputerQuota endpoint.
     */
    override suspend fun getAgentComputerQuota(req: DeviceExpandGetAgentComputerQuotaRequest): Result<DeviceExpandGetAgentComputerQuotaResponse> =
        call(271, req) { DeviceExpandGetAgentComputerQuotaResponse.fromJson(it) ?: DeviceExpandGetAgentComputerQuotaResponse() }

    /**
     * Index 302, the 303rd entry, must hold the getAgentCount endpoint.
     */
    override suspend fun getAgentCount(req: OnboardingGetAgentCountRequest): Result<OnboardingGetAgentCountResponse> =
        call(302, req) { OnboardingGetAgentCountResponse.fromJson(it) ?: OnboardingGetAgentCountResponse() }

    /**
     * Index 150, the 151st entry, must hold the getAgentDetail endpoint.
     */
    override suspend fun getAgentDetail(req: CozeAgentGetAgentDetailRequest): Result<CozeAgentGetAgentDetailResponse> =
        call(150, req) { CozeAgentGetAgentDetailResponse.fromJson(it) ?: CozeAgentGetAgentDetailResponse() }

    /**
     * Index 140, the 141st entry, must hold the getAgentFileContent endpoint.
     */
    override suspend fun getAgentFileContent(req: CozeAgentGetAgentFileContentRequest): Result<CozeAgentGetAgentFileContentResponse> =
        call(140, req) { CozeAgentGetAgentFileContentResponse.fromJson(it) ?: CozeAgentGetAgentFileContentResponse() }

    /**
     * Index 356 is the largest index this adapter uses, so ClawApiContract.endpoints needs at
     * least 357 entries for this call to succeed.
     */
    override suspend fun getAgentIntroductionTriggered(req: NewTasksGetAgentIntroductionTriggeredRequest): Result<NewTasksGetAgentIntroductionTriggeredResponse> =
        call(356, req) { NewTasksGetAgentIntroductionTriggeredResponse.fromJson(it) ?: NewTasksGetAgentIntroductionTriggeredResponse() }

    /**
     * Index 185, the 186th entry, must hold the getAgentPermissionMode endpoint.
     */
    override suspend fun getAgentPermissionMode(req: CozeAgentGetAgentPermissionModeRequest): Result<CozeAgentGetAgentPermissionModeResponse> =
        call(185, req) { CozeAgentGetAgentPermissionModeResponse.fromJson(it) ?: CozeAgentGetAgentPermissionModeResponse() }

    /**
     * Index 113, the 114th entry, must hold the getAgentStatus endpoint.
     */
    override suspend fun getAgentStatus(req: CozeAgentGetAgentStatusRequest): Result<CozeAgentGetAgentStatusResponse> =
        call(113, req) { CozeAgentGetAgentStatusResponse.fromJson(it) ?: CozeAgentGetAgentStatusResponse() }

    /**
     * Index 210, the 211th entry, must hold the getAgentsMD endpoint.
     */
    override suspend fun getAgentsMD(req: AgentsMdGetAgentsMDRequest): Result<AgentsMdGetAgentsMDResponse> =
        call(210, req) { AgentsMdGetAgentsMDResponse.fromJson(it) ?: AgentsMdGetAgentsMDResponse() }

    /**
     * Index 339 must hold this endpoint, whose types are named GetTaskOutput rather than after the
     * method.
     */
    override suspend fun getBackgroundTaskOutput(req: BackgroundTaskGetTaskOutputRequest): Result<BackgroundTaskGetTaskOutputResponse> =
        call(339, req) { BackgroundTaskGetTaskOutputResponse.fromJson(it) ?: BackgroundTaskGetTaskOutputResponse() }

    /**
     * Index 353, the 354th entry, must hold the getCloudAgentQuota endpoint.
     */
    override suspend fun getCloudAgentQuota(req: CozeAgentGetCloudAgentQuotaRequest): Result<CozeAgentGetCloudAgentQuotaResponse> =
        call(353, req) { CozeAgentGetCloudAgentQuotaResponse.fromJson(it) ?: CozeAgentGetCloudAgentQuotaResponse() }

    /**
     * Index 24, the 25th entry, must hold the getContacts endpoint.
     */
    override suspend fun getContacts(req: EmailGetContactsRequest): Result<EmailGetContactsResponse> =
        call(24, req) { EmailGetContactsResponse.fromJson(it) ?: EmailGetContactsResponse() }

    /**
     * Index 341, one past updateConversationDevice at 340, must hold getConversationDevice.
     */
    override suspend fun getConversationDevice(req: ExecutionDeviceGetConversationDeviceRequest): Result<ExecutionDeviceGetConversationDeviceResponse> =
        call(341, req) { ExecutionDeviceGetConversationDeviceResponse.fromJson(it) ?: ExecutionDeviceGetConversationDeviceResponse() }

    /**
     * Index 153, the 154th entry, must hold the getCozeClawUserInfo endpoint.
     */
    override suspend fun getCozeClawUserInfo(req: UserGetCozeClawUserInfoRequest): Result<UserGetCozeClawUserInfoResponse> =
        call(153, req) { UserGetCozeClawUserInfoResponse.fromJson(it) ?: UserGetCozeClawUserInfoResponse() }

    /**
     * Index 170, the 171st entry, must hold the getDesktopCommand endpoint.
     */
    override suspend fun getDesktopCommand(req: DesktopGetDesktopCommandRequest): Result<DesktopGetDesktopCommandResponse> =
        call(170, req) { DesktopGetDesktopCommandResponse.fromJson(it) ?: DesktopGetDesktopCommandResponse() }

    /**
     * Index 213, one past updateDesktopUseAgentToolAuth at 212, must hold
     * getDesktopUseAgentToolAuth.
     */
    override suspend fun getDesktopUseAgentToolAuth(req: DesktopGetDesktopUseAgentToolAuthRequest): Result<DesktopGetDesktopUseAgentToolAuthResponse> =
        call(213, req) { DesktopGetDesktopUseAgentToolAuthResponse.fromJson(it) ?: DesktopGetDesktopUseAgentToolAuthResponse() }

    /**
     * Index 103, the 104th entry, must hold the getDeviceCreatePreflight endpoint.
     */
    override suspend fun getDeviceCreatePreflight(req: DeviceExpandGetDeviceCreatePreflightRequest): Result<DeviceExpandGetDeviceCreatePreflightResponse> =
        call(103, req) { DeviceExpandGetDeviceCreatePreflightResponse.fromJson(it) ?: DeviceExpandGetDeviceCreatePreflightResponse() }

    /**
     * Index 274, the 275th entry, must hold the getDirectEditProgress endpoint.
     */
    override suspend fun getDirectEditProgress(req: VideoVolcProxyGetDirectEditProgressRequest): Result<VideoVolcProxyGetDirectEditProgressResponse> =
        call(274, req) { VideoVolcProxyGetDirectEditProgressResponse.fromJson(it) ?: VideoVolcProxyGetDirectEditProgressResponse() }

    /**
     * Index 84, the 85th entry, must hold the getEmailSettings endpoint.
     */
    override suspend fun getEmailSettings(req: EmailGetEmailSettingsRequest): Result<EmailGetEmailSettingsResponse> =
        call(84, req) { EmailGetEmailSettingsResponse.fromJson(it) ?: EmailGetEmailSettingsResponse() }

    /**
     * Index 41, the 42nd entry, must hold the getFeishuAuthInfo endpoint.
     */
    override suspend fun getFeishuAuthInfo(req: ChannelGetFeishuAuthInfoRequest): Result<ChannelGetFeishuAuthInfoResponse> =
        call(41, req) { ChannelGetFeishuAuthInfoResponse.fromJson(it) ?: ChannelGetFeishuAuthInfoResponse() }

    /**
     * Index 275, just below acquireFileLock at 276, must hold getFileLock.
     */
    override suspend fun getFileLock(req: FileLockGetFileLockRequest): Result<FileLockGetFileLockResponse> =
        call(275, req) { FileLockGetFileLockResponse.fromJson(it) ?: FileLockGetFileLockResponse() }

    /**
     * Index 21, the 22nd entry, must hold the getFileTree endpoint.
     */
    override suspend fun getFileTree(req: FileGetFileTreeRequest): Result<FileGetFileTreeResponse> =
        call(21, req) { FileGetFileTreeResponse.fromJson(it) ?: FileGetFileTreeResponse() }

    /**
     * Index 85 must hold getFileTreeV2, which has its own V2 types separate from getFileTree at
     * 21.
     */
    override suspend fun getFileTreeV2(req: FileGetFileTreeV2Request): Result<FileGetFileTreeV2Response> =
        call(85, req) { FileGetFileTreeV2Response.fromJson(it) ?: FileGetFileTreeV2Response() }

    /**
     * Index 67, the 68th entry, must hold the getFileVersionURL endpoint.
     */
    override suspend fun getFileVersionURL(req: FileGetFileVersionURLRequest): Result<FileGetFileVersionURLResponse> =
        call(67, req) { FileGetFileVersionURLResponse.fromJson(it) ?: FileGetFileVersionURLResponse() }

    /**
     * Index 27, the 28th entry, must hold the getFileVersions endpoint.
     */
    override suspend fun getFileVersions(req: FileGetFileVersionsRequest): Result<FileGetFileVersionsResponse> =
        call(27, req) { FileGetFileVersionsResponse.fromJson(it) ?: FileGetFileVersionsResponse() }

    /**
     * Index 61, one past createFolderArchive at 60, must hold getFolderArchiveStatus.
     */
    override suspend fun getFolderArchiveStatus(req: FileGetFolderArchiveStatusRequest): Result<FileGetFolderArchiveStatusResponse> =
        call(61, req) { FileGetFolderArchiveStatusResponse.fromJson(it) ?: FileGetFolderArchiveStatusResponse() }

    /**
     * Index 23, the 24th entry, must hold the getFrontierKey endpoint.
     */
    override suspend fun getFrontierKey(req: ResourceGetFrontierKeyRequest): Result<ResourceGetFrontierKeyResponse> =
        call(23, req) { ResourceGetFrontierKeyResponse.fromJson(it) ?: ResourceGetFrontierKeyResponse() }

    /**
     * Index 305, one below updateFullAccess at 306, must hold getFullAccess.
     */
    override suspend fun getFullAccess(req: DesktopGetFullAccessRequest): Result<DesktopGetFullAccessResponse> =
        call(305, req) { DesktopGetFullAccessResponse.fromJson(it) ?: DesktopGetFullAccessResponse() }

    /**
     * Index 106, the 107th entry, must hold the getGlobalFileTree endpoint.
     */
    override suspend fun getGlobalFileTree(req: FileGetGlobalFileTreeRequest): Result<FileGetGlobalFileTreeResponse> =
        call(106, req) { FileGetGlobalFileTreeResponse.fromJson(it) ?: FileGetGlobalFileTreeResponse() }

    /**
     * Index 114, the 115th entry, must hold the getGlobalStorageUsage endpoint.
     */
    override suspend fun getGlobalStorageUsage(req: ResourceGetGlobalStorageUsageRequest): Result<ResourceGetGlobalStorageUsageResponse> =
        call(114, req) { ResourceGetGlobalStorageUsageResponse.fromJson(it) ?: ResourceGetGlobalStorageUsageResponse() }

    /**
     * Index 155, the 156th entry, must hold the getGlobalUnread endpoint.
     */
    override suspend fun getGlobalUnread(req: UnreadGetGlobalUnreadRequest): Result<UnreadGetGlobalUnreadResponse> =
        call(155, req) { UnreadGetGlobalUnreadResponse.fromJson(it) ?: UnreadGetGlobalUnreadResponse() }

    /**
     * Index 130, the 131st entry, must hold the getHotWords endpoint.
     */
    override suspend fun getHotWords(req: AsrGetHotWordsRequest): Result<AsrGetHotWordsResponse> =
        call(130, req) { AsrGetHotWordsResponse.fromJson(it) ?: AsrGetHotWordsResponse() }

    /**
     * Index 196, the 197th entry, must hold the getJoinLanding endpoint.
     */
    override suspend fun getJoinLanding(req: ProjectJoinGetJoinLandingRequest): Result<ProjectJoinGetJoinLandingResponse> =
        call(196, req) { ProjectJoinGetJoinLandingResponse.fromJson(it) ?: ProjectJoinGetJoinLandingResponse() }

    /**
     * Index 173, one below updateLocalFileAccess at 174, must hold getLocalFileAccess.
     */
    override suspend fun getLocalFileAccess(req: DesktopGetLocalFileAccessRequest): Result<DesktopGetLocalFileAccessResponse> =
        call(173, req) { DesktopGetLocalFileAccessResponse.fromJson(it) ?: DesktopGetLocalFileAccessResponse() }

    /**
     * Index 12, the 13th entry, must hold the getMailAddressInfo endpoint.
     */
    override suspend fun getMailAddressInfo(req: EmailGetMailAddressInfoRequest): Result<EmailGetMailAddressInfoResponse> =
        call(12, req) { EmailGetMailAddressInfoResponse.fromJson(it) ?: EmailGetMailAddressInfoResponse() }

    /**
     * Index 8, the ninth entry, must hold the getMainSession endpoint.
     */
    override suspend fun getMainSession(req: SessionGetMainSessionRequest): Result<SessionGetMainSessionResponse> =
        call(8, req) { SessionGetMainSessionResponse.fromJson(it) ?: SessionGetMainSessionResponse() }

    /**
     * Index 259, the 260th entry, must hold the getMcpTemplate endpoint.
     */
    override suspend fun getMcpTemplate(req: McpTemplateGetMcpTemplateRequest): Result<McpTemplateGetMcpTemplateResponse> =
        call(259, req) { McpTemplateGetMcpTemplateResponse.fromJson(it) ?: McpTemplateGetMcpTemplateResponse() }

    /**
     * Index 190, the 191st entry, must hold the getMessageReactionConfig endpoint.
     */
    override suspend fun getMessageReactionConfig(req: MessageGetMessageReactionConfigRequest): Result<MessageGetMessageReactionConfigResponse> =
        call(190, req) { MessageGetMessageReactionConfigResponse.fromJson(it) ?: MessageGetMessageReactionConfigResponse() }

    /**
     * Index 70, the 71st entry, must hold the getMessageShare endpoint.
     */
    override suspend fun getMessageShare(req: MessageGetMessageShareRequest): Result<MessageGetMessageShareResponse> =
        call(70, req) { MessageGetMessageShareResponse.fromJson(it) ?: MessageGetMessageShareResponse() }

    /**
     * Index 29, the 30th entry, must hold the getMobileSTSCredentials endpoint.
     */
    override suspend fun getMobileSTSCredentials(req: CozeClawGatewayMobileGetMobileSTSCredentialsRequest): Result<CozeClawGatewayMobileGetMobileSTSCredentialsResponse> =
        call(29, req) { CozeClawGatewayMobileGetMobileSTSCredentialsResponse.fromJson(it) ?: CozeClawGatewayMobileGetMobileSTSCredentialsResponse() }

    /**
     * Index 264, the 265th entry, must hold the getMobileTakeoverDeadline endpoint.
     */
    override suspend fun getMobileTakeoverDeadline(req: CozeClawGatewayMobileGetMobileTakeoverDeadlineRequest): Result<CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse> =
        call(264, req) { CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse.fromJson(it) ?: CozeClawGatewayMobileGetMobileTakeoverDeadlineResponse() }

    /**
     * Index 71, the 72nd entry, must hold the getModelConfig endpoint.
     */
    override suspend fun getModelConfig(req: ResourceGetModelConfigRequest): Result<ResourceGetModelConfigResponse> =
        call(71, req) { ResourceGetModelConfigResponse.fromJson(it) ?: ResourceGetModelConfigResponse() }

    /**
     * Index 131, the 132nd entry, must hold the getModelList endpoint.
     */
    override suspend fun getModelList(req: ResourceGetModelListRequest): Result<ResourceGetModelListResponse> =
        call(131, req) { ResourceGetModelListResponse.fromJson(it) ?: ResourceGetModelListResponse() }

    /**
     * Index 346, the 347th entry, must hold the getMultimodalModelCatalog endpoint.
     */
    override suspend fun getMultimodalModelCatalog(req: ResourceGetMultimodalModelCatalogRequest): Result<ResourceGetMultimodalModelCatalogResponse> =
        call(346, req) { ResourceGetMultimodalModelCatalogResponse.fromJson(it) ?: ResourceGetMultimodalModelCatalogResponse() }

    /**
     * Index 247, the 248th entry, must hold the getMultimodalModels endpoint.
     */
    override suspend fun getMultimodalModels(req: ResourceGetMultimodalModelsRequest): Result<ResourceGetMultimodalModelsResponse> =
        call(247, req) { ResourceGetMultimodalModelsResponse.fromJson(it) ?: ResourceGetMultimodalModelsResponse() }

    /**
     * Index 112, the 113th entry, must hold the getPairResult endpoint.
     */
    override suspend fun getPairResult(req: CozeAgentGetPairResultRequest): Result<CozeAgentGetPairResultResponse> =
        call(112, req) { CozeAgentGetPairResultResponse.fromJson(it) ?: CozeAgentGetPairResultResponse() }

    /**
     * Index 192, the 193rd entry, must hold the getPcClientUsageStatus endpoint.
     */
    override suspend fun getPcClientUsageStatus(req: UserGetPcClientUsageStatusRequest): Result<UserGetPcClientUsageStatusResponse> =
        call(192, req) { UserGetPcClientUsageStatusResponse.fromJson(it) ?: UserGetPcClientUsageStatusResponse() }

    /**
     * Index 337, the 338th entry, must hold the getPluginSessionId endpoint.
     */
    override suspend fun getPluginSessionId(req: PluginGetPluginSessionIdRequest): Result<PluginGetPluginSessionIdResponse> =
        call(337, req) { PluginGetPluginSessionIdResponse.fromJson(it) ?: PluginGetPluginSessionIdResponse() }

    /**
     * Index 354, one below markPresetAgentClicked at 355, must hold getPresetAgentClickStatus.
     */
    override suspend fun getPresetAgentClickStatus(req: OnboardingGetPresetAgentClickStatusRequest): Result<OnboardingGetPresetAgentClickStatusResponse> =
        call(354, req) { OnboardingGetPresetAgentClickStatusResponse.fromJson(it) ?: OnboardingGetPresetAgentClickStatusResponse() }

    /**
     * Index 350, the 351st entry, must hold the getProjectBanner endpoint.
     */
    override suspend fun getProjectBanner(req: OnboardingGetProjectBannerRequest): Result<OnboardingGetProjectBannerResponse> =
        call(350, req) { OnboardingGetProjectBannerResponse.fromJson(it) ?: OnboardingGetProjectBannerResponse() }

    /**
     * Index 169, the 170th entry, must hold the getProjectByClawID endpoint.
     */
    override suspend fun getProjectByClawID(req: ProjectGetProjectByClawIDRequest): Result<ProjectGetProjectByClawIDResponse> =
        call(169, req) { ProjectGetProjectByClawIDResponse.fromJson(it) ?: ProjectGetProjectByClawIDResponse() }

    /**
     * Index 226, the 227th entry, must hold the getProjectFileContent endpoint.
     */
    override suspend fun getProjectFileContent(req: FileGetProjectFileContentRequest): Result<FileGetProjectFileContentResponse> =
        call(226, req) { FileGetProjectFileContentResponse.fromJson(it) ?: FileGetProjectFileContentResponse() }

    /**
     * Index 141, the 142nd entry, must hold the getProjectInfo endpoint.
     */
    override suspend fun getProjectInfo(req: ProjectGetProjectInfoRequest): Result<ProjectGetProjectInfoResponse> =
        call(141, req) { ProjectGetProjectInfoResponse.fromJson(it) ?: ProjectGetProjectInfoResponse() }

    /**
     * Index 147, the 148th entry, must hold the getProjectMembers endpoint.
     */
    override suspend fun getProjectMembers(req: ProjectMemberGetProjectMembersRequest): Result<ProjectMemberGetProjectMembersResponse> =
        call(147, req) { ProjectMemberGetProjectMembersResponse.fromJson(it) ?: ProjectMemberGetProjectMembersResponse() }

    /**
     * Index 207, the 208th entry, must hold the getProjectStatus endpoint.
     */
    override suspend fun getProjectStatus(req: ProjectGetProjectStatusRequest): Result<ProjectGetProjectStatusResponse> =
        call(207, req) { ProjectGetProjectStatusResponse.fromJson(it) ?: ProjectGetProjectStatusResponse() }

    /**
     * Index 19, the 20th entry, must hold the getRecentFiles endpoint.
     */
    override suspend fun getRecentFiles(req: FileGetRecentFilesRequest): Result<FileGetRecentFilesResponse> =
        call(19, req) { FileGetRecentFilesResponse.fromJson(it) ?: FileGetRecentFilesResponse() }

    /**
     * Index 62, the 63rd entry, must hold the getSandboxToken endpoint.
     */
    override suspend fun getSandboxToken(req: BrowserUseGetSandboxTokenRequest): Result<BrowserUseGetSandboxTokenResponse> =
        call(62, req) { BrowserUseGetSandboxTokenResponse.fromJson(it) ?: BrowserUseGetSandboxTokenResponse() }

    /**
     * Index 28, the 29th entry, must hold the getSessionInfo endpoint.
     */
    override suspend fun getSessionInfo(req: SessionGetSessionInfoRequest): Result<SessionGetSessionInfoResponse> =
        call(28, req) { SessionGetSessionInfoResponse.fromJson(it) ?: SessionGetSessionInfoResponse() }

    /**
     * Index 184, the 185th entry, must hold the getSkillEnvs endpoint.
     */
    override suspend fun getSkillEnvs(req: SkillGetSkillEnvsRequest): Result<SkillGetSkillEnvsResponse> =
        call(184, req) { SkillGetSkillEnvsResponse.fromJson(it) ?: SkillGetSkillEnvsResponse() }

    /**
     * Index 88, the 89th entry, must hold the getStorageUsage endpoint.
     */
    override suspend fun getStorageUsage(req: ResourceGetStorageUsageRequest): Result<ResourceGetStorageUsageResponse> =
        call(88, req) { ResourceGetStorageUsageResponse.fromJson(it) ?: ResourceGetStorageUsageResponse() }

    /**
     * Index 342, the 343rd entry, must hold the getTODOList endpoint.
     */
    override suspend fun getTODOList(req: SessionGetTODOListRequest): Result<SessionGetTODOListResponse> =
        call(342, req) { SessionGetTODOListResponse.fromJson(it) ?: SessionGetTODOListResponse() }

    /**
     * Index 16, the 17th entry, must hold the getUrl endpoint.
     */
    override suspend fun getUrl(req: ResourceGetUrlRequest): Result<ResourceGetUrlResponse> =
        call(16, req) { ResourceGetUrlResponse.fromJson(it) ?: ResourceGetUrlResponse() }

    /**
     * Index 17, the 18th entry, must hold the getUserClawInfo endpoint.
     */
    override suspend fun getUserClawInfo(req: ClawGetUserClawInfoRequest): Result<ClawGetUserClawInfoResponse> =
        call(17, req) { ClawGetUserClawInfoResponse.fromJson(it) ?: ClawGetUserClawInfoResponse() }

    /**
     * Index 253, the 254th entry, must hold the getUserMcp endpoint.
     */
    override suspend fun getUserMcp(req: McpUserGetUserMcpRequest): Result<McpUserGetUserMcpResponse> =
        call(253, req) { McpUserGetUserMcpResponse.fromJson(it) ?: McpUserGetUserMcpResponse() }

    /**
     * Index 266, one past updateUserSetting at 265, must hold getUserSetting.
     */
    override suspend fun getUserSetting(req: UserGetUserSettingRequest): Result<UserGetUserSettingResponse> =
        call(266, req) { UserGetUserSettingResponse.fromJson(it) ?: UserGetUserSettingResponse() }

    /**
     * Index 270, the 271st entry, must hold the getVideoConfig endpoint.
     */
    override suspend fun getVideoConfig(req: CozeClawGatewayVideoGetVideoConfigRequest): Result<CozeClawGatewayVideoGetVideoConfigResponse> =
        call(270, req) { CozeClawGatewayVideoGetVideoConfigResponse.fromJson(it) ?: CozeClawGatewayVideoGetVideoConfigResponse() }

    /**
     * Index 47 must hold getWebUrl, which is distinct from getUrl at 16.
     */
    override suspend fun getWebUrl(req: ResourceGetWebUrlRequest): Result<ResourceGetWebUrlResponse> =
        call(47, req) { ResourceGetWebUrlResponse.fromJson(it) ?: ResourceGetWebUrlResponse() }

    /**
     * Index 349, the 350th entry, must hold the getWorkspaceJoinLanding endpoint.
     */
    override suspend fun getWorkspaceJoinLanding(req: WorkspaceJoinGetWorkspaceJoinLandingRequest): Result<WorkspaceJoinGetWorkspaceJoinLandingResponse> =
        call(349, req) { WorkspaceJoinGetWorkspaceJoinLandingResponse.fromJson(it) ?: WorkspaceJoinGetWorkspaceJoinLandingResponse() }

    /**
     * Index 195, between applyJoinProject and getJoinLanding, must hold handleJoinApply.
     */
    override suspend fun handleJoinApply(req: ProjectJoinHandleJoinApplyRequest): Result<ProjectJoinHandleJoinApplyResponse> =
        call(195, req) { ProjectJoinHandleJoinApplyResponse.fromJson(it) ?: ProjectJoinHandleJoinApplyResponse() }

    /**
     * Index 336, the 337th entry, must hold the insertShellPermissions endpoint.
     */
    override suspend fun insertShellPermissions(req: PermissionInsertShellPermissionsRequest): Result<PermissionInsertShellPermissionsResponse> =
        call(336, req) { PermissionInsertShellPermissionsResponse.fromJson(it) ?: PermissionInsertShellPermissionsResponse() }

    /**
     * Index 65, the 66th entry, must hold the intentRecognition endpoint.
     */
    override suspend fun intentRecognition(req: ImageIntentRecognitionRequest): Result<ImageIntentRecognitionResponse> =
        call(65, req) { ImageIntentRecognitionResponse.fromJson(it) ?: ImageIntentRecognitionResponse() }

    /**
     * Index 97, the 98th entry, must hold the inviteProjectUser endpoint.
     */
    override suspend fun inviteProjectUser(req: ProjectInviteInviteProjectUserRequest): Result<ProjectInviteInviteProjectUserResponse> =
        call(97, req) { ProjectInviteInviteProjectUserResponse.fromJson(it) ?: ProjectInviteInviteProjectUserResponse() }

    /**
     * Index 102, the 103rd entry, must hold the leaveProject endpoint.
     */
    override suspend fun leaveProject(req: ProjectMemberLeaveProjectRequest): Result<ProjectMemberLeaveProjectResponse> =
        call(102, req) { ProjectMemberLeaveProjectResponse.fromJson(it) ?: ProjectMemberLeaveProjectResponse() }

    /**
     * Index 245, the 246th entry, must hold the listAgentAvailableModels endpoint.
     */
    override suspend fun listAgentAvailableModels(req: CozeAgentListAgentAvailableModelsRequest): Result<CozeAgentListAgentAvailableModelsResponse> =
        call(245, req) { CozeAgentListAgentAvailableModelsResponse.fromJson(it) ?: CozeAgentListAgentAvailableModelsResponse() }

    /**
     * Index 254, the 255th entry, must hold the listAgentByAsset endpoint.
     */
    override suspend fun listAgentByAsset(req: McpAgentListAgentByAssetRequest): Result<McpAgentListAgentByAssetResponse> =
        call(254, req) { McpAgentListAgentByAssetResponse.fromJson(it) ?: McpAgentListAgentByAssetResponse() }

    /**
     * Index 303, the 304th entry, must hold the listAgentCandidates endpoint.
     */
    override suspend fun listAgentCandidates(req: OnboardingListAgentCandidatesRequest): Result<OnboardingListAgentCandidatesResponse> =
        call(303, req) { OnboardingListAgentCandidatesResponse.fromJson(it) ?: OnboardingListAgentCandidatesResponse() }

    /**
     * Index 250, the 251st entry, must hold the listAgentMcp endpoint.
     */
    override suspend fun listAgentMcp(req: McpAgentListAgentMcpRequest): Result<McpAgentListAgentMcpResponse> =
        call(250, req) { McpAgentListAgentMcpResponse.fromJson(it) ?: McpAgentListAgentMcpResponse() }

    /**
     * Index 149, the 150th entry, must hold the listAgents endpoint.
     */
    override suspend fun listAgents(req: CozeAgentListAgentsRequest): Result<CozeAgentListAgentsResponse> =
        call(149, req) { CozeAgentListAgentsResponse.fromJson(it) ?: CozeAgentListAgentsResponse() }

    /**
     * Index 211, one past getAgentsMD at 210, must hold listAgentsMDHistory.
     */
    override suspend fun listAgentsMDHistory(req: AgentsMdListAgentsMDHistoryRequest): Result<AgentsMdListAgentsMDHistoryResponse> =
        call(211, req) { AgentsMdListAgentsMDHistoryResponse.fromJson(it) ?: AgentsMdListAgentsMDHistoryResponse() }

    /**
     * Index 108, the 109th entry, must hold the listBackgroundSession endpoint.
     */
    override suspend fun listBackgroundSession(req: SessionListBackgroundSessionRequest): Result<SessionListBackgroundSessionResponse> =
        call(108, req) { SessionListBackgroundSessionResponse.fromJson(it) ?: SessionListBackgroundSessionResponse() }

    /**
     * Index 344, the 345th entry, must hold the listBackgroundTaskMessages endpoint.
     */
    override suspend fun listBackgroundTaskMessages(req: BackgroundTaskListTaskMessagesRequest): Result<BackgroundTaskListTaskMessagesResponse> =
        call(344, req) { BackgroundTaskListTaskMessagesResponse.fromJson(it) ?: BackgroundTaskListTaskMessagesResponse() }

    /**
     * Index 352, the 353rd entry, must hold the listBackgroundTasks endpoint.
     */
    override suspend fun listBackgroundTasks(req: BackgroundTaskListTasksRequest): Result<BackgroundTaskListTasksResponse> =
        call(352, req) { BackgroundTaskListTasksResponse.fromJson(it) ?: BackgroundTaskListTasksResponse() }

    /**
     * Index 64, the 65th entry, must hold the listBrowserUseMessage endpoint.
     */
    override suspend fun listBrowserUseMessage(req: BrowserUseListBrowserUseMessageRequest): Result<BrowserUseListBrowserUseMessageResponse> =
        call(64, req) { BrowserUseListBrowserUseMessageResponse.fromJson(it) ?: BrowserUseListBrowserUseMessageResponse() }

    /**
     * Index 15, the 16th entry, must hold the listChannel endpoint.
     */
    override suspend fun listChannel(req: ChannelListChannelRequest): Result<ChannelListChannelResponse> =
        call(15, req) { ChannelListChannelResponse.fromJson(it) ?: ChannelListChannelResponse() }

    /**
     * Index 92, the 93rd entry, must hold the listClaw endpoint.
     */
    override suspend fun listClaw(req: ProjectListClawRequest): Result<ProjectListClawResponse> =
        call(92, req) { ProjectListClawResponse.fromJson(it) ?: ProjectListClawResponse() }

    /**
     * Index 343, the 344th entry, must hold the listComposerMessage endpoint.
     */
    override suspend fun listComposerMessage(req: SessionListComposerMessageRequest): Result<SessionListComposerMessageResponse> =
        call(343, req) { SessionListComposerMessageResponse.fromJson(it) ?: SessionListComposerMessageResponse() }

    /**
     * Index 74, the 75th entry, must hold the listComputer endpoint.
     */
    override suspend fun listComputer(req: CozeClawGatewayComputerListComputerRequest): Result<CozeClawGatewayComputerListComputerResponse> =
        call(74, req) { CozeClawGatewayComputerListComputerResponse.fromJson(it) ?: CozeClawGatewayComputerListComputerResponse() }

    /**
     * Index 91, the 92nd entry, must hold the listComputerTask endpoint.
     */
    override suspend fun listComputerTask(req: CozeClawGatewayComputerListComputerTaskRequest): Result<CozeClawGatewayComputerListComputerTaskResponse> =
        call(91, req) { CozeClawGatewayComputerListComputerTaskResponse.fromJson(it) ?: CozeClawGatewayComputerListComputerTaskResponse() }

    /**
     * Index 137, the 138th entry, must hold the listConversation endpoint.
     */
    override suspend fun listConversation(req: ConversationListConversationRequest): Result<ConversationListConversationResponse> =
        call(137, req) { ConversationListConversationResponse.fromJson(it) ?: ConversationListConversationResponse() }

    /**
     * Index 290 must hold listConversationV35, with V35 types separate from listConversation at
     * 137.
     */
    override suspend fun listConversationV35(req: ConversationListConversationV35Request): Result<ConversationListConversationV35Response> =
        call(290, req) { ConversationListConversationV35Response.fromJson(it) ?: ConversationListConversationV35Response() }

    /**
     * Index 145, the 146th entry, must hold the listDesktop endpoint.
     */
    override suspend fun listDesktop(req: DesktopListDesktopRequest): Result<DesktopListDesktopResponse> =
        call(145, req) { DesktopListDesktopResponse.fromJson(it) ?: DesktopListDesktopResponse() }

    /**
     * Index 205, the 206th entry, must hold the listDesktopAgents endpoint.
     */
    override suspend fun listDesktopAgents(req: DesktopListDesktopAgentsRequest): Result<DesktopListDesktopAgentsResponse> =
        call(205, req) { DesktopListDesktopAgentsResponse.fromJson(it) ?: DesktopListDesktopAgentsResponse() }

    /**
     * Index 127, the 128th entry, must hold the listDeviceAgents endpoint.
     */
    override suspend fun listDeviceAgents(req: AgentDeviceBindingListDeviceAgentsRequest): Result<AgentDeviceBindingListDeviceAgentsResponse> =
        call(127, req) { AgentDeviceBindingListDeviceAgentsResponse.fromJson(it) ?: AgentDeviceBindingListDeviceAgentsResponse() }

    /**
     * Index 331 returns the same response type as listHotTopics and listRecommendedTopics, so only
     * this index keeps the three calls apart.
     */
    override suspend fun listEmptyScreenTopics(req: TopicRecommendationListEmptyScreenTopicsRequest): Result<TopicRecommendationTopicRecommendationResponse> =
        call(331, req) { TopicRecommendationTopicRecommendationResponse.fromJson(it) ?: TopicRecommendationTopicRecommendationResponse() }

    /**
     * Index 22, the 23rd entry, must hold the listFiles endpoint.
     */
    override suspend fun listFiles(req: FileListFilesRequest): Result<FileListFilesResponse> =
        call(22, req) { FileListFilesResponse.fromJson(it) ?: FileListFilesResponse() }

    /**
     * Index 330 sits between listRecommendedTopics at 329 and listEmptyScreenTopics at 331, which
     * share its response type.
     */
    override suspend fun listHotTopics(req: TopicRecommendationListHotTopicsRequest): Result<TopicRecommendationTopicRecommendationResponse> =
        call(330, req) { TopicRecommendationTopicRecommendationResponse.fromJson(it) ?: TopicRecommendationTopicRecommendationResponse() }

    /**
     * Index 104, the 105th entry, must hold the listInvitedProject endpoint.
     */
    override suspend fun listInvitedProject(req: ProjectInviteListInvitedProjectRequest): Result<ProjectInviteListInvitedProjectResponse> =
        call(104, req) { ProjectInviteListInvitedProjectResponse.fromJson(it) ?: ProjectInviteListInvitedProjectResponse() }

    /**
     * Index 348, the 349th entry, must hold the listInvitedWorkspace endpoint.
     */
    override suspend fun listInvitedWorkspace(req: ProjectInviteListInvitedWorkspaceRequest): Result<ProjectInviteListInvitedWorkspaceResponse> =
        call(348, req) { ProjectInviteListInvitedWorkspaceResponse.fromJson(it) ?: ProjectInviteListInvitedWorkspaceResponse() }

    /**
     * Index 193, the 194th entry, must hold the listJoinApplies endpoint.
     */
    override suspend fun listJoinApplies(req: ProjectJoinListJoinAppliesRequest): Result<ProjectJoinListJoinAppliesResponse> =
        call(193, req) { ProjectJoinListJoinAppliesResponse.fromJson(it) ?: ProjectJoinListJoinAppliesResponse() }

    /**
     * Index 263, the 264th entry, must hold the listMcpTemplate endpoint.
     */
    override suspend fun listMcpTemplate(req: McpTemplateListMcpTemplateRequest): Result<McpTemplateListMcpTemplateResponse> =
        call(263, req) { McpTemplateListMcpTemplateResponse.fromJson(it) ?: McpTemplateListMcpTemplateResponse() }

    /**
     * Index 0 is the first entry of ClawApiContract.endpoints and must be listMessage.
     */
    override suspend fun listMessage(req: MessageListMessageRequest): Result<MessageListMessageResponse> =
        call(0, req) { MessageListMessageResponse.fromJson(it) ?: MessageListMessageResponse() }

    /**
     * Index 34, the 35th entry, must hold the listMobile endpoint.
     */
    override suspend fun listMobile(req: CozeClawGatewayMobileListMobileRequest): Result<CozeClawGatewayMobileListMobileResponse> =
        call(34, req) { CozeClawGatewayMobileListMobileResponse.fromJson(it) ?: CozeClawGatewayMobileListMobileResponse() }

    /**
     * Index 30, the 31st entry, must hold the listMobileTask endpoint.
     */
    override suspend fun listMobileTask(req: CozeClawGatewayMobileListMobileTaskRequest): Result<CozeClawGatewayMobileListMobileTaskResponse> =
        call(30, req) { CozeClawGatewayMobileListMobileTaskResponse.fromJson(it) ?: CozeClawGatewayMobileListMobileTaskResponse() }

    /**
     * Index 307, the 308th entry, must hold the listNewTasks endpoint.
     */
    override suspend fun listNewTasks(req: NewTasksListNewTasksRequest): Result<NewTasksListNewTasksResponse> =
        call(307, req) { NewTasksListNewTasksResponse.fromJson(it) ?: NewTasksListNewTasksResponse() }

    /**
     * Index 292, the 293rd entry, must hold the listOnlineDevices endpoint.
     */
    override suspend fun listOnlineDevices(req: ExecutionDeviceListOnlineDevicesRequest): Result<ExecutionDeviceListOnlineDevicesResponse> =
        call(292, req) { ExecutionDeviceListOnlineDevicesResponse.fromJson(it) ?: ExecutionDeviceListOnlineDevicesResponse() }

    /**
     * Index 164, the 165th entry, must hold the listPermission endpoint.
     */
    override suspend fun listPermission(req: PermissionListPermissionRequest): Result<PermissionListPermissionResponse> =
        call(164, req) { PermissionListPermissionResponse.fromJson(it) ?: PermissionListPermissionResponse() }

    /**
     * Index 2, the third entry, must hold the listProcess endpoint.
     */
    override suspend fun listProcess(req: ProcessListProcessRequest): Result<ProcessListProcessResponse> =
        call(2, req) { ProcessListProcessResponse.fromJson(it) ?: ProcessListProcessResponse() }

    /**
     * Index 93, the 94th entry, must hold the listProject endpoint.
     */
    override suspend fun listProject(req: ProjectListProjectRequest): Result<ProjectListProjectResponse> =
        call(93, req) { ProjectListProjectResponse.fromJson(it) ?: ProjectListProjectResponse() }

    /**
     * Index 157, the 158th entry, must hold the listProjectFiles endpoint.
     */
    override suspend fun listProjectFiles(req: FileListProjectFilesRequest): Result<FileListProjectFilesResponse> =
        call(157, req) { FileListProjectFilesResponse.fromJson(it) ?: FileListProjectFilesResponse() }

    /**
     * Index 105, the 106th entry, must hold the listProjectInvitee endpoint.
     */
    override suspend fun listProjectInvitee(req: ProjectInviteListProjectInviteeRequest): Result<ProjectInviteListProjectInviteeResponse> =
        call(105, req) { ProjectInviteListProjectInviteeResponse.fromJson(it) ?: ProjectInviteListProjectInviteeResponse() }

    /**
     * Index 183, the 184th entry, must hold the listRecentInvitees endpoint.
     */
    override suspend fun listRecentInvitees(req: ProjectInviteListRecentInviteesRequest): Result<ProjectInviteListRecentInviteesResponse> =
        call(183, req) { ProjectInviteListRecentInviteesResponse.fromJson(it) ?: ProjectInviteListRecentInviteesResponse() }

    /**
     * Index 329 shares its response type with indices 330 and 331, so an index mix-up here would
     * still compile and parse.
     */
    override suspend fun listRecommendedTopics(req: TopicRecommendationListRecommendedTopicsRequest): Result<TopicRecommendationTopicRecommendationResponse> =
        call(329, req) { TopicRecommendationTopicRecommendationResponse.fromJson(it) ?: TopicRecommendationTopicRecommendationResponse() }

    /**
     * Index 1, the second entry, must hold the listSession endpoint.
     */
    override suspend fun listSession(req: SessionListSessionRequest): Result<SessionListSessionResponse> =
        call(1, req) { SessionListSessionResponse.fromJson(it) ?: SessionListSessionResponse() }

    /**
     * Index 139, the 140th entry, must hold the listSessionConversation endpoint.
     */
    override suspend fun listSessionConversation(req: SessionConversationListSessionConversationRequest): Result<SessionConversationListSessionConversationResponse> =
        call(139, req) { SessionConversationListSessionConversationResponse.fromJson(it) ?: SessionConversationListSessionConversationResponse() }

    /**
     * Index 310, the 311th entry, must hold the listShellPermissions endpoint.
     */
    override suspend fun listShellPermissions(req: PermissionListShellPermissionsRequest): Result<PermissionListShellPermissionsResponse> =
        call(310, req) { PermissionListShellPermissionsResponse.fromJson(it) ?: PermissionListShellPermissionsResponse() }

    /**
     * Index 273, the 274th entry, must hold the listSnapshots endpoint.
     */
    override suspend fun listSnapshots(req: VideoVolcProxyListSnapshotsRequest): Result<VideoVolcProxyListSnapshotsResponse> =
        call(273, req) { VideoVolcProxyListSnapshotsResponse.fromJson(it) ?: VideoVolcProxyListSnapshotsResponse() }

    /**
     * Index 312, the 313th entry, must hold the listTask endpoint.
     */
    override suspend fun listTask(req: TaskListTaskRequest): Result<TaskListTaskResponse> =
        call(312, req) { TaskListTaskResponse.fromJson(it) ?: TaskListTaskResponse() }

    /**
     * Index 313, one past listTask, must hold listTaskEvent.
     */
    override suspend fun listTaskEvent(req: TaskListTaskEventRequest): Result<TaskListTaskEventResponse> =
        call(313, req) { TaskListTaskEventResponse.fromJson(it) ?: TaskListTaskEventResponse() }

    /**
     * Index 251, the 252nd entry, must hold the listUserMcp endpoint.
     */
    override suspend fun listUserMcp(req: McpUserListUserMcpRequest): Result<McpUserListUserMcpResponse> =
        call(251, req) { McpUserListUserMcpResponse.fromJson(it) ?: McpUserListUserMcpResponse() }

    /**
     * Index 314, the 315th entry, must hold the listVideoFile endpoint.
     */
    override suspend fun listVideoFile(req: FileListVideoFileRequest): Result<FileListVideoFileResponse> =
        call(314, req) { FileListVideoFileResponse.fromJson(it) ?: FileListVideoFileResponse() }

    /**
     * Index 82, the 83rd entry, must hold the listVideoTask endpoint.
     */
    override suspend fun listVideoTask(req: CozeClawGatewayVideoListVideoTaskRequest): Result<CozeClawGatewayVideoListVideoTaskResponse> =
        call(82, req) { CozeClawGatewayVideoListVideoTaskResponse.fromJson(it) ?: CozeClawGatewayVideoListVideoTaskResponse() }

    /**
     * Index 234, the 235th entry, must hold the listVoiceprints endpoint.
     */
    override suspend fun listVoiceprints(req: VoiceprintListVoiceprintsRequest): Result<VoiceprintListVoiceprintsResponse> =
        call(234, req) { VoiceprintListVoiceprintsResponse.fromJson(it) ?: VoiceprintListVoiceprintsResponse() }

    /**
     * Index 325, the 326th entry, must hold the listWorkspace endpoint.
     */
    override suspend fun listWorkspace(req: WorkspaceListWorkspaceRequest): Result<WorkspaceListWorkspaceResponse> =
        call(325, req) { WorkspaceListWorkspaceResponse.fromJson(it) ?: WorkspaceListWorkspaceResponse() }

    /**
     * Index 203 lies in the listen run 198 to 204 and must be listenGetCurrentMeeting.
     */
    override suspend fun listenGetCurrentMeeting(req: ListenGetCurrentMeetingRequest): Result<ListenGetCurrentMeetingResponse> =
        call(203, req) { ListenGetCurrentMeetingResponse.fromJson(it) ?: ListenGetCurrentMeetingResponse() }

    /**
     * Index 204 closes the listen run and must be listenGetMeeting.
     */
    override suspend fun listenGetMeeting(req: ListenGetMeetingRequest): Result<ListenGetMeetingResponse> =
        call(204, req) { ListenGetMeetingResponse.fromJson(it) ?: ListenGetMeetingResponse() }

    /**
     * Index 202, the 203rd entry, must hold the listenMarkMeeting endpoint.
     */
    override suspend fun listenMarkMeeting(req: ListenMarkMeetingRequest): Result<ListenMarkMeetingResponse> =
        call(202, req) { ListenMarkMeetingResponse.fromJson(it) ?: ListenMarkMeetingResponse() }

    /**
     * Index 199, the 200th entry, must hold the listenPauseMeeting endpoint.
     */
    override suspend fun listenPauseMeeting(req: ListenPauseMeetingRequest): Result<ListenPauseMeetingResponse> =
        call(199, req) { ListenPauseMeetingResponse.fromJson(it) ?: ListenPauseMeetingResponse() }

    /**
     * Index 201, the 202nd entry, must hold the listenResumeMeeting endpoint.
     */
    override suspend fun listenResumeMeeting(req: ListenResumeMeetingRequest): Result<ListenResumeMeetingResponse> =
        call(201, req) { ListenResumeMeetingResponse.fromJson(it) ?: ListenResumeMeetingResponse() }

    /**
     * Index 200, the 201st entry, must hold the listenStartMeeting endpoint.
     */
    override suspend fun listenStartMeeting(req: ListenStartMeetingRequest): Result<ListenStartMeetingResponse> =
        call(200, req) { ListenStartMeetingResponse.fromJson(it) ?: ListenStartMeetingResponse() }

    /**
     * Index 198 opens the listen run and must be listenStopMeeting.
     */
    override suspend fun listenStopMeeting(req: ListenStopMeetingRequest): Result<ListenStopMeetingResponse> =
        call(198, req) { ListenStopMeetingResponse.fromJson(it) ?: ListenStopMeetingResponse() }

    /**
     * Index 186 must hold this batch form of getAgentPermissionMode at 185.
     */
    override suspend fun mGetAgentPermissionMode(req: CozeAgentMGetAgentPermissionModeRequest): Result<CozeAgentMGetAgentPermissionModeResponse> =
        call(186, req) { CozeAgentMGetAgentPermissionModeResponse.fromJson(it) ?: CozeAgentMGetAgentPermissionModeResponse() }

    /**
     * Index 168, the 169th entry, must hold the mGetConversation endpoint.
     */
    override suspend fun mGetConversation(req: ConversationMGetConversationRequest): Result<ConversationMGetConversationResponse> =
        call(168, req) { ConversationMGetConversationResponse.fromJson(it) ?: ConversationMGetConversationResponse() }

    /**
     * Index 315, the 316th entry, must hold the mGetMcpTemplateRaw endpoint.
     */
    override suspend fun mGetMcpTemplateRaw(req: McpTemplateMGetMcpTemplateRawRequest): Result<McpTemplateMGetMcpTemplateRawResponse> =
        call(315, req) { McpTemplateMGetMcpTemplateRawResponse.fromJson(it) ?: McpTemplateMGetMcpTemplateRawResponse() }

    /**
     * Index 52, the 53rd entry, must hold the mGetMessage endpoint.
     */
    override suspend fun mGetMessage(req: MessageMGetMessageRequest): Result<MessageMGetMessageResponse> =
        call(52, req) { MessageMGetMessageResponse.fromJson(it) ?: MessageMGetMessageResponse() }

    /**
     * Index 327, the 328th entry, must hold the mGetWorkspace endpoint.
     */
    override suspend fun mGetWorkspace(req: WorkspaceMGetWorkspaceRequest): Result<WorkspaceMGetWorkspaceResponse> =
        call(327, req) { WorkspaceMGetWorkspaceResponse.fromJson(it) ?: WorkspaceMGetWorkspaceResponse() }

    /**
     * Index 355, the 356th entry, must hold the markPresetAgentClicked endpoint.
     */
    override suspend fun markPresetAgentClicked(req: OnboardingMarkPresetAgentClickedRequest): Result<OnboardingMarkPresetAgentClickedResponse> =
        call(355, req) { OnboardingMarkPresetAgentClickedResponse.fromJson(it) ?: OnboardingMarkPresetAgentClickedResponse() }

    /**
     * Index 135, the 136th entry, must hold the messageCardAction endpoint.
     */
    override suspend fun messageCardAction(req: MessageCardMessageCardActionRequest): Result<MessageCardMessageCardActionResponse> =
        call(135, req) { MessageCardMessageCardActionResponse.fromJson(it) ?: MessageCardMessageCardActionResponse() }

    /**
     * Index 89, the 90th entry, must hold the mobileScreenShot endpoint.
     */
    override suspend fun mobileScreenShot(req: CozeClawGatewayMobileMobileScreenShotRequest): Result<CozeClawGatewayMobileMobileScreenShotResponse> =
        call(89, req) { CozeClawGatewayMobileMobileScreenShotResponse.fromJson(it) ?: CozeClawGatewayMobileMobileScreenShotResponse() }

    /**
     * Index 308, one past listNewTasks, must hold newTasksActionReport.
     */
    override suspend fun newTasksActionReport(req: NewTasksNewTasksActionReportRequest): Result<NewTasksNewTasksActionReportResponse> =
        call(308, req) { NewTasksNewTasksActionReportResponse.fromJson(it) ?: NewTasksNewTasksActionReportResponse() }

    /**
     * Index 334, the 335th entry, must hold the onClickAgentIntroductionCard endpoint.
     */
    override suspend fun onClickAgentIntroductionCard(req: NewTasksOnClickAgentIntroductionCardRequest): Result<NewTasksOnClickAgentIntroductionCardResponse> =
        call(334, req) { NewTasksOnClickAgentIntroductionCardResponse.fromJson(it) ?: NewTasksOnClickAgentIntroductionCardResponse() }

    /**
     * Index 304, the 305th entry, must hold the onboardingStatus endpoint.
     */
    override suspend fun onboardingStatus(req: OnboardingOnboardingStatusRequest): Result<OnboardingOnboardingStatusResponse> =
        call(304, req) { OnboardingOnboardingStatusResponse.fromJson(it) ?: OnboardingOnboardingStatusResponse() }

    /**
     * Index 63, the 64th entry, must hold the operateBrowserUse endpoint.
     */
    override suspend fun operateBrowserUse(req: BrowserUseOperateBrowserUseRequest): Result<BrowserUseOperateBrowserUseResponse> =
        call(63, req) { BrowserUseOperateBrowserUseResponse.fromJson(it) ?: BrowserUseOperateBrowserUseResponse() }

    /**
     * Index 76, the 77th entry, must hold the operateComputer endpoint.
     */
    override suspend fun operateComputer(req: CozeClawGatewayComputerOperateComputerRequest): Result<CozeClawGatewayComputerOperateComputerResponse> =
        call(76, req) { CozeClawGatewayComputerOperateComputerResponse.fromJson(it) ?: CozeClawGatewayComputerOperateComputerResponse() }

    /**
     * Index 90, the 91st entry, must hold the operateComputerTask endpoint.
     */
    override suspend fun operateComputerTask(req: CozeClawGatewayComputerOperateComputerTaskRequest): Result<CozeClawGatewayComputerOperateComputerTaskResponse> =
        call(90, req) { CozeClawGatewayComputerOperateComputerTaskResponse.fromJson(it) ?: CozeClawGatewayComputerOperateComputerTaskResponse() }

    /**
     * Index 299, the 300th entry, must hold the operateConversations endpoint.
     */
    override suspend fun operateConversations(req: SessionOperateConversationsRequest): Result<SessionOperateConversationsResponse> =
        call(299, req) { SessionOperateConversationsResponse.fromJson(it) ?: SessionOperateConversationsResponse() }

    /**
     * Index 142, the 143rd entry, must hold the operateDesktop endpoint.
     */
    override suspend fun operateDesktop(req: DesktopOperateDesktopRequest): Result<DesktopOperateDesktopResponse> =
        call(142, req) { DesktopOperateDesktopResponse.fromJson(it) ?: DesktopOperateDesktopResponse() }

    /**
     * Index 38, the 39th entry, must hold the operateMobile endpoint.
     */
    override suspend fun operateMobile(req: CozeClawGatewayMobileOperateMobileRequest): Result<CozeClawGatewayMobileOperateMobileResponse> =
        call(38, req) { CozeClawGatewayMobileOperateMobileResponse.fromJson(it) ?: CozeClawGatewayMobileOperateMobileResponse() }

    /**
     * Index 32, the 33rd entry, must hold the operateMobileTask endpoint.
     */
    override suspend fun operateMobileTask(req: CozeClawGatewayMobileOperateMobileTaskRequest): Result<CozeClawGatewayMobileOperateMobileTaskResponse> =
        call(32, req) { CozeClawGatewayMobileOperateMobileTaskResponse.fromJson(it) ?: CozeClawGatewayMobileOperateMobileTaskResponse() }

    /**
     * Index 165, one past listPermission, must hold operatePermission.
     */
    override suspend fun operatePermission(req: PermissionOperatePermissionRequest): Result<PermissionOperatePermissionResponse> =
        call(165, req) { PermissionOperatePermissionResponse.fromJson(it) ?: PermissionOperatePermissionResponse() }

    /**
     * Index 3, the fourth entry, must hold the operateSession endpoint.
     */
    override suspend fun operateSession(req: SessionOperateSessionRequest): Result<SessionOperateSessionResponse> =
        call(3, req) { SessionOperateSessionResponse.fromJson(it) ?: SessionOperateSessionResponse() }

    /**
     * Index 134, the 135th entry, must hold the operateSessionConversation endpoint.
     */
    override suspend fun operateSessionConversation(req: SessionConversationOperateSessionConversationRequest): Result<SessionConversationOperateSessionConversationResponse> =
        call(134, req) { SessionConversationOperateSessionConversationResponse.fromJson(it) ?: SessionConversationOperateSessionConversationResponse() }

    /**
     * Index 171, the 172nd entry, must hold the operateVideoConversation endpoint.
     */
    override suspend fun operateVideoConversation(req: CozeClawGatewayVideoOperateVideoConversationRequest): Result<CozeClawGatewayVideoOperateVideoConversationResponse> =
        call(171, req) { CozeClawGatewayVideoOperateVideoConversationResponse.fromJson(it) ?: CozeClawGatewayVideoOperateVideoConversationResponse() }

    /**
     * Index 237, the 238th entry, must hold the operateVideoReviewCommentInfo endpoint.
     */
    override suspend fun operateVideoReviewCommentInfo(req: CozeClawGatewayVideoOperateVideoReviewCommentInfoRequest): Result<CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse> =
        call(237, req) { CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse.fromJson(it) ?: CozeClawGatewayVideoOperateVideoReviewCommentInfoResponse() }

    /**
     * Index 81, the 82nd entry, must hold the operateVideoTask endpoint.
     */
    override suspend fun operateVideoTask(req: CozeClawGatewayVideoOperateVideoTaskRequest): Result<CozeClawGatewayVideoOperateVideoTaskResponse> =
        call(81, req) { CozeClawGatewayVideoOperateVideoTaskResponse.fromJson(it) ?: CozeClawGatewayVideoOperateVideoTaskResponse() }

    /**
     * Index 291, the 292nd entry, must hold the operateWorkspace endpoint.
     */
    override suspend fun operateWorkspace(req: WorkspaceOperateWorkspaceRequest): Result<WorkspaceOperateWorkspaceResponse> =
        call(291, req) { WorkspaceOperateWorkspaceResponse.fromJson(it) ?: WorkspaceOperateWorkspaceResponse() }

    /**
     * Index 241, one below applyAgentsMDUpdate at 242, must hold proposeAgentsMDUpdate.
     */
    override suspend fun proposeAgentsMDUpdate(req: AgentsMdProposeAgentsMDUpdateRequest): Result<AgentsMdProposeAgentsMDUpdateResponse> =
        call(241, req) { AgentsMdProposeAgentsMDUpdateResponse.fromJson(it) ?: AgentsMdProposeAgentsMDUpdateResponse() }

    /**
     * Index 295, the 296th entry, must hold the queryFileExtraInfos endpoint.
     */
    override suspend fun queryFileExtraInfos(req: FileQueryFileExtraInfosRequest): Result<FileQueryFileExtraInfosResponse> =
        call(295, req) { FileQueryFileExtraInfosResponse.fromJson(it) ?: FileQueryFileExtraInfosResponse() }

    /**
     * Index 258, the 259th entry, must hold the queryGenResourceStatus endpoint.
     */
    override suspend fun queryGenResourceStatus(req: CozeClawGatewayVideoQueryGenResourceStatusRequest): Result<CozeClawGatewayVideoQueryGenResourceStatusResponse> =
        call(258, req) { CozeClawGatewayVideoQueryGenResourceStatusResponse.fromJson(it) ?: CozeClawGatewayVideoQueryGenResourceStatusResponse() }

    /**
     * Index 159, the 160th entry, must hold the readProjectFile endpoint.
     */
    override suspend fun readProjectFile(req: FileReadProjectFileRequest): Result<FileReadProjectFileResponse> =
        call(159, req) { FileReadProjectFileResponse.fromJson(it) ?: FileReadProjectFileResponse() }

    /**
     * Index 14, the 15th entry, must hold the receivedCallback endpoint.
     */
    override suspend fun receivedCallback(req: EmailReceivedCallbackRequest): Result<EmailReceivedCallbackResponse> =
        call(14, req) { EmailReceivedCallbackResponse.fromJson(it) ?: EmailReceivedCallbackResponse() }

    /**
     * Index 151, the 152nd entry, must hold the reconnectAgent endpoint.
     */
    override suspend fun reconnectAgent(req: CozeAgentReconnectAgentRequest): Result<CozeAgentReconnectAgentResponse> =
        call(151, req) { CozeAgentReconnectAgentResponse.fromJson(it) ?: CozeAgentReconnectAgentResponse() }

    /**
     * Index 206, the 207th entry, must hold the reconnectBridge endpoint.
     */
    override suspend fun reconnectBridge(req: BridgeReconnectBridgeRequest): Result<BridgeReconnectBridgeResponse> =
        call(206, req) { BridgeReconnectBridgeResponse.fromJson(it) ?: BridgeReconnectBridgeResponse() }

    /**
     * Index 267, the 268th entry, must hold the recordAppPopup endpoint.
     */
    override suspend fun recordAppPopup(req: AppPopupRecordAppPopupRequest): Result<AppPopupRecordAppPopupResponse> =
        call(267, req) { AppPopupRecordAppPopupResponse.fromJson(it) ?: AppPopupRecordAppPopupResponse() }

    /**
     * Index 208, the 209th entry, must hold the redirectUrl endpoint.
     */
    override suspend fun redirectUrl(req: ResourceRedirectUrlRequest): Result<ResourceRedirectUrlResponse> =
        call(208, req) { ResourceRedirectUrlResponse.fromJson(it) ?: ResourceRedirectUrlResponse() }

    /**
     * Index 278, two past acquireFileLock, must hold releaseFileLock.
     */
    override suspend fun releaseFileLock(req: FileLockReleaseFileLockRequest): Result<FileLockReleaseFileLockResponse> =
        call(278, req) { FileLockReleaseFileLockResponse.fromJson(it) ?: FileLockReleaseFileLockResponse() }

    /**
     * Index 94, the 95th entry, must hold the removeProjectMember endpoint.
     */
    override suspend fun removeProjectMember(req: ProjectMemberRemoveProjectMemberRequest): Result<ProjectMemberRemoveProjectMemberResponse> =
        call(94, req) { ProjectMemberRemoveProjectMemberResponse.fromJson(it) ?: ProjectMemberRemoveProjectMemberResponse() }

    /**
     * Index 166, the 167th entry, must hold the repairAgent endpoint.
     */
    override suspend fun repairAgent(req: CozeAgentRepairAgentRequest): Result<CozeAgentRepairAgentResponse> =
        call(166, req) { CozeAgentRepairAgentResponse.fromJson(it) ?: CozeAgentRepairAgentResponse() }

    /**
     * Index 144, the 145th entry, must hold the reportDesktopCommandResult endpoint.
     */
    override suspend fun reportDesktopCommandResult(req: DesktopReportDesktopCommandResultRequest): Result<DesktopReportDesktopCommandResultResponse> =
        call(144, req) { DesktopReportDesktopCommandResultResponse.fromJson(it) ?: DesktopReportDesktopCommandResultResponse() }

    /**
     * Index 333, the 334th entry, must hold the reportTopicRecommendationFeedback endpoint.
     */
    override suspend fun reportTopicRecommendationFeedback(req: TopicRecommendationReportTopicRecommendationFeedbackRequest): Result<TopicRecommendationReportTopicRecommendationFeedbackResponse> =
        call(333, req) { TopicRecommendationReportTopicRecommendationFeedbackResponse.fromJson(it) ?: TopicRecommendationReportTopicRecommendationFeedbackResponse() }

    /**
     * Index 33, the 34th entry, must hold the reset endpoint.
     */
    override suspend fun reset(req: ResourceResetRequest): Result<ResourceResetResponse> =
        call(33, req) { ResourceResetResponse.fromJson(it) ?: ResourceResetResponse() }

    /**
     * Index 167, the 168th entry, must hold the resetAgent endpoint.
     */
    override suspend fun resetAgent(req: CozeAgentResetAgentRequest): Result<CozeAgentResetAgentResponse> =
        call(167, req) { CozeAgentResetAgentResponse.fromJson(it) ?: CozeAgentResetAgentResponse() }

    /**
     * Index 179 must hold resetV2, which has V2 types separate from reset at 33.
     */
    override suspend fun resetV2(req: ResourceResetV2Request): Result<ResourceResetV2Response> =
        call(179, req) { ResourceResetV2Response.fromJson(it) ?: ResourceResetV2Response() }

    /**
     * Index 66, the 67th entry, must hold the restoreFileVersion endpoint.
     */
    override suspend fun restoreFileVersion(req: FileRestoreFileVersionRequest): Result<FileRestoreFileVersionResponse> =
        call(66, req) { FileRestoreFileVersionResponse.fromJson(it) ?: FileRestoreFileVersionResponse() }

    /**
     * Index 298, the 299th entry, must hold the resumeConversation endpoint.
     */
    override suspend fun resumeConversation(req: SessionResumeConversationRequest): Result<SessionResumeConversationResponse> =
        call(298, req) { SessionResumeConversationResponse.fromJson(it) ?: SessionResumeConversationResponse() }

    /**
     * Index 209, the 210th entry, must hold the runProjectBash endpoint.
     */
    override suspend fun runProjectBash(req: FileRunProjectBashRequest): Result<FileRunProjectBashResponse> =
        call(209, req) { FileRunProjectBashResponse.fromJson(it) ?: FileRunProjectBashResponse() }

    /**
     * Index 86, the 87th entry, must hold the sandboxSkillHubAdd endpoint.
     */
    override suspend fun sandboxSkillHubAdd(req: SkillSandboxSkillHubAddRequest): Result<SkillSandboxSkillHubAddResponse> =
        call(86, req) { SkillSandboxSkillHubAddResponse.fromJson(it) ?: SkillSandboxSkillHubAddResponse() }

    /**
     * Index 87, one past sandboxSkillHubAdd, must hold sandboxSkillHubShopSearch.
     */
    override suspend fun sandboxSkillHubShopSearch(req: SkillSandboxSkillHubShopSearchRequest): Result<SkillSandboxSkillHubShopSearchResponse> =
        call(87, req) { SkillSandboxSkillHubShopSearchResponse.fromJson(it) ?: SkillSandboxSkillHubShopSearchResponse() }

    /**
     * Index 57, the 58th entry, must hold the searchMessage endpoint.
     */
    override suspend fun searchMessage(req: MessageSearchMessageRequest): Result<MessageSearchMessageResponse> =
        call(57, req) { MessageSearchMessageResponse.fromJson(it) ?: MessageSearchMessageResponse() }

    /**
     * Index 146, the 147th entry, must hold the searchProject endpoint.
     */
    override suspend fun searchProject(req: ProjectSearchProjectRequest): Result<ProjectSearchProjectResponse> =
        call(146, req) { ProjectSearchProjectResponse.fromJson(it) ?: ProjectSearchProjectResponse() }

    /**
     * Index 132, the 133rd entry, must hold the selectModel endpoint.
     */
    override suspend fun selectModel(req: ResourceSelectModelRequest): Result<ResourceSelectModelResponse> =
        call(132, req) { ResourceSelectModelResponse.fromJson(it) ?: ResourceSelectModelResponse() }

    /**
     * Index 248, the 249th entry, must hold the selectMultimodalModel endpoint.
     */
    override suspend fun selectMultimodalModel(req: ResourceSelectMultimodalModelRequest): Result<ResourceSelectMultimodalModelResponse> =
        call(248, req) { ResourceSelectMultimodalModelResponse.fromJson(it) ?: ResourceSelectMultimodalModelResponse() }

    /**
     * Index 246, the 247th entry, must hold the setAgentConfigOption endpoint.
     */
    override suspend fun setAgentConfigOption(req: CozeAgentSetAgentConfigOptionRequest): Result<CozeAgentSetAgentConfigOptionResponse> =
        call(246, req) { CozeAgentSetAgentConfigOptionResponse.fromJson(it) ?: CozeAgentSetAgentConfigOptionResponse() }

    /**
     * Index 187, after getAgentPermissionMode at 185 and its batch form at 186, must hold
     * setAgentPermissionMode.
     */
    override suspend fun setAgentPermissionMode(req: CozeAgentSetAgentPermissionModeRequest): Result<CozeAgentSetAgentPermissionModeResponse> =
        call(187, req) { CozeAgentSetAgentPermissionModeResponse.fromJson(it) ?: CozeAgentSetAgentPermissionModeResponse() }

    /**
     * Index 154, the 155th entry, must hold the setCozeClawUserOnboardingStatus endpoint.
     */
    override suspend fun setCozeClawUserOnboardingStatus(req: UserSetCozeClawUserOnboardingStatusRequest): Result<UserSetCozeClawUserOnboardingStatusResponse> =
        call(154, req) { UserSetCozeClawUserOnboardingStatusResponse.fromJson(it) ?: UserSetCozeClawUserOnboardingStatusResponse() }

    /**
     * Index 176, the 177th entry, must hold the setNewFeaturePopupStatus endpoint.
     */
    override suspend fun setNewFeaturePopupStatus(req: UserSetNewFeaturePopupStatusRequest): Result<UserSetNewFeaturePopupStatusResponse> =
        call(176, req) { UserSetNewFeaturePopupStatusResponse.fromJson(it) ?: UserSetNewFeaturePopupStatusResponse() }

    /**
     * Index 55, the 56th entry, must hold the shareDocs endpoint.
     */
    override suspend fun shareDocs(req: MessageShareDocsRequest): Result<MessageShareDocsResponse> =
        call(55, req) { MessageShareDocsResponse.fromJson(it) ?: MessageShareDocsResponse() }

    /**
     * Index 338 must hold this endpoint, whose types are named StopTask rather than after the
     * method.
     */
    override suspend fun stopBackgroundTask(req: BackgroundTaskStopTaskRequest): Result<BackgroundTaskStopTaskResponse> =
        call(338, req) { BackgroundTaskStopTaskResponse.fromJson(it) ?: BackgroundTaskStopTaskResponse() }

    /**
     * Index 279, the 280th entry, must hold the submitEditTaskAsync endpoint.
     */
    override suspend fun submitEditTaskAsync(req: VideoVolcProxySubmitEditTaskAsyncRequest): Result<VideoVolcProxySubmitEditTaskAsyncResponse> =
        call(279, req) { VideoVolcProxySubmitEditTaskAsyncResponse.fromJson(it) ?: VideoVolcProxySubmitEditTaskAsyncResponse() }

    /**
     * Index 75, between unsubscribeComputer at 73 and operateComputer at 76, must hold
     * subscribeComputer.
     */
    override suspend fun subscribeComputer(req: CozeClawGatewayComputerSubscribeComputerRequest): Result<CozeClawGatewayComputerSubscribeComputerResponse> =
        call(75, req) { CozeClawGatewayComputerSubscribeComputerResponse.fromJson(it) ?: CozeClawGatewayComputerSubscribeComputerResponse() }

    /**
     * Index 117, the 118th entry, must hold the subscribeDevice endpoint.
     */
    override suspend fun subscribeDevice(req: DeviceExpandSubscribeDeviceRequest): Result<DeviceExpandSubscribeDeviceResponse> =
        call(117, req) { DeviceExpandSubscribeDeviceResponse.fromJson(it) ?: DeviceExpandSubscribeDeviceResponse() }

    /**
     * Index 37, one past unsubscribeMobile at 36, must hold subscribeMobile.
     */
    override suspend fun subscribeMobile(req: CozeClawGatewayMobileSubscribeMobileRequest): Result<CozeClawGatewayMobileSubscribeMobileResponse> =
        call(37, req) { CozeClawGatewayMobileSubscribeMobileResponse.fromJson(it) ?: CozeClawGatewayMobileSubscribeMobileResponse() }

    /**
     * Index 56, the 57th entry, must hold the terminateProcess endpoint.
     */
    override suspend fun terminateProcess(req: ProcessTerminateProcessRequest): Result<ProcessTerminateProcessResponse> =
        call(56, req) { ProcessTerminateProcessResponse.fromJson(it) ?: ProcessTerminateProcessResponse() }

    /**
     * Index 320, the 321st entry, must hold the topicTrackingLatest endpoint.
     */
    override suspend fun topicTrackingLatest(req: TopicTrackingTopicTrackingLatestRequest): Result<TopicTrackingTopicTrackingLatestResponse> =
        call(320, req) { TopicTrackingTopicTrackingLatestResponse.fromJson(it) ?: TopicTrackingTopicTrackingLatestResponse() }

    /**
     * Index 347, the 348th entry, must hold the topicTrackingMarkRead endpoint.
     */
    override suspend fun topicTrackingMarkRead(req: TopicTrackingTopicTrackingMarkReadRequest): Result<TopicTrackingTopicTrackingMarkReadResponse> =
        call(347, req) { TopicTrackingTopicTrackingMarkReadResponse.fromJson(it) ?: TopicTrackingTopicTrackingMarkReadResponse() }

    /**
     * Pause, resume and unsubscribe share the same request and response types, so index 321 alone
     * decides that this call pauses.
     */
    override suspend fun topicTrackingPause(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse> =
        call(321, req) { TopicTrackingTopicTrackingMutationResponse.fromJson(it) ?: TopicTrackingTopicTrackingMutationResponse() }

    /**
     * Index 323 alone separates resume from pause at 321 and unsubscribe at 319, because all three
     * carry identical types.
     */
    override suspend fun topicTrackingResume(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse> =
        call(323, req) { TopicTrackingTopicTrackingMutationResponse.fromJson(it) ?: TopicTrackingTopicTrackingMutationResponse() }

    /**
     * Index 318, the 319th entry, must hold the topicTrackingSubscriptions endpoint.
     */
    override suspend fun topicTrackingSubscriptions(req: TopicTrackingTopicTrackingSubscriptionsRequest): Result<TopicTrackingTopicTrackingSubscriptionsResponse> =
        call(318, req) { TopicTrackingTopicTrackingSubscriptionsResponse.fromJson(it) ?: TopicTrackingTopicTrackingSubscriptionsResponse() }

    /**
     * Index 322, the 323rd entry, must hold the topicTrackingTimeline endpoint.
     */
    override suspend fun topicTrackingTimeline(req: TopicTrackingTopicTrackingTimelineRequest): Result<TopicTrackingTopicTrackingTimelineResponse> =
        call(322, req) { TopicTrackingTopicTrackingTimelineResponse.fromJson(it) ?: TopicTrackingTopicTrackingTimelineResponse() }

    /**
     * Index 319 is the only thing that separates unsubscribe from the pause and resume calls of
     * the same shape.
     */
    override suspend fun topicTrackingUnsubscribe(req: TopicTrackingTopicTrackingMutationRequest): Result<TopicTrackingTopicTrackingMutationResponse> =
        call(319, req) { TopicTrackingTopicTrackingMutationResponse.fromJson(it) ?: TopicTrackingTopicTrackingMutationResponse() }

    /**
     * Index 73, the 74th entry, must hold the unsubscribeComputer endpoint.
     */
    override suspend fun unsubscribeComputer(req: CozeClawGatewayComputerUnsubscribeComputerRequest): Result<CozeClawGatewayComputerUnsubscribeComputerResponse> =
        call(73, req) { CozeClawGatewayComputerUnsubscribeComputerResponse.fromJson(it) ?: CozeClawGatewayComputerUnsubscribeComputerResponse() }

    /**
     * Index 36, the 37th entry, must hold the unsubscribeMobile endpoint.
     */
    override suspend fun unsubscribeMobile(req: CozeClawGatewayMobileUnsubscribeMobileRequest): Result<CozeClawGatewayMobileUnsubscribeMobileResponse> =
        call(36, req) { CozeClawGatewayMobileUnsubscribeMobileResponse.fromJson(it) ?: CozeClawGatewayMobileUnsubscribeMobileResponse() }

    /**
     * Index 148, the 149th entry, must hold the updateAgent endpoint.
     */
    override suspend fun updateAgent(req: CozeAgentUpdateAgentRequest): Result<CozeAgentUpdateAgentResponse> =
        call(148, req) { CozeAgentUpdateAgentResponse.fromJson(it) ?: CozeAgentUpdateAgentResponse() }

    /**
     * Index 309, the 310th entry, must hold the updateClawSettings endpoint.
     */
    override suspend fun updateClawSettings(req: NewTasksUpdateClawSettingsRequest): Result<NewTasksUpdateClawSettingsResponse> =
        call(309, req) { NewTasksUpdateClawSettingsResponse.fromJson(it) ?: NewTasksUpdateClawSettingsResponse() }

    /**
     * Index 340, the 341st entry, must hold the updateConversationDevice endpoint.
     */
    override suspend fun updateConversationDevice(req: ExecutionDeviceUpdateConversationDeviceRequest): Result<ExecutionDeviceUpdateConversationDeviceResponse> =
        call(340, req) { ExecutionDeviceUpdateConversationDeviceResponse.fromJson(it) ?: ExecutionDeviceUpdateConversationDeviceResponse() }

    /**
     * Index 212, the 213th entry, must hold the updateDesktopUseAgentToolAuth endpoint.
     */
    override suspend fun updateDesktopUseAgentToolAuth(req: DesktopUpdateDesktopUseAgentToolAuthRequest): Result<DesktopUpdateDesktopUseAgentToolAuthResponse> =
        call(212, req) { DesktopUpdateDesktopUseAgentToolAuthResponse.fromJson(it) ?: DesktopUpdateDesktopUseAgentToolAuthResponse() }

    /**
     * Index 26, the 27th entry, must hold the updateFile endpoint.
     */
    override suspend fun updateFile(req: FileUpdateFileRequest): Result<FileUpdateFileResponse> =
        call(26, req) { FileUpdateFileResponse.fromJson(it) ?: FileUpdateFileResponse() }

    /**
     * Index 306, the 307th entry, must hold the updateFullAccess endpoint.
     */
    override suspend fun updateFullAccess(req: DesktopUpdateFullAccessRequest): Result<DesktopUpdateFullAccessResponse> =
        call(306, req) { DesktopUpdateFullAccessResponse.fromJson(it) ?: DesktopUpdateFullAccessResponse() }

    /**
     * Index 95, the 96th entry, must hold the updateInviteProjectUser endpoint.
     */
    override suspend fun updateInviteProjectUser(req: ProjectInviteUpdateInviteProjectUserRequest): Result<ProjectInviteUpdateInviteProjectUserResponse> =
        call(95, req) { ProjectInviteUpdateInviteProjectUserResponse.fromJson(it) ?: ProjectInviteUpdateInviteProjectUserResponse() }

    /**
     * Index 174, the 175th entry, must hold the updateLocalFileAccess endpoint.
     */
    override suspend fun updateLocalFileAccess(req: DesktopUpdateLocalFileAccessRequest): Result<DesktopUpdateLocalFileAccessResponse> =
        call(174, req) { DesktopUpdateLocalFileAccessResponse.fromJson(it) ?: DesktopUpdateLocalFileAccessResponse() }

    /**
     * Index 262, the 263rd entry, must hold the updateMcpTemplate endpoint.
     */
    override suspend fun updateMcpTemplate(req: McpTemplateUpdateMcpTemplateRequest): Result<McpTemplateUpdateMcpTemplateResponse> =
        call(262, req) { McpTemplateUpdateMcpTemplateResponse.fromJson(it) ?: McpTemplateUpdateMcpTemplateResponse() }

    /**
     * Index 189, the 190th entry, must hold the updateMessageReaction endpoint.
     */
    override suspend fun updateMessageReaction(req: MessageUpdateMessageReactionRequest): Result<MessageUpdateMessageReactionResponse> =
        call(189, req) { MessageUpdateMessageReactionResponse.fromJson(it) ?: MessageUpdateMessageReactionResponse() }

    /**
     * Index 101, the 102nd entry, must hold the updateProject endpoint.
     */
    override suspend fun updateProject(req: ProjectUpdateProjectRequest): Result<ProjectUpdateProjectResponse> =
        call(101, req) { ProjectUpdateProjectResponse.fromJson(it) ?: ProjectUpdateProjectResponse() }

    /**
     * Index 4, the fifth entry, must hold the updateSession endpoint.
     */
    override suspend fun updateSession(req: SessionUpdateSessionRequest): Result<SessionUpdateSessionResponse> =
        call(4, req) { SessionUpdateSessionResponse.fromJson(it) ?: SessionUpdateSessionResponse() }

    /**
     * Index 136, the 137th entry, must hold the updateSessionConversation endpoint.
     */
    override suspend fun updateSessionConversation(req: SessionConversationUpdateSessionConversationRequest): Result<SessionConversationUpdateSessionConversationResponse> =
        call(136, req) { SessionConversationUpdateSessionConversationResponse.fromJson(it) ?: SessionConversationUpdateSessionConversationResponse() }

    /**
     * Index 311, the 312th entry, must hold the updateShellPermissions endpoint.
     */
    override suspend fun updateShellPermissions(req: PermissionUpdateShellPermissionsRequest): Result<PermissionUpdateShellPermissionsResponse> =
        call(311, req) { PermissionUpdateShellPermissionsResponse.fromJson(it) ?: PermissionUpdateShellPermissionsResponse() }

    /**
     * Index 13, the 14th entry, must hold the updateUserClawInfo endpoint.
     */
    override suspend fun updateUserClawInfo(req: ClawUpdateUserClawInfoRequest): Result<ClawUpdateUserClawInfoResponse> =
        call(13, req) { ClawUpdateUserClawInfoResponse.fromJson(it) ?: ClawUpdateUserClawInfoResponse() }

    /**
     * Index 252, the 253rd entry, must hold the updateUserMcp endpoint.
     */
    override suspend fun updateUserMcp(req: McpUserUpdateUserMcpRequest): Result<McpUserUpdateUserMcpResponse> =
        call(252, req) { McpUserUpdateUserMcpResponse.fromJson(it) ?: McpUserUpdateUserMcpResponse() }

    /**
     * Index 265, the 266th entry, must hold the updateUserSetting endpoint.
     */
    override suspend fun updateUserSetting(req: UserUpdateUserSettingRequest): Result<UserUpdateUserSettingResponse> =
        call(265, req) { UserUpdateUserSettingResponse.fromJson(it) ?: UserUpdateUserSettingResponse() }

    /**
     * Index 281 must hold this endpoint, whose types are named VideoVolcProxyUpdateProject rather
     * than after the method.
     */
    override suspend fun updateVodProject(req: VideoVolcProxyUpdateProjectRequest): Result<VideoVolcProxyUpdateProjectResponse> =
        call(281, req) { VideoVolcProxyUpdateProjectResponse.fromJson(it) ?: VideoVolcProxyUpdateProjectResponse() }

    /**
     * Index 231, the 232nd entry, must hold the updateVoiceprint endpoint.
     */
    override suspend fun updateVoiceprint(req: VoiceprintUpdateVoiceprintRequest): Result<VoiceprintUpdateVoiceprintResponse> =
        call(231, req) { VoiceprintUpdateVoiceprintResponse.fromJson(it) ?: VoiceprintUpdateVoiceprintResponse() }

    /**
     * Index 289, the 290th entry, must hold the updateWorkspace endpoint.
     */
    override suspend fun updateWorkspace(req: WorkspaceUpdateWorkspaceRequest): Result<WorkspaceUpdateWorkspaceResponse> =
        call(289, req) { WorkspaceUpdateWorkspaceResponse.fromJson(it) ?: WorkspaceUpdateWorkspaceResponse() }

    /**
     * Index 182, the 183rd entry, must hold the upgradeBridge endpoint.
     */
    override suspend fun upgradeBridge(req: CozeAgentUpgradeBridgeRequest): Result<CozeAgentUpgradeBridgeResponse> =
        call(182, req) { CozeAgentUpgradeBridgeResponse.fromJson(it) ?: CozeAgentUpgradeBridgeResponse() }

    /**
     * Index 191, the 192nd entry, must hold the upgradeGuide endpoint.
     */
    override suspend fun upgradeGuide(req: CozeAgentUpgradeGuideRequest): Result<CozeAgentUpgradeGuideResponse> =
        call(191, req) { CozeAgentUpgradeGuideResponse.fromJson(it) ?: CozeAgentUpgradeGuideResponse() }

    /**
     * Index 293, the 294th entry, must hold the uploadToVod endpoint.
     */
    override suspend fun uploadToVod(req: CozeClawGatewayVideoUploadToVodRequest): Result<CozeClawGatewayVideoUploadToVodResponse> =
        call(293, req) { CozeClawGatewayVideoUploadToVodResponse.fromJson(it) ?: CozeClawGatewayVideoUploadToVodResponse() }

    /**
     * Index 172, the 173rd entry, must hold the validateAgentName endpoint.
     */
    override suspend fun validateAgentName(req: CozeAgentValidateAgentNameRequest): Result<CozeAgentValidateAgentNameResponse> =
        call(172, req) { CozeAgentValidateAgentNameResponse.fromJson(it) ?: CozeAgentValidateAgentNameResponse() }

    /**
     * Index 238, the 239th entry, must hold the videoReviewCommentInfoList endpoint.
     */
    override suspend fun videoReviewCommentInfoList(req: CozeClawGatewayVideoVideoReviewCommentInfoListRequest): Result<CozeClawGatewayVideoVideoReviewCommentInfoListResponse> =
        call(238, req) { CozeClawGatewayVideoVideoReviewCommentInfoListResponse.fromJson(it) ?: CozeClawGatewayVideoVideoReviewCommentInfoListResponse() }

    /**
     * Index 287, the 288th entry, must hold the volcVodCallback endpoint.
     */
    override suspend fun volcVodCallback(req: CozeClawGatewayVideoVolcVodCallbackRequest): Result<CozeClawGatewayVideoVolcVodCallbackResponse> =
        call(287, req) { CozeClawGatewayVideoVolcVodCallbackResponse.fromJson(it) ?: CozeClawGatewayVideoVolcVodCallbackResponse() }

    /**
     * Index 79, two above wechatBindWait at 77, must hold wechatBindStart.
     */
    override suspend fun wechatBindStart(req: ChannelWechatBindStartRequest): Result<ChannelWechatBindStartResponse> =
        call(79, req) { ChannelWechatBindStartResponse.fromJson(it) ?: ChannelWechatBindStartResponse() }

    /**
     * Index 77 opens the wechat run 77 to 80 and must be wechatBindWait.
     */
    override suspend fun wechatBindWait(req: ChannelWechatBindWaitRequest): Result<ChannelWechatBindWaitResponse> =
        call(77, req) { ChannelWechatBindWaitResponse.fromJson(it) ?: ChannelWechatBindWaitResponse() }

    /**
     * Index 80, the 81st entry, must hold the wechatUnbind endpoint.
     */
    override suspend fun wechatUnbind(req: ChannelWechatUnbindRequest): Result<ChannelWechatUnbindResponse> =
        call(80, req) { ChannelWechatUnbindResponse.fromJson(it) ?: ChannelWechatUnbindResponse() }

    /**
     * Index 83 must hold wechatUnbindInternal, which sits apart from wechatUnbind at 80.
     */
    override suspend fun wechatUnbindInternal(req: ChannelWechatUnbindInternalRequest): Result<ChannelWechatUnbindInternalResponse> =
        call(83, req) { ChannelWechatUnbindInternalResponse.fromJson(it) ?: ChannelWechatUnbindInternalResponse() }

    /**
     * Index 78, the 79th entry, must hold the wechatWebhook endpoint.
     */
    override suspend fun wechatWebhook(req: ChannelWechatWebhookRequest): Result<ChannelWechatWebhookResponse> =
        call(78, req) { ChannelWechatWebhookResponse.fromJson(it) ?: ChannelWechatWebhookResponse() }

    /**
     * Index 58, the 59th entry, must hold the workspaceSearch endpoint.
     */
    override suspend fun workspaceSearch(req: FileWorkspaceSearchRequest): Result<FileWorkspaceSearchResponse> =
        call(58, req) { FileWorkspaceSearchResponse.fromJson(it) ?: FileWorkspaceSearchResponse() }

    /**
     * Index 158, between listProjectFiles at 157 and readProjectFile at 159, must hold
     * writeProjectFile.
     */
    override suspend fun writeProjectFile(req: FileWriteProjectFileRequest): Result<FileWriteProjectFileResponse> =
        call(158, req) { FileWriteProjectFileResponse.fromJson(it) ?: FileWriteProjectFileResponse() }

    /**
     * The indices used run from 0 to 356, so the contract list needs at least 357 entries. An
     * index past its end throws inside the try and comes back as Result.failure rather than
     * escaping. parse is inlined into each calling method.
     */
    private suspend inline fun <T> call(index: Int, req: BamJsonSerializable, parse: (BamValue.ObjectValue) -> T): Result<T> =
        try {
            // Arguments are evaluated left to right, so the endpoint is read before toJson runs,
            // and execute starts only after both succeed. A null from fromJson never reaches
            // Result.success, because each lambda substitutes a default.
            Result.success(parse(execute(ClawApiContract.endpoints[index], req.toJson())))
        } catch (e: CancellationException) {
            // Cancellation is rethrown so a cancelled coroutine stops instead of returning a
            // failed Result.
            throw e
        } catch (e: Throwable) {
            // Throwable is caught, so errors from lookup, serialization, transport and parsing
            // alike end up here.
            Result.failure(e)
        }
}
