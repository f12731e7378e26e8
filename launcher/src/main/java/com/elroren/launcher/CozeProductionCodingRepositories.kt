/*
 * Builds the production set of coding repositories by wiring injected network services, header
 * providers and API adapters into each repository. Adapters that call the web base URL with web
 * headers get their executors from bamExecutor. Coding IDE, preview sandbox and import adapters
 * build a BamHttpExecutor directly and pass the optional response observer. Deployment calls use
 * the coding base URL, with headers rebuilt through deploymentRequestHeaders. The commit history
 * repository is built before the returned value because the deploy repository's lambdas read
 * commits from it; those lambdas, and the user and CPU-cap lookups, run only when the repositories
 * call them.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.api.build_agent_api.BuildAgentApiApiAdapter
import com.elroren.api.coze_coding_ide.CozeCodingIdeApiAdapter
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.api.deploy_api.DeployApiApiAdapter
import com.elroren.api.flow_marketplace_trade.CommonBenefitType
import com.elroren.api.flow_marketplace_trade.CommonResourceUsageStrategy
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApiAdapter
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetBenefitTypeInfoRequest
import com.elroren.api.ide_api.IdeApiApiAdapter
import com.elroren.api.integration_api.IntegrationApiApiAdapter
import com.elroren.api.intelligence_api.IntelligenceApiApiAdapter
import com.elroren.api.permission_api.PermissionApiApiAdapter
import com.elroren.api.sandbox_api.SandboxApiApiAdapter
import com.elroren.api.stone_coze_passport.StoneCozePassportApiAdapter
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.TradeApiAdapter
import com.elroren.data.auth.LoginRepository
import com.elroren.data.coding.CodingCommitHistoryTimeTools
import com.elroren.data.coding.CozeCodingChatRepository
import com.elroren.data.coding.CozeCodingCommitHistoryRepository
import com.elroren.data.coding.CozeCodingDeployRepository
import com.elroren.data.coding.CozeCodingImportProjectRepository
import com.elroren.data.coding.CozeCodingProjectRepository
import com.elroren.data.deployment.CozeDeploymentApplicationRepository
import com.elroren.data.deployment.DeploymentDataTechnicalReporter
import com.elroren.data.device.CozeDeviceRepository
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.profile.toBenefitCommerceAccountContext
import com.elroren.domain.coding.CodingCommitHistoryQuery
import com.elroren.domain.coding.CodingDeployCloudDevice
import com.elroren.domain.coding.CodingDeployVersion
import com.elroren.domain.auth.UserInfo
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.network.CozeSessionNetworkService
import com.elroren.runtime.realtime.RealtimeGateway
import com.elroren.runtime.realtime.RealtimeProtocolIssueReporter

/**
 * Holds the six repositories the factory returns; as a data class, its equality and copy work over
 * these six components.
 */
data class CozeProductionCodingRepositories(
    val project: CozeCodingProjectRepository,
    val importProject: CozeCodingImportProjectRepository,
    val chat: CozeCodingChatRepository,
    val commitHistory: CozeCodingCommitHistoryRepository,
    val deploy: CozeCodingDeployRepository,
    val applicationDeployment: CozeDeploymentApplicationRepository,
)

/**
 * Each bamExecutor call here makes a separate executor for its adapter, even when the base URL and
 * headers match. Omitted arguments give DeploymentDataTechnicalReporter.None and no response
 * observer.
 */
internal fun createCozeProductionCodingRepositories(
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    runtimeHttp: CozeNetworkService,
    sessionNetwork: CozeSessionNetworkService,
    sessionHttp: CozeNetworkService,
    bamExecutor: (String, () -> Map<String, String>) -> BamHttpExecutor,
    appHeaders: () -> Map<String, String>,
    webHeaders: () -> Map<String, String>,
    codingHeaders: () -> Map<String, String>,
    codingImportHeaders: () -> Map<String, String>,
    ideApi: IdeApiApiAdapter,
    stonePassportApi: StoneCozePassportApiAdapter,
    cozeSpaceApi: CozeSpaceApiAdapter,
    permissionApi: PermissionApiApiAdapter,
    enterpriseRepository: CozeEnterpriseRepository,
    tradeApi: TradeApiAdapter,
    planBenefitApi: FlowMarketplaceTradeApiAdapter,
    deviceRepository: CozeDeviceRepository,
    realtimeGateway: RealtimeGateway,
    realtimeProtocolIssueReporter: RealtimeProtocolIssueReporter,
    accountGenerationProvider: () -> Long,
    deploymentTechnicalReporter: DeploymentDataTechnicalReporter = DeploymentDataTechnicalReporter.None,
    responseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
): CozeProductionCodingRepositories {
    // This one adapter is shared by the project, commit history and chat repositories.
    val buildAgentApi = BuildAgentApiApiAdapter(
        bamExecutor(environment.cozeWebBaseUrl, webHeaders)::execute,
    )
    // Used only by the project repository and sent to the web base URL, unlike deploymentApi,
    // which targets the coding base URL.
    val webDeployApi = DeployApiApiAdapter(
        bamExecutor(environment.cozeWebBaseUrl, webHeaders)::execute,
    )
    // Shared by the project and deploy repositories, so both send IDE calls through the same
    // executor and observer.
    val codingIdeApi = CozeCodingIdeApiAdapter(
        BamHttpExecutor(
            httpClient = runtimeHttp,
            baseUrl = environment.cozeCodingBaseUrl,
            defaultHeaders = codingHeaders,
            responseObserver = responseObserver,
        )::execute,
    )
    // The header lambda calls codingHeaders() and the deployment header provider each time the
    // executor asks for headers, so changes in either provider reach later requests. This adapter
    // is shared by the deploy and application deployment repositories.
    val deploymentApi = DeployApiApiAdapter(
        bamExecutor(environment.cozeCodingBaseUrl) {
            // Example: base {"X-TT-ENV": "a", "Auth": "t"} with deployment {"x-use-ppe": "1"}
            // gives {"Auth": "t", "x-use-ppe": "1"}, because the blocked base key is dropped
            // before the merge.
            deploymentRequestHeaders(
                baseHeaders = codingHeaders(),
                deploymentHeaders = environment.deploymentAdditionalHeadersProvider(),
            )
        }::execute,
    )
    // Gets deploymentApi, so its calls carry the merged deployment headers described above.
    val deploymentApplicationRepository = CozeDeploymentApplicationRepository(
        deployApi = deploymentApi,
        accountGenerationProvider = accountGenerationProvider,
        logger = runtime.logger,
        technicalReporter = deploymentTechnicalReporter,
    )
    // Unlike the other coding adapters, the preview sandbox goes through sessionHttp rather than
    // runtimeHttp.
    val codingPreviewSandboxApi = createCodingPreviewSandboxApi(
        httpClient = sessionHttp,
        baseUrl = environment.cozeCodingBaseUrl,
        defaultHeaders = codingHeaders,
        responseObserver = responseObserver,
    )
    // webBaseUrl is set to the coding base URL, not the web one. Each session id gets its request
    // flight from sessionNetwork, wrapped in SessionCodingProjectOperationFlight.
    val codingProjectRepository = CozeCodingProjectRepository(
        cozeCodingIdeApi = codingIdeApi,
        sandboxApi = codingPreviewSandboxApi,
        integrationApi = IntegrationApiApiAdapter(
            bamExecutor(environment.cozeWebBaseUrl, webHeaders)::execute,
        ),
        buildAgentApi = buildAgentApi,
        deployApi = webDeployApi,
        stonePassportApi = stonePassportApi,
        cozeSpaceApi = cozeSpaceApi,
        httpClient = runtimeHttp,
        webBaseUrl = environment.cozeCodingBaseUrl,
        defaultHeaders = codingHeaders,
        sandboxJsonRpcClient = environment.sandboxJsonRpcClient,
        logger = runtime.logger,
        newRequestFlight = { sessionId -> SessionCodingProjectOperationFlight(sessionNetwork.newRequestFlight(sessionId)) },
    )
    // Calls the web base URL but with the separate import header provider instead of webHeaders.
    val codingImportProjectRepository = CozeCodingImportProjectRepository(
        intelligenceApi = IntelligenceApiApiAdapter(
            BamHttpExecutor(
                httpClient = runtimeHttp,
                baseUrl = environment.cozeWebBaseUrl,
                defaultHeaders = codingImportHeaders,
                responseObserver = responseObserver,
            )::execute,
        ),
        logger = runtime.logger,
    )
    // Shares buildAgentApi and the sandbox JSON-RPC client with other repositories; the deploy
    // lambdas below capture this instance.
    val codingCommitHistoryRepository = CozeCodingCommitHistoryRepository(
        ideApi = ideApi,
        buildAgentApi = buildAgentApi,
        timeTools = CodingCommitHistoryTimeTools(),
        sandboxJsonRpcClient = environment.sandboxJsonRpcClient,
        logger = runtime.logger,
    )
    // Chat's user id comes from the cached user first, then from a non-forced lookup, and is empty
    // if that fails. The latest-commit lambda asks for one commit and returns the first id from
    // the first group that has one, or null on failure. The versions lambda asks for 20 commits.
    // Each label is shortId unless it is null or blank, otherwise the first 10 characters of the
    // id. The description joins the title and the time with " | ", skipping blank or "-" values,
    // so title "Fix" with time "-" gives "Fix". Failures give an empty list.
    return CozeProductionCodingRepositories(
        project = codingProjectRepository,
        importProject = codingImportProjectRepository,
        chat = CozeCodingChatRepository(
            buildAgentApi = buildAgentApi,
            ideApi = ideApi,
            logger = runtime.logger,
            realtimeGateway = realtimeGateway,
            realtimeProtocolIssueReporter = realtimeProtocolIssueReporter,
            httpClient = runtimeHttp,
            webBaseUrl = environment.cozeCodingBaseUrl,
            defaultHeaders = codingHeaders,
            currentUserIdProvider = {
                LoginRepository.cachedUserInfo?.userId
                    ?: LoginRepository.getUserInfo(forceRefresh = false).getOrNull()?.userId.orEmpty()
            },
            currentUserInfoProvider = { LoginRepository.cachedUserInfo ?: UserInfo() },
        ),
        commitHistory = codingCommitHistoryRepository,
        deploy = CozeCodingDeployRepository(
            deployApi = deploymentApi,
            permissionApi = permissionApi,
            ideApi = codingIdeApi,
            loadLatestCommitHash = { projectId ->
                codingCommitHistoryRepository.getCommitHistory(
                    projectId = projectId,
                    query = CodingCommitHistoryQuery(pageSize = 1),
                ).getOrNull()
                    ?.groups
                    ?.firstNotNullOfOrNull { it.commits.firstOrNull()?.id }
            },
            loadDeployVersions = { projectId ->
                codingCommitHistoryRepository.getCommitHistory(
                    projectId = projectId,
                    query = CodingCommitHistoryQuery(pageSize = 20),
                ).getOrNull()
                    ?.groups
                    .orEmpty()
                    .flatMap { group -> group.commits }
                    .map { commit ->
                        CodingDeployVersion(
                            commitHash = commit.id,
                            label = commit.shortId?.ifBlank { null } ?: commit.id.take(10),
                            description = listOf(commit.title, commit.committedTime)
                                .filter { value -> value.isNotBlank() && value != "-" }
                                .joinToString(" | "),
                        )
                    }
                    .filter { version -> version.commitHash.isNotBlank() }
            },
            loadCloudDevices = {
                deviceRepository.getAgentDeployDevices().map { devices ->
                    devices.map { device ->
                        CodingDeployCloudDevice(
                            id = device.id,
                            name = device.name,
                            spec = device.spec,
                            status = device.status,
                            purpose = device.purpose,
                            resourceUsage = device.resourceUsage,
                            capacityStatus = device.capacityStatus.name,
                            selectable = device.selectable,
                        )
                    }
                }
            },
            loadMaxDeployCpuMilli = {
                val snapshot = enterpriseRepository.currentState()
                // 优先使用最新用户信息的 userId；为空时回退到缓存的 accountId，再回退到缓存的 userId。
                val user = LoginRepository.getUserInfo(forceRefresh = false).getOrNull()
                val fallbackUserId = user?.userId.orEmpty().ifBlank {
                    // The resulting id only feeds toBenefitCommerceAccountContext. A blank
                    // enterpriseId in that context is replaced by the snapshot's enterprise id,
                    // and any blank account or enterprise id is sent as null in the subscription
                    // request.
                    LoginRepository.cachedUserInfo
                        ?.let { cached -> cached.accountId.ifBlank { null } ?: cached.userId }.orEmpty()
                }
                val context = snapshot.toBenefitCommerceAccountContext(fallbackUserId)
                val enterpriseId = context.enterpriseId.ifBlank { snapshot.enterpriseInfo?.enterpriseId.orEmpty() }
                val detail = tradeApi.publicGetSubscriptionDetailV2(
                    req = SubscriptionPublicGetSubscriptionDetailV2Request(
                        cozeAccountId = context.accountId.ifBlank { null },
                        cozeAccountType = if (context.isOrganization) {
                            // An organization context asks for the organization subscription.
                            CommonCozeAccountType.Organization
                        } else {
                            // Every other context asks for the personal subscription.
                            CommonCozeAccountType.Personal
                        },
                        enterpriseId = enterpriseId.ifBlank { null },
                    ),
                ).getOrThrow()
                val detailCode = detail.code
                if (detailCode != null && detailCode.toDouble() != 0.0) {
                    // Comparing the code as a Double lets 0 and 0.0 both pass. Any other non-null
                    // code throws from the lambda with the server message or the fallback text.
                    // Transport failures have already thrown through getOrThrow.
                    error(detail.message ?: "当前套餐加载失败")
                }
                val planLevel = detail.data
                    ?.userBasicInfo
                    ?.run { userLevelV2 ?: userLevel }
                    ?.name
                val benefit = planBenefitApi.publicGetBenefitTypeInfo(
                    req = SubscriptionPublicGetBenefitTypeInfoRequest(
                        benefitTypes = listOf(CommonBenefitType.CodingVefaasMaxCpuMilli),
                    ),
                ).getOrThrow()
                val benefitCode = benefit.code
                if (benefitCode != null && benefitCode.toDouble() != 0.0) {
                    // Same code check for the benefit call. After it, benefit entries are kept
                    // only when their level name is in the set deployPlanLevelGroup returns for
                    // the plan level, which may be null. Each kept entry is turned into a CPU cap,
                    // and the largest wins.
                    error(benefit.message ?: "服务器资源权益加载失败")
                }
                val eligibleLevels = deployPlanLevelGroup(planLevel)
                benefit.data
                    ?.benefitTypeInfos
                    ?.get(CommonBenefitType.CodingVefaasMaxCpuMilli)
                    .orEmpty()
                    .filter { benefitType -> benefitType.userLevel?.name in eligibleLevels }
                    .maxOfOrNull { benefitType ->
                        when (benefitType.commonCounter?.strategy ?: CommonResourceUsageStrategy.Forbidden) {
                            // Infinity always beats any quota in maxOfOrNull, so one unlimited
                            // eligible entry makes the cap unbounded.
                            CommonResourceUsageStrategy.UnLimit -> Double.POSITIVE_INFINITY
                            // Uses the counter total; a missing counter or total counts as 0.0.
                            CommonResourceUsageStrategy.ByQuota -> benefitType.commonCounter?.total ?: 0.0
                            // Forbidden, or a missing counter or strategy, counts as 0.0. If no
                            // entry is eligible, the lambda returns null instead of a number.
                            CommonResourceUsageStrategy.Forbidden -> 0.0
                        }
                    }
            },
            logger = runtime.logger,
        ),
        applicationDeployment = deploymentApplicationRepository,
    )
}

/**
 * Matched case-insensitively by deploymentRequestHeaders, so any spelling of these names is
 * removed from the base headers before the deployment headers are added.
 */
private val DEPLOYMENT_ENVIRONMENT_HEADER_NAMES = setOf("x-tt-env", "x-use-ppe")

/** 移除基础请求头中的调试环境头（不区分大小写），再合入部署环境头。 */
internal fun deploymentRequestHeaders(
    baseHeaders: Map<String, String>,
    deploymentHeaders: Map<String, String>,
): Map<String, String> = baseHeaders.filterKeys { key ->
    DEPLOYMENT_ENVIRONMENT_HEADER_NAMES.none { blocked -> blocked.equals(key, ignoreCase = true) }
} + deploymentHeaders

/**
 * 创建 Coding 预览使用的 Sandbox API。
 */
internal fun createCodingPreviewSandboxApi(
    httpClient: CozeNetworkService,
    baseUrl: String,
    defaultHeaders: () -> Map<String, String>,
    responseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
): SandboxApiApiAdapter = SandboxApiApiAdapter(
    BamHttpExecutor(
        httpClient = httpClient,
        baseUrl = baseUrl,
        defaultHeaders = defaultHeaders,
        responseObserver = responseObserver,
    )::execute,
)
