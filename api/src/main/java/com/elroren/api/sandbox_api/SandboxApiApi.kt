/*
 * Declares the asynchronous calls a client makes to a sandbox service, grouped by request-type
 * prefix: Space, Ops, Code, Fornax, WorkflowPlatform, General, IdePlugin, CozeCoding, CozeStudio
 * and ManagedAgents. Every method is a suspend function that takes exactly one request object and
 * returns a kotlin Result wrapping its matching response type, so callers check success or failure
 * on the Result rather than reading a bare response. The interface keeps no state and enforces no
 * order between calls; any sequencing belongs to the implementation and the server behind it.
 */
package com.elroren.api.sandbox_api

import kotlin.Result

/**
 * No method has a body, so an implementation must supply all of them. A default request declared
 * here is the one always used, because Kotlin does not let an override restate default parameter
 * values.
 */
interface SandboxApiApi {
    // 通用run code
    suspend fun codeExecAction(req: SpaceCodeExecActionRequest): Result<SpaceCodeExecActionResponse>

    /**
     * Like every method here, it suspends the calling coroutine until a response or failure is
     * ready, so it can only be called from a coroutine or another suspend function.
     */
    suspend fun runWorkflow(req: SpaceRunWorkflowRequest): Result<SpaceRunWorkflowResponse>

    /**
     * These three browser calls each take a distinct request type, so the compiler rejects a
     * request built for one of them when it is passed to another.
     */
    suspend fun operateBrowser(req: SpaceOperateBrowserRequest): Result<SpaceOperateBrowserResponse>

    suspend fun browser(req: SpaceBrowserRequest): Result<SpaceBrowserResponse>

    suspend fun browserAction(req: SpaceBrowserActionRequest): Result<SpaceBrowserActionResponse>

    /**
     * The default expression runs on each call that omits req, so every such call gets a freshly
     * built request. It compiles only because this request type has a no-argument constructor. For
     * example, cozeClawGetToken() is the same call as
     * cozeClawGetToken(SpaceCozeClawGetTokenRequest()).
     */
    suspend fun cozeClawGetToken(
        req: SpaceCozeClawGetTokenRequest = SpaceCozeClawGetTokenRequest()

    ): Result<SpaceCozeClawGetTokenResponse>

    suspend fun cozeClawDescribeEcs(
        req: SpaceCozeClawDescribeEcsRequest=SpaceCozeClawDescribeEcsRequest()
    ): Result<SpaceCozeClawDescribeEcsResponse>

    /**
     * Create, start, stop, reboot, delete and remount have no default request, so callers must
     * always build one, unlike describe just above.
     */
    suspend fun cozeClawCreateEcs(req: SpaceCozeClawCreateEcsRequest): Result<SpaceCozeClawCreateEcsResponse>

    suspend fun cozeClawStartEcs(req: SpaceCozeClawStartEcsRequest): Result<SpaceCozeClawStartEcsResponse>

    suspend fun cozeClawStopEcs(req: SpaceCozeClawStopEcsRequest): Result<SpaceCozeClawStopEcsResponse>

    suspend fun cozeClawRebootEcs(req: SpaceCozeClawRebootEcsRequest): Result<SpaceCozeClawRebootEcsResponse>

    suspend fun cozeClawDeleteEcs(req: SpaceCozeClawDeleteEcsRequest): Result<SpaceCozeClawDeleteEcsResponse>

    suspend fun cozeClawRemountEcs(req: SpaceCozeClawRemountEcsRequest): Result<SpaceCozeClawRemountEcsResponse>

    /**
     * Code and shell execution share the SpaceCozeClaw prefix with the instance calls but have
     * their own request and response types.
     */
    suspend fun cozeClawCodeExec(req: SpaceCozeClawCodeExecRequest): Result<SpaceCozeClawCodeExecResponse>

    suspend fun cozeClawShellExec(req: SpaceCozeClawShellExecRequest): Result<SpaceCozeClawShellExecResponse>

    /**
     * Like cozeClawGetToken, this can be called with no arguments and then sends a
     * default-constructed request.
     */
    suspend fun cozeClawGetVNCURL(
        req: SpaceCozeClawGetVNCURLRequest = SpaceCozeClawGetVNCURLRequest()
    ): Result<SpaceCozeClawGetVNCURLResponse>

    suspend fun cozeClawModifySpec(req: SpaceCozeClawModifySpecRequest): Result<SpaceCozeClawModifySpecResponse>

    /**
     * Creating and restoring a snapshot both require an explicit request. Listing snapshots below
     * can be called bare.
     */
    suspend fun cozeClawCreateSnapshot(req: SpaceCozeClawCreateSnapshotRequest): Result<SpaceCozeClawCreateSnapshotResponse>

    suspend fun cozeClawRestoreFromSnapshot(req: SpaceCozeClawRestoreFromSnapshotRequest): Result<SpaceCozeClawRestoreFromSnapshotResponse>

    suspend fun cozeClawListSnapshots(
        req: SpaceCozeClawListSnapshotsRequest=SpaceCozeClawListSnapshotsRequest()
    ): Result<SpaceCozeClawListSnapshotsResponse>

    suspend fun cozeClawEcsResourceUsage(
        req: SpaceCozeClawEcsResourceUsageRequest=SpaceCozeClawEcsResourceUsageRequest()
    ): Result<SpaceCozeClawEcsResourceUsageResponse>

    /**
     * The single and batch mount and unmount calls use four separate request types, so a batch
     * request cannot be passed where a single one is expected.
     */
    suspend fun cozeClawTosMount(req: SpaceCozeClawTosMountRequest): Result<SpaceCozeClawTosMountResponse>

    suspend fun cozeClawTosUmount(req: SpaceCozeClawTosUmountRequest): Result<SpaceCozeClawTosUmountResponse>

    suspend fun cozeClawTosBatchMount(req: SpaceCozeClawTosBatchMountRequest): Result<SpaceCozeClawTosBatchMountResponse>

    suspend fun cozeClawTosBatchUmount(req: SpaceCozeClawTosBatchUmountRequest): Result<SpaceCozeClawTosBatchUmountResponse>

    /**
     * This and the next three declarations all default req, so each can be called with empty
     * parentheses.
     */
    suspend fun cozeClawGetRestoreTask(
        req: SpaceCozeClawGetRestoreTaskRequest=SpaceCozeClawGetRestoreTaskRequest()
    ): Result<SpaceCozeClawGetRestoreTaskResponse>

    suspend fun cozeClawAttachSnapshotPolicy(req: SpaceCozeClawAttachSnapshotPolicyRequest): Result<SpaceCozeClawAttachSnapshotPolicyResponse>

    suspend fun cozeClawWebsocketProxy(
        req: SpaceCozeClawWebSocketProxyRequest=SpaceCozeClawWebSocketProxyRequest()
    ): Result<SpaceCozeClawWebSocketProxyResponse>

    suspend fun messageProxy(req: SpaceMessageProxyRequest): Result<SpaceMessageProxyResponse>

    suspend fun sSEProxy(
        req: SpaceSSEProxyRequest=SpaceSSEProxyRequest()
    ): Result<SpaceSSEProxyResponse>

    suspend fun getResultFromRedis(
        req: SpaceGetResultFromRedisRequest=SpaceGetResultFromRedisRequest()
    ): Result<SpaceGetResultFromRedisResponse>

    /**
     * The request types switch to the Ops prefix for this and the next four methods.
     */
    suspend fun cozeClawBatchCommand(req: OpsCozeClawBatchCommandRequest): Result<OpsCozeClawBatchCommandResponse>

    suspend fun ecsKeepAlive(req: OpsEcsKeepAliveRequest): Result<OpsEcsKeepAliveResponse>

    suspend fun modifyInstanceChargeType(req: OpsModifyInstanceChargeTypeRequest): Result<OpsModifyInstanceChargeTypeResponse>

    suspend fun cozeClawInternalShellExec(req: OpsCozeClawInternalShellExecRequest): Result<OpsCozeClawInternalShellExecResponse>

    suspend fun cozeClawKeepAlive(req: OpsCozeClawKeepAliveRequest): Result<OpsCozeClawKeepAliveResponse>

    /**
     * This returns to the SpaceCozeClaw prefix after the Ops group.
     */
    suspend fun cozeClawCodeActTask(req: SpaceCozeClawCodeActTaskRequest): Result<SpaceCozeClawCodeActTaskResponse>

    /**
     * With codeExecAction, these are five run-code entry points, each typed by a different prefix.
     * Choosing a method fixes both the request you must build and the response you get back.
     */
    suspend fun runCode(req: CodeRunCodeRequest): Result<CodeRunCodeResponse>

    suspend fun fornaxRunCode(req: FornaxFornaxRunCodeRequest): Result<FornaxFornaxRunCodeResponse>

    suspend fun workflowPlatformRunCode(req: WorkflowPlatformWorkflowPlatformRunCodeRequest): Result<WorkflowPlatformWorkflowPlatformRunCodeResponse>

    suspend fun generalCodeExecAction(req: GeneralGeneralCodeExecRequest): Result<GeneralGeneralCodeExecResponse>

    /**
     * Creating, expiring and deleting a sandbox share the General prefix. Each of them needs an
     * explicit request.
     */
    suspend fun createSandbox(req: GeneralCreateSandboxRequest): Result<GeneralCreateSandboxResponse>

    suspend fun expireSandbox(req: GeneralExpireSandboxRequest): Result<GeneralExpireSandboxResponse>

    suspend fun deleteSandbox(req: GeneralDeleteSandboxRequest): Result<GeneralDeleteSandboxResponse>

    /**
     * These six methods, through getSandbox, use IdePlugin-prefixed types. Note that getSandbox
     * drops the repeated prefix in its type names.
     */
    suspend fun iDEPluginRun(req: IdePluginIDEPluginRunRequest): Result<IdePluginIDEPluginRunResponse>

    suspend fun iDEPluginProxy(req: IdePluginIDEPluginProxyRequest): Result<IdePluginIDEPluginProxyResponse>

    suspend fun iDEPluginLogSearch(req: IdePluginIDEPluginLogSearchRequest): Result<IdePluginIDEPluginLogSearchResponse>

    suspend fun iDEPluginPublish(req: IdePluginIDEPluginPublishRequest): Result<IdePluginIDEPluginPublishResponse>

    suspend fun iDEPluginSSEProxy(req: IdePluginIDEPluginSSEProxyRequest): Result<IdePluginIDEPluginSSEProxyResponse>

    suspend fun getSandbox(req: IdePluginGetSandboxRequest): Result<IdePluginGetSandboxResponse>

    /**
     * The CozeCoding group starts here and runs through cozeIsolatedWebsocketProxy. Open and
     * open-and-init take different request types.
     */
    suspend fun cozeCodingOpen(req: CozeCodingCozeCodingOpenRequest): Result<CozeCodingCozeCodingOpenResponse>

    suspend fun cozeCodingOpenAndInit(req: CozeCodingCozeCodingOpenAndInitRequest): Result<CozeCodingCozeCodingOpenAndInitResponse>

    suspend fun cozeCodingCreateSnapshot(req: CozeCodingCozeCodingCreateSnapshotRequest): Result<CozeCodingCozeCodingCreateSnapshotResponse>

    suspend fun cozeCodingRestoreFromSnapshot(req: CozeCodingCozeCodingRestoreFromSnapshotRequest): Result<CozeCodingCozeCodingRestoreFromSnapshotResponse>

    /**
     * This is the first CozeCoding method whose request has a default. The file proxy, the socket
     * proxies, deploy status and restore task in this group follow the same pattern.
     */
    suspend fun cozeCodingListSnapshots(
        req: CozeCodingCozeCodingListSnapshotsRequest= CozeCodingCozeCodingListSnapshotsRequest()
    ): Result<CozeCodingCozeCodingListSnapshotsResponse>

    suspend fun cozeCodingDeleteSandbox(req: CozeCodingCozeCodingDeleteSandboxRequest): Result<CozeCodingCozeCodingDeleteSandboxResponse>

    suspend fun cozeCodingReadFile(req: CozeCodingCozeCodingReadFileRequest): Result<CozeCodingCozeCodingReadFileResponse>

    suspend fun cozeCodingPackage(req: CozeCodingCozeCodingPackageRequest): Result<CozeCodingCozeCodingPackageResponse>

    suspend fun cozeCodingRestoreFile(req: CozeCodingCozeCodingRestoreFileRequest): Result<CozeCodingCozeCodingRestoreFileResponse>

    suspend fun cozeCodingCommitInfo(req: CozeCodingCozeCodingCommitInfoRequest): Result<CozeCodingCozeCodingCommitInfoResponse>

    suspend fun cozeCodingFileProxy(
        req: CozeCodingCozeCodingFileProxyRequest= CozeCodingCozeCodingFileProxyRequest()
    ): Result<CozeCodingCozeCodingFileProxyResponse>

    suspend fun cozeCodingWebsocketProxy(
        req: CozeCodingCozeCodingWebSocketProxyRequest= CozeCodingCozeCodingWebSocketProxyRequest()
    ): Result<CozeCodingCozeCodingWebSocketProxyResponse>

    suspend fun cozeCodingScaleSandbox(req: CozeCodingCozeCodingScaleSandboxRequest): Result<CozeCodingCozeCodingScaleSandboxResponse>

    /**
     * The System and non-System undeploy and deploy calls take separate request types, so a
     * request built for one cannot be passed to the other.
     */
    suspend fun cozeCodingSystemUndeployOpenClaw(req: CozeCodingCozeCodingSystemUnDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemUnDeployOpenClawResponse>

    /**
     * The method names and their request type names differ in word order here, so search for the
     * type name when tracing these two calls.
     */
    suspend fun cozeCodingOpenClawRollbackMigrateToECS(req: CozeCodingCozeCodingRollbackMigrateECSRequest): Result<CozeCodingCozeCodingRollbackMigrateECSResponse>

    suspend fun cozeCodingOpenClawMigrateECS(req: CozeCodingCozeCodingMigrateECSRequest): Result<CozeCodingCozeCodingMigrateECSResponse>

    suspend fun cozeCodingDevSiteProxy(req: CozeCodingCozeCodingDevSiteProxyRequest): Result<CozeCodingCozeCodingDevSiteProxyResponse>

    suspend fun cozeCodingDevSiteWebsocketProxy(
        req: CozeCodingCozeCodingDevSiteWebsocketProxyRequest= CozeCodingCozeCodingDevSiteWebsocketProxyRequest()
    ): Result<CozeCodingCozeCodingDevSiteWebsocketProxyResponse>

    suspend fun cozeCodingUndeployOpenClaw(req: CozeCodingCozeCodingUnDeployOpenClawRequest): Result<CozeCodingCozeCodingUnDeployOpenClawResponse>

    suspend fun cozeCodingUpdateClawVersion(req: CozeCodingCozeCodingUpdateClawVersionRequest): Result<CozeCodingCozeCodingUpdateClawVersionResponse>

    suspend fun cozeCodingOpenClawDeployStatus(
        req: CozeCodingCozeCodingOpenClawDeployStatusRequest= CozeCodingCozeCodingOpenClawDeployStatusRequest()
    ): Result<CozeCodingCozeCodingOpenClawDeployStatusResponse>

    suspend fun cozeCodingDeployOpenClaw(req: CozeCodingCozeCodingDeployOpenClawRequest): Result<CozeCodingCozeCodingDeployOpenClawResponse>

    suspend fun cozeCodingSystemDeployOpenClaw(req: CozeCodingCozeCodingSystemDeployOpenClawRequest): Result<CozeCodingCozeCodingSystemDeployOpenClawResponse>

    suspend fun cozeCodingGetOpenClawType(req: CozeCodingCozeCodingGetOpenClawTypeRequest): Result<CozeCodingCozeCodingGetOpenClawTypeResponse>

    /**
     * Unlike the socket proxy methods in this group, this one has no default request.
     */
    suspend fun cozeCodingProxy(req: CozeCodingCozeCodingProxyRequest): Result<CozeCodingCozeCodingProxyResponse>

    suspend fun cozeCodingTransferOpenClaw(req: CozeCodingCozeCodingTransferOpenClawRequest): Result<CozeCodingCozeCodingTransferOpenClawResponse>

    suspend fun cozeCodingAttachSnapshotPolicy(req: CozeCodingCozeCodingAttachSnapshotPolicyRequest): Result<CozeCodingCozeCodingAttachSnapshotPolicyResponse>

    suspend fun cozeCodingGetRestoreTask(
        req: CozeCodingCozeCodingGetRestoreTaskRequest= CozeCodingCozeCodingGetRestoreTaskRequest()
    ): Result<CozeCodingCozeCodingGetRestoreTaskResponse>

    suspend fun cozeCodingIsolatedProxy(req: CozeCodingCozeCodingIsolatedProxyRequest): Result<CozeCodingCozeCodingIsolatedProxyResponse>

    /**
     * The method name lacks the cozeCoding prefix even though its types carry CozeCoding. Search
     * by type name to group it correctly.
     */
    suspend fun cozeIsolatedWebsocketProxy(
        req: CozeCodingCozeIsolatedWebsocketProxyRequest= CozeCodingCozeIsolatedWebsocketProxyRequest()
    ): Result<CozeCodingCozeIsolatedWebsocketProxyResponse>

    /**
     * This begins the four CozeStudio-prefixed methods. Only the websocket proxy and the VNC URL
     * call have defaults.
     */
    suspend fun cozeStudioProxy(req: CozeStudioCozeStudioProxyRequest): Result<CozeStudioCozeStudioProxyResponse>

    suspend fun cozeStudioWebsocketProxy(
        req: CozeStudioCozeStudioWebSocketProxyRequest= CozeStudioCozeStudioWebSocketProxyRequest()
    ): Result<CozeStudioCozeStudioWebSocketProxyResponse>

    /**
     * openSandbox uses CozeStudio types despite its generic name, so it is unrelated to
     * createSandbox's General request.
     */
    suspend fun openSandbox(req: CozeStudioOpenSandboxRequest): Result<CozeStudioOpenSandboxResponse>

    suspend fun getCozeStudioVNCURL(
        req: CozeStudioGetCozeStudioVNCURLRequest= CozeStudioGetCozeStudioVNCURLRequest()
    ): Result<CozeStudioGetCozeStudioVNCURLResponse>

    /**
     * This begins the five ManagedAgents methods. Only the WebSocket proxy below defaults its
     * request.
     */
    suspend fun managedAgentsProxy(req: ManagedAgentsManagedAgentsProxyRequest): Result<ManagedAgentsManagedAgentsProxyResponse>

    suspend fun managedAgentsWebSocketProxy(
        req: ManagedAgentsManagedAgentsWebSocketProxyRequest= ManagedAgentsManagedAgentsWebSocketProxyRequest()
    ): Result<ManagedAgentsManagedAgentsWebSocketProxyResponse>

    suspend fun managedAgentsInitSandbox(req: ManagedAgentsManagedAgentsInitSandboxRequest): Result<ManagedAgentsManagedAgentsInitSandboxResponse>

    suspend fun managedAgentsRegisterEnvironment(req: ManagedAgentsManagedAgentsRegisterEnvironmentRequest): Result<ManagedAgentsManagedAgentsRegisterEnvironmentResponse>

    /**
     * This is the last member. Adding a method here forces every implementation of the interface
     * to add it too.
     */
    suspend fun managedAgentsUpdateFileBinding(req: ManagedAgentsManagedAgentsUpdateFileBindingRequest): Result<ManagedAgentsManagedAgentsUpdateFileBindingResponse>
}
