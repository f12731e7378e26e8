/*
 * Builds the listening repositories for one account and connects the dependencies they share.
 * createCozeProductionListeningRepositories makes two kinds of HTTP adapter over the same base
 * URL. One is a shared adapter, whose headers get a default x-coze-account entry and an
 * Agw-Js-Conv entry. The other is built on demand for each account, and its x-coze-account is
 * replaced by the given account id. The meeting, minute and commerce repositories are wrapped in
 * layers that rewrite or fail the delegate's results when the environment supplies a test value;
 * otherwise each layer returns the delegate unchanged. Several repositories share the runtime
 * key-value store and one account-identity lambda, which reads the login state again on every
 * call.
 */
package com.elroren.launcher

import com.elroren.api.adapter.BamHttpExecutor
import com.elroren.api.adapter.BamHttpResponseObservation
import com.elroren.api.claw.ClawApi
import com.elroren.api.claw_listening.ClawListeningApiAdapter
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.data.auth.LoginRepository
import com.elroren.data.conversation.CozeConversationRepository
import com.elroren.data.enterprise.CozeEnterpriseRepository
import com.elroren.data.listening.CozeListeningCommerceRepository
import com.elroren.data.listening.CozeListeningHistoryRepository
import com.elroren.data.listening.CozeListeningLocalAudioRepository
import com.elroren.data.listening.CozeListeningMeetingRepository
import com.elroren.data.listening.CozeListeningMinuteDownloadRepository
import com.elroren.data.listening.CozeListeningMinuteRepository
import com.elroren.data.listening.CozeListeningMinuteShareRepository
import com.elroren.data.listening.CozeListeningPendingUploadProcessor
import com.elroren.data.listening.CozeListeningPendingUploadRepository
import com.elroren.data.listening.CozeListeningPreferenceRepository
import com.elroren.data.listening.CozeListeningRecordingRuntime
import com.elroren.data.listening.CozeListeningRecoveryRepository
import com.elroren.data.listening.CozeListeningShortcutAgentResolver
import com.elroren.data.listening.CozeListeningVoiceprintRepository
import com.elroren.data.listening.CozeListeningWorkbenchAgentRepository
import com.elroren.data.listening.ListeningMinuteShareMessageRequest
import com.elroren.data.listening.ListeningMinuteShareMessageSender
import com.elroren.data.listening.createPlatformListeningStopMeetingUploader
import com.elroren.data.listening.createPlatformListeningVoiceprintUploader
import com.elroren.data.settings.AppSettingsModule
import com.elroren.domain.auth.UserInfo
import com.elroren.domain.auth.isRootUser
import com.elroren.domain.commerce.CommerceSettings
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageId
import com.elroren.domain.conversation.MessageSender
import com.elroren.domain.conversation.MessageStatus
import com.elroren.domain.conversation.SessionId
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.listening.ListeningCommerceAccountRole
import com.elroren.domain.listening.ListeningCommerceAccountType
import com.elroren.domain.listening.ListeningCommerceBlockedReason
import com.elroren.domain.listening.ListeningCommerceCampaignPhase
import com.elroren.domain.listening.ListeningCommerceContext
import com.elroren.domain.listening.ListeningCommerceFallbackReporter
import com.elroren.domain.listening.ListeningCommerceRepository
import com.elroren.domain.listening.ListeningCommerceSnapshot
import com.elroren.domain.listening.ListeningHistoryRepository
import com.elroren.domain.listening.ListeningMeeting
import com.elroren.domain.listening.ListeningMeetingRepository
import com.elroren.domain.listening.ListeningMinute
import com.elroren.domain.listening.ListeningMinuteDownloadRepository
import com.elroren.domain.listening.ListeningMinuteLoadRequest
import com.elroren.domain.listening.ListeningMinuteRepository
import com.elroren.domain.listening.ListeningMinuteStatus
import com.elroren.domain.listening.ListeningOperationException
import com.elroren.domain.listening.ListeningPendingUploadProcessor
import com.elroren.domain.listening.ListeningPendingUploadRepository
import com.elroren.domain.listening.ListeningWorkbenchAgentRepository
import com.elroren.domain.transfer.FileTransferRepository
import com.elroren.runtime.CozeRuntimeDepend
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeNetworkService
import com.elroren.runtime.realtime.RealtimeGateway
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope

/** Account-scoped production listening repositories. */
internal data class CozeProductionListeningRepositories(
    val meeting: ListeningMeetingRepository,
    val shortcutAgentResolver: CozeListeningShortcutAgentResolver,
    val minute: ListeningMinuteRepository,
    val workbenchAgent: ListeningWorkbenchAgentRepository,
    val history: ListeningHistoryRepository,
    internal val historyPrefetch: ListeningHistoryPrefetchCoordinator,
    val minuteDownload: ListeningMinuteDownloadRepository,
    val minuteShare: CozeListeningMinuteShareRepository,
    internal val voiceprint: CozeListeningVoiceprintRepository,
    val commerce: ListeningCommerceRepository,
    val preference: CozeListeningPreferenceRepository,
    val recording: CozeListeningRecordingRuntime,
    val recovery: CozeListeningRecoveryRepository,
    val pendingUpload: ListeningPendingUploadRepository,
    val pendingUploadProcessor: ListeningPendingUploadProcessor,
)

/**
 * Value that withDefaultListeningAccountHeader gives the x-coze-account header when the incoming
 * headers have none; listeningMinuteAccountHeaders replaces it with a real account id.
 */
private const val LISTENING_CURRENT_ACCOUNT_HEADER = ""

/**
 * Later vals take earlier ones as inputs: meeting feeds minute and pending upload, workbench agent
 * feeds history, and commerce feeds voiceprint. Kotlin local vals must be declared before use, so
 * this order is required. ownerScope and currentAccountGeneration reach only the history prefetch
 * coordinator.
 */
internal fun createCozeProductionListeningRepositories(
    ownerScope: CoroutineScope,
    currentAccountGeneration: () -> Long,
    runtime: CozeRuntimeDepend,
    environment: CozeProductionEnvironment,
    runtimeHttp: CozeNetworkService,
    webHeaders: () -> Map<String, String>,
    clawApi: ClawApi,
    realtimeGateway: RealtimeGateway,
    planBenefitApi: FlowMarketplaceTradeApi,
    enterpriseRepository: CozeEnterpriseRepository,
    enterpriseStateProvider: () -> EnterpriseState,
    conversationRepository: CozeConversationRepository,
    fileTransferRepository: FileTransferRepository,
    commerceFallbackReporter: ListeningCommerceFallbackReporter = ListeningCommerceFallbackReporter.None,
    responseObserver: ((BamHttpResponseObservation) -> Unit)? = null,
): CozeProductionListeningRepositories {
    // Recomputed on every call, so each request reads the current webHeaders() and environment
    // extras rather than a snapshot taken at construction. An environment entry replaces any
    // default whose name matches it, ignoring case.
    fun listeningWebHeaders(): Map<String, String> = environmentHeaders(
        defaultHeaders = webHeaders(),
        additionalHeaders = environment.listeningWebAdditionalHeadersProvider(),
    )
    // Shared adapter for gateway calls that don't target a specific account. Headers are resolved
    // lazily for each request, get x-coze-account only when none is present, and always get
    // Agw-Js-Conv. The request observer passes only the endpoint and header names to the logger,
    // never header values.
    val adapter = ClawListeningApiAdapter(
        execute = BamHttpExecutor(
            httpClient = runtimeHttp,
            baseUrl = environment.cozeWebBaseUrl,
            defaultHeaders = { listeningGatewayHeaders(listeningWebHeaders()) },
            requestObserver = { observation ->
                logListeningGatewayRequest(
                    logger = runtime.logger,
                    endpointName = observation.endpoint,
                    headerNames = observation.requestHeaderNames,
                )
            },
            responseObserver = responseObserver,
        )::execute,
    )
    // Builds a new executor and adapter for each account id it is given. Any x-coze-account from
    // the web or environment headers is dropped and replaced by that id.
    // CozeListeningMeetingRepository receives this factory as accountScopedListeningApi.
    val minuteAdapterFactory: (String) -> ClawListeningApiAdapter = { accountId ->
        ClawListeningApiAdapter(
            execute = BamHttpExecutor(
                httpClient = runtimeHttp,
                baseUrl = environment.cozeWebBaseUrl,
                defaultHeaders = { listeningMinuteAccountHeaders(listeningWebHeaders(), accountId) },
                requestObserver = { observation ->
                    logListeningGatewayRequest(
                        logger = runtime.logger,
                        endpointName = observation.endpoint,
                        headerNames = observation.requestHeaderNames,
                    )
                },
                responseObserver = responseObserver,
            )::execute,
        )
    }
    // The stop-meeting uploader uses the same gateway headers as the shared adapter and adds the
    // environment's common web-bridge query parameters. It also receives the environment's
    // network-allowed check.
    val stopMeetingUploader = createPlatformListeningStopMeetingUploader(
        baseUrl = environment.cozeWebBaseUrl,
        defaultHeaders = { listeningGatewayHeaders(listeningWebHeaders()) },
        defaultQuery = environment::webBridgeCommonParameters,
        isNetworkAllowed = environment.isNetworkAllowedProvider,
        networkService = runtimeHttp,
    )
    // The meeting repository is wrapped before anything else uses it, so the minute repository and
    // the pending-upload processor built later both see a configured post-status override. With no
    // override provider, the wrapper is the delegate itself.
    val meetingRepository = listeningMeetingRepositoryWithTestPostStatus(
        CozeListeningMeetingRepository(
            clawApi = clawApi,
            listeningApi = adapter,
            realtimeGateway = realtimeGateway,
            stopMeetingUploader = stopMeetingUploader,
            accountScopedListeningApi = minuteAdapterFactory,
        ),
        environment.listeningMeetingTestPostStatusOverrideProvider,
    )
    // Before scope preparation, a user is obtained: the cached user if present, otherwise a
    // non-forced fetch whose failure getOrThrow rethrows. The invite scope is then updated with
    // the trimmed user id and the enterprise's current organization id.
    val shortcutAgentResolver =
        CozeListeningShortcutAgentResolver(
            conversationRepository = conversationRepository,
            prepareConversationScope = {
                val user = LoginRepository.cachedUserInfo
                    ?: LoginRepository.getUserInfo(forceRefresh = false).getOrThrow()
                val cozeUserId = user.userId.trim().ifEmpty {
                    // trim() runs first, so an id made only of spaces also ends up here and aborts
                    // with IllegalStateException before updateProjectInviteScope is reached.
                    error("当前账号缺少 Coze 用户 ID")
                }
                conversationRepository.updateProjectInviteScope(
                    userId = cozeUserId,
                    organizationId = enterpriseRepository.currentState().organizationId,
                )
            },
        )
    // A lambda, not a computed value: each call reads the session snapshot, cached user, login
    // flag and enterprise state again. The result reflects the state at call time rather than at
    // construction.
    val accountIdentityProvider = {
        val loginRepository = LoginRepository
        val snapshot = loginRepository.accountSessionState.value
        val user = loginRepository.cachedUserInfo
        resolveProductionListeningAccountIdentity(
            session = snapshot,
            enterpriseState = enterpriseRepository.currentState(),
            cachedUser = user,
            hasLoginState = loginRepository.isLoggedIn,
        )
    }
    // A single recording runtime instance serves as the local audio archive, as the pending-upload
    // processor's recording runtime, and as the recording field of the result.
    val localAudioRuntime = CozeListeningRecordingRuntime(runtime.listeningRecording)
    val localAudioRepository =
        CozeListeningLocalAudioRepository(
            store = runtime.kv,
            archive = localAudioRuntime,
        )
    // Minute loading gets the plain web headers (::listeningWebHeaders), not
    // listeningGatewayHeaders, so no default x-coze-account or Agw-Js-Conv is added here. The
    // test-scenario wrapper is the outer layer, so scenario edits apply to whatever the real
    // repository returns.
    val minuteRepository =
        listeningMinuteRepositoryWithTestScenario(
            CozeListeningMinuteRepository(
                meetingRepository = meetingRepository,
                httpClient = runtimeHttp,
                baseUrl = environment.cozeWebBaseUrl,
                defaultHeaders = ::listeningWebHeaders,
                localAudioRepository = localAudioRepository,
                currentAccountIdentity = accountIdentityProvider,
            ),
            environment.listeningMinuteTestScenarioProvider,
        )
    // Uses the same clawApi and account-identity lambda as the minute repository. The history
    // repository below takes it as its agent source.
    val workbenchAgentRepository =
        CozeListeningWorkbenchAgentRepository(
            clawApi = clawApi,
            currentAccountIdentity = accountIdentityProvider,
        )
    // History calls go through the shared gateway adapter, use the runtime key-value store as the
    // cache, and receive the shared account-identity lambda.
    val listeningHistoryRepository = CozeListeningHistoryRepository(
        listeningApi = adapter,
        agentRepository = workbenchAgentRepository,
        cacheStore = runtime.kv,
        currentAccountIdentity = accountIdentityProvider,
    )
    // The only consumer of ownerScope and currentAccountGeneration in this function; it reads
    // history through the repository built just above.
    val historyPrefetchCoordinator =
        ListeningHistoryPrefetchCoordinator(
            ownerScope = ownerScope,
            repository = listeningHistoryRepository,
            currentAccountGeneration = currentAccountGeneration,
        )
    // Downloads go through the runtime file service and the given file-transfer repository. No
    // HTTP headers or base URL are configured for this repository.
    val minuteDownloadRepository =
        CozeListeningMinuteDownloadRepository(
            fileService = runtime.file,
            fileTransferRepository = fileTransferRepository,
        )
    // Adapts minute-share requests to the conversation repository's listening-text send on the
    // target session.
    val minuteShareMessageSender = object : ListeningMinuteShareMessageSender {
        override suspend fun send(request: ListeningMinuteShareMessageRequest): Result<Unit> {
            val targetSessionId = SessionId(request.targetSessionId)
            // When the request names a reference message, a minimal assistant ChatMessage is
            // rebuilt from that id and the minute title. It is stamped with the environment's
            // current time and marked Sent. Without a reference id, null is passed.
            val reference = request.referenceMessageId?.let { referenceMessageId ->
                ChatMessage(
                    id = MessageId(referenceMessageId),
                    sessionId = targetSessionId,
                    sender = MessageSender.Assistant,
                    content = request.minuteTitle,
                    createdAtMillis = environment.currentTimeMillisProvider(),
                    status = MessageStatus.Sent,
                )
            }
            // .map { } drops the send result's value, so the caller only sees success or the
            // original failure as Result<Unit>.
            return conversationRepository.sendListeningText(
                sessionId = targetSessionId.value,
                text = request.text,
                meetingId = request.meetingId,
                referenceMessage = reference,
            ).map { }
        }
    }
    val minuteShareRepository =
        CozeListeningMinuteShareRepository(
            clawApi = clawApi,
            listeningApi = adapter,
            conversationRepository = conversationRepository,
            messageSender = minuteShareMessageSender,
        )
    // Unlike prepareConversationScope, this turns a failed user fetch into null through getOrNull
    // instead of throwing. An organization context can then still be built without a user.
    // resolveProductionListeningCommerceContext returns null when no account id can be found.
    val commerceContextProvider: suspend () -> ListeningCommerceContext? = {
        val user = LoginRepository.cachedUserInfo
            ?: LoginRepository.getUserInfo(forceRefresh = false).getOrNull()
        enterpriseStateProvider()?.let { enterpriseState ->
            resolveProductionListeningCommerceContext(
                user = user,
                enterpriseState = enterpriseState,
            )
        }
    }
    // A failure to load settings is rethrown by getOrThrow inside whichever commerce call invokes
    // this provider.
    val commerceSettingsProvider: suspend () -> CommerceSettings = {
        AppSettingsModule.getCommerceSettings().getOrThrow()
    }
    // Wrapping order, from innermost: forced failure, free quota, meeting limit, campaign,
    // voiceprint limit. When forced failure is on, the real repository is never called and each
    // outer map passes the failure through unchanged, so no other override shows. Each active
    // layer appends its own suffix to snapshot.version; for example, version v1 with free quota
    // 600 and voiceprint limit 3 becomes v1-test-free-quota-600-test-voiceprint-limit-3. The
    // require checks run here, so an invalid test value throws during construction.
    val commerceRepository = listeningCommerceRepositoryWithTestVoiceprintLimit(
        listeningCommerceRepositoryWithTestCampaign(
            listeningCommerceRepositoryWithTestMeetingLimit(
                listeningCommerceRepositoryWithTestFreeQuota(
                    listeningCommerceRepositoryWithTestFailure(
                        CozeListeningCommerceRepository(
                            tradeApi = planBenefitApi,
                            contextProvider = commerceContextProvider,
                            currentTimeMillis = environment.currentTimeMillisProvider,
                            commerceSettingsProvider = commerceSettingsProvider,
                            fallbackReporter = commerceFallbackReporter,
                        ),
                        failureEnabled = environment.listeningCommerceTestFailureEnabled,
                    ),
                    remainingSeconds = environment.listeningCommerceTestFreeQuotaSeconds,
                ),
                remainingSeconds = environment.listeningCommerceTestMeetingLimitSeconds,
            ),
            phase = environment.listeningCommerceTestCampaignPhase,
        ),
        limit = environment.listeningCommerceTestVoiceprintLimit,
    )
    // The voiceprint uploader uses the same gateway headers and common query parameters as the
    // stop-meeting uploader. The repository receives the fully wrapped commerce repository, so
    // test voiceprint limits and forced failures reach it.
    val voiceprintRepository =
        CozeListeningVoiceprintRepository(
            listeningApi = adapter,
            uploader = createPlatformListeningVoiceprintUploader(
                baseUrl = environment.cozeWebBaseUrl,
                defaultHeaders = { listeningGatewayHeaders(listeningWebHeaders()) },
                defaultQuery = environment::webBridgeCommonParameters,
                isNetworkAllowed = environment.isNetworkAllowedProvider,
                networkService = runtimeHttp,
            ),
            commerceRepository = commerceRepository,
            baseUrl = environment.cozeWebBaseUrl,
            currentTimeMillis = environment.currentTimeMillisProvider,
        )
    // Preference, recovery and pending-upload state are all backed by the same runtime key-value
    // store instance.
    val preferenceRepository = CozeListeningPreferenceRepository(runtime.kv)
    val recoveryStateRepository = CozeListeningRecoveryRepository(runtime.kv)
    val pendingUploadRepository = CozeListeningPendingUploadRepository(runtime.kv)
    // Connects pending uploads to the wrapped meeting repository, the shared recording runtime,
    // and the recovery and local audio stores. Each token has the form listening-<millis>-<hex>.
    // The hex is a random Long read as unsigned, so it never carries a minus sign; for example,
    // time 1000 and random -1 give listening-1000-ffffffffffffffff.
    val pendingUploadProcessor = CozeListeningPendingUploadProcessor(
        pendingUploadRepository = pendingUploadRepository,
        meetingRepository = meetingRepository,
        recordingRuntime = localAudioRuntime,
        recoveryRepository = recoveryStateRepository,
        localAudioRepository = localAudioRepository,
        currentAccountIdentity = accountIdentityProvider,
        currentTimeMillis = environment.currentTimeMillisProvider,
        tokenFactory = {
            "listening-${environment.currentTimeMillisProvider()}" +
                "-${Random.nextLong().toULong().toString(16)}"
        },
    )
    // recording and the local audio archive used by minute and pending upload are the same
    // localAudioRuntime instance.
    return CozeProductionListeningRepositories(
        meeting = meetingRepository,
        shortcutAgentResolver = shortcutAgentResolver,
        minute = minuteRepository,
        workbenchAgent = workbenchAgentRepository,
        history = listeningHistoryRepository,
        historyPrefetch = historyPrefetchCoordinator,
        minuteDownload = minuteDownloadRepository,
        minuteShare = minuteShareRepository,
        voiceprint = voiceprintRepository,
        commerce = commerceRepository,
        preference = preferenceRepository,
        recording = localAudioRuntime,
        recovery = recoveryStateRepository,
        pendingUpload = pendingUploadRepository,
        pendingUploadProcessor = pendingUploadProcessor,
    )
}

/**
 * Chooses the account that listening commerce applies to. An organization is used when a current
 * organization id is set, or when the state is enterprise without a personal account; otherwise
 * the user's personal id is used. Returns null when the chosen id is blank.
 */
internal fun resolveProductionListeningCommerceContext(
    user: UserInfo?,
    enterpriseState: EnterpriseState,
): ListeningCommerceContext? {
    // Both ids are trimmed, so an id made only of whitespace counts as missing.
    val currentOrganizationId = enterpriseState.currentOrg?.organizationId.orEmpty().trim()
    // The enterprise's default organization id is tried first; an absent or blank default falls
    // through to the list below.
    val defaultOrganizationId = enterpriseState.enterpriseInfo?.defaultOrganizationId.orEmpty().trim()
        .ifBlank {
            // Takes the first organization in the list with a non-blank id; with no list, or none
            // usable, the result is empty.
            enterpriseState.enterpriseInfo
                ?.organizationList
                ?.firstOrNull { it.organizationId.isNotBlank() }
                ?.organizationId
                .orEmpty()
                .trim()
        }
    // An enterprise without a personal account counts as an organization even with no current
    // organization, using the default id. If that is blank as well, accountId is blank and the
    // function returns null instead of falling back to the personal id.
    val hasOrganizationIdentity = currentOrganizationId.isNotBlank() ||
        (enterpriseState.isEnterprise && !enterpriseState.hasPersonalAccount)
    val organizationId = currentOrganizationId.ifBlank { defaultOrganizationId }
    // The current organization wins over the default; the personal id is used only when there is
    // no organization identity.
    val accountId = if (hasOrganizationIdentity) organizationId else listeningCommercePersonalAccountId(user)
    // Returning null here is how callers learn that no commerce context exists; no partial context
    // is built.
    if (accountId.isBlank()) return null
    // The scope prefix keeps the same id distinct across kinds; for example, id 42 gives
    // personal:42 for a user but organization:42 for an organization.
    val accountScope = if (hasOrganizationIdentity) "organization:$accountId" else "personal:$accountId"
    // Team is checked before Enterprise, so a team organization is never reported as Enterprise.
    val accountType = when {
        !hasOrganizationIdentity -> ListeningCommerceAccountType.Personal
        enterpriseState.isCozeTeam -> ListeningCommerceAccountType.Team
        else -> ListeningCommerceAccountType.Enterprise
    }
    // A null user counts as not root; see resolveListeningCommerceAccountRole for the mapping.
    val accountRole = resolveListeningCommerceAccountRole(
        isOrganization = hasOrganizationIdentity,
        isRootUser = user?.isRootUser == true,
        isAdmin = enterpriseState.isAdmin,
    )
    // organizationId and enterpriseId are set only for organization contexts; a blank enterprise
    // id is turned into null.
    return ListeningCommerceContext(
        accountId = accountId,
        accountKey = accountScope,
        accountType = accountType,
        role = accountRole,
        organizationId = organizationId.takeIf { hasOrganizationIdentity },
        enterpriseId = enterpriseState.enterpriseInfo?.enterpriseId?.takeIf {
            hasOrganizationIdentity && it.isNotBlank()
        },
    )
}

/**
 * Returns the delegate itself when no scenario provider is configured. Otherwise, failures from
 * the delegate are returned before the scenario is read. The provider is called again on every
 * successful load, so the scenario can change between loads.
 */
internal fun listeningMinuteRepositoryWithTestScenario(
    delegate: ListeningMinuteRepository,
    scenarioProvider: (() -> ListeningMinuteTestScenario?)?,
): ListeningMinuteRepository {
    if (scenarioProvider == null) return delegate
    return object : ListeningMinuteRepository {
        override suspend fun loadMinute(request: ListeningMinuteLoadRequest): Result<ListeningMinute> {
            val result = delegate.loadMinute(request)
            val minute = result.getOrNull() ?: return result
            // Both null and Production return the real result unchanged.
            return when (val scenario = scenarioProvider()) {
                null, ListeningMinuteTestScenario.Production -> result
                // The Markdown scenarios clear summaryHtml and the failure reason, which leaves
                // the markdown as the only summary content.
                ListeningMinuteTestScenario.NestedMarkdown -> Result.success(
                    minute.copy(
                        summary = "Markdown 纪要验收",
                        summaryHtml = "",
                        summaryMarkdown = ListeningMinuteTestScenario.NestedMarkdown.markdown,
                        summaryErrorMessage = null,
                    ),
                )
                is ListeningMinuteTestScenario.MarkdownSummary -> Result.success(
                    minute.copy(
                        summary = scenario.summaryPreview,
                        summaryHtml = "",
                        summaryMarkdown = scenario.markdown,
                        summaryErrorMessage = null,
                    ),
                )
                // Empties all three summary fields and sets a fixed error message; the rest of the
                // minute is kept.
                ListeningMinuteTestScenario.SummaryFailed -> Result.success(
                    minute.copy(
                        summary = "",
                        summaryHtml = "",
                        summaryMarkdown = "",
                        summaryErrorMessage = "会议总结加载失败",
                    ),
                )
                // Same as SummaryFailed but with a null error message, which gives an empty rather
                // than a failed summary.
                ListeningMinuteTestScenario.SummaryEmpty -> Result.success(
                    minute.copy(
                        summary = "",
                        summaryHtml = "",
                        summaryMarkdown = "",
                        summaryErrorMessage = null,
                    ),
                )
                // Empties the transcript with no error message; summary fields are kept.
                ListeningMinuteTestScenario.TranscriptEmpty -> Result.success(
                    minute.copy(
                        transcriptRows = emptyList(),
                        transcriptErrorMessage = null,
                    ),
                )
                // Empties the transcript and sets a fixed error message.
                ListeningMinuteTestScenario.TranscriptFailed -> Result.success(
                    minute.copy(
                        transcriptRows = emptyList(),
                        transcriptErrorMessage = "转写记录加载失败",
                    ),
                )
                // Clears the speaker id and name on every row but keeps the rows themselves.
                ListeningMinuteTestScenario.SpeakerFallback -> Result.success(
                    minute.copy(
                        transcriptRows = minute.transcriptRows.map { row ->
                            row.copy(
                                speakerId = null,
                                speakerName = null,
                            )
                        },
                    ),
                )
                // Only the status changes to Generating; the loaded content stays in place.
                ListeningMinuteTestScenario.NotReady -> Result.success(
                    minute.copy(
                        status = ListeningMinuteStatus.Generating,
                    ),
                )
                // Turns a successful load into a failure; the delegate has already been called at
                // this point.
                ListeningMinuteTestScenario.LoadFailed ->
                    Result.failure(IllegalStateException("会议内容加载失败，请重试"))
            }
        }
    }
}

/**
 * Only the two getMeeting overloads are overridden; every other member is forwarded through
 * Kotlin's by delegation. The override provider is read on each call, and the override applies
 * only to successful results.
 */
internal fun listeningMeetingRepositoryWithTestPostStatus(
    delegate: ListeningMeetingRepository,
    overrideProvider: (() -> ListeningMeetingPostStatusTestOverride?)?,
): ListeningMeetingRepository {
    if (overrideProvider == null) return delegate
    return object : ListeningMeetingRepository by delegate {
        /**
         * Same as the overload below, for calls without an account id.
         */
        override suspend fun getMeeting(meetingId: String): Result<ListeningMeeting> =
            delegate.getMeeting(meetingId).map { meeting ->
                meeting.withTestPostStatus(overrideProvider())
            }

        /**
         * The account-scoped overload is covered too, so meetings fetched for a specific account
         * also get the override.
         */
        override suspend fun getMeeting(
            meetingId: String,
            accountId: String?,
        ): Result<ListeningMeeting> =
            delegate.getMeeting(meetingId, accountId).map { meeting ->
                meeting.withTestPostStatus(overrideProvider())
            }
    }
}

/**
 * A null override returns the meeting unchanged. A non-null override replaces both post status and
 * failure reason, so a null failure reason in the override clears the loaded one.
 */
private fun ListeningMeeting.withTestPostStatus(
    override: ListeningMeetingPostStatusTestOverride?,
): ListeningMeeting = override?.let {
    copy(
        postStatus = it.status,
        postFailureReason = it.failureReason,
    )
} ?: this

/**
 * Adds x-coze-account only when no key matches it ignoring case, then sets Agw-Js-Conv to str,
 * overwriting an entry with exactly that name.
 */
internal fun listeningGatewayHeaders(defaultHeaders: Map<String, String>): Map<String, String> =
    withDefaultListeningAccountHeader(defaultHeaders) + ("Agw-Js-Conv" to "str")

/**
 * Merges headers so that environment extras win: any default key equal to an additional key,
 * ignoring case, is dropped before the extras are added. For example, defaults {X-Env: a, A: 1}
 * with extras {x-env: b} give {A: 1, x-env: b}. With no extras, the defaults map is returned as it
 * is.
 */
internal fun environmentHeaders(
    defaultHeaders: Map<String, String>,
    additionalHeaders: Map<String, String>,
): Map<String, String> {
    if (additionalHeaders.isEmpty()) return defaultHeaders
    return defaultHeaders.filterKeys { key ->
        additionalHeaders.keys.none { additionalKey ->
            key.equals(additionalKey, ignoreCase = true)
        }
    } + additionalHeaders
}

/**
 * The check ignores case, so a caller's X-Coze-Account is kept and no second, lowercase key is
 * added next to it.
 */
private fun withDefaultListeningAccountHeader(headers: Map<String, String>): Map<String, String> {
    val hasAccountHeader = headers.keys.any { key -> key.equals("x-coze-account", ignoreCase = true) }
    return if (hasAccountHeader) headers else headers + ("x-coze-account" to LISTENING_CURRENT_ACCOUNT_HEADER)
}

/**
 * Removes every case variant of x-coze-account, sets it to accountId, and then runs
 * listeningGatewayHeaders. That step finds the key already present and keeps accountId.
 */
internal fun listeningMinuteAccountHeaders(
    defaultHeaders: Map<String, String>,
    accountId: String,
): Map<String, String> = listeningGatewayHeaders(
    defaultHeaders.filterKeys { key -> !key.equals("x-coze-account", ignoreCase = true) } +
        ("x-coze-account" to accountId),
)

/**
 * Logs at Debug level only the endpoint and two booleans for whether each header name is present,
 * compared ignoring case.
 */
private fun logListeningGatewayRequest(
    logger: CozeLogger,
    endpointName: String,
    headerNames: Set<String>,
) {
    val hasAccountHeader = headerNames.any { key -> key.equals("x-coze-account", ignoreCase = true) }
    val hasAgwJsConvHeader = headerNames.any { key -> key.equals("Agw-Js-Conv", ignoreCase = true) }
    logger.log(
        CozeLogLevel.Debug,
        "ListeningHttp",
        "request endpoint=$endpointName has_x_coze_account=$hasAccountHeader has_agw_js_conv=$hasAgwJsConvHeader",
    )
}

/**
 * The trimmed user id, or an empty string when the user or its id is null; the caller treats empty
 * as no account.
 */
internal fun listeningCommercePersonalAccountId(user: UserInfo?): String =
    user?.userId?.trim().orEmpty()

/**
 * Inside an organization, a non-root user is Admin or Member depending on isAdmin. A root user in
 * an organization, and every personal context, map to Owner. For example, (true, false, true)
 * gives Admin, (true, false, false) gives Member, and (false, false, true) gives Owner.
 */
internal fun resolveListeningCommerceAccountRole(
    isOrganization: Boolean,
    isRootUser: Boolean,
    isAdmin: Boolean,
): ListeningCommerceAccountRole =
    if (isOrganization && !isRootUser) {
        if (isAdmin) ListeningCommerceAccountRole.Admin else ListeningCommerceAccountRole.Member
    } else {
        ListeningCommerceAccountRole.Owner
    }

/**
 * When enabled, the delegate is never called. Every loadSnapshot fails with a
 * ListeningOperationException carrying a fixed operation, code and message, whatever forceRefresh
 * is.
 */
internal fun listeningCommerceRepositoryWithTestFailure(
    delegate: ListeningCommerceRepository,
    failureEnabled: Boolean,
): ListeningCommerceRepository {
    if (!failureEnabled) return delegate
    return object : ListeningCommerceRepository {
        override suspend fun loadSnapshot(forceRefresh: Boolean): Result<ListeningCommerceSnapshot> =
            Result.failure(
                ListeningOperationException(
                    operation = "load_commerce_snapshot",
                    code = "listening_test_commerce_failure",
                    message = "旁听权益测试故障",
                ),
            )
    }
}

/**
 * Null disables the override. Zero or a negative value throws IllegalArgumentException from
 * require while the repositories are being built.
 */
internal fun listeningCommerceRepositoryWithTestFreeQuota(
    delegate: ListeningCommerceRepository,
    remainingSeconds: Long?,
): ListeningCommerceRepository {
    if (remainingSeconds == null) return delegate
    require(remainingSeconds > 0L) { "旁听测试免费额度必须大于 0 秒" }
    return object : ListeningCommerceRepository {
        /**
         * Sets the remaining seconds and raises the total to at least that value, with a null
         * total counted as 0. Only a FreeQuotaExhausted block is cleared; other block reasons
         * stay. For example, total 300 with remaining 600 gives total 600, and total 900 with
         * remaining 600 keeps 900.
         */
        override suspend fun loadSnapshot(forceRefresh: Boolean): Result<ListeningCommerceSnapshot> =
            delegate.loadSnapshot(forceRefresh).map { snapshot ->
                snapshot.copy(
                    version = "${snapshot.version}-test-free-quota-$remainingSeconds",
                    freeQuotaRemainingSeconds = remainingSeconds,
                    freeQuotaTotalSeconds = maxOf(snapshot.freeQuotaTotalSeconds ?: 0L, remainingSeconds),
                    blockedReason = snapshot.blockedReason.takeUnless { it == ListeningCommerceBlockedReason.FreeQuotaExhausted },
                )
            }
    }
}

internal fun listeningCommerceRepositoryWithTestMeetingLimit(
    delegate: ListeningCommerceRepository,
    remainingSeconds: Long?,
): ListeningCommerceRepository {
    if (remainingSeconds == null) return delegate
    // A non-null value must be positive. It replaces singleMeetingLimitSeconds outright.
    require(remainingSeconds > 0L) { "旁听测试单场剩余时长必须大于 0 秒" }
    return object : ListeningCommerceRepository {
        /**
         * Appends -test-meeting-limit-<seconds> to the version; for example, v1 with 120 becomes
         * v1-test-meeting-limit-120.
         */
        override suspend fun loadSnapshot(forceRefresh: Boolean): Result<ListeningCommerceSnapshot> =
            delegate.loadSnapshot(forceRefresh).map { snapshot ->
                snapshot.copy(
                    version = "${snapshot.version}-test-meeting-limit-$remainingSeconds",
                    singleMeetingLimitSeconds = remainingSeconds,
                )
            }
    }
}

/**
 * Null disables the override. Otherwise the lowercase phase name goes into both the version suffix
 * and the campaign id, e.g. phase Free gives suffix -test-campaign-free.
 */
internal fun listeningCommerceRepositoryWithTestCampaign(
    delegate: ListeningCommerceRepository,
    phase: ListeningCommerceCampaignPhase?,
): ListeningCommerceRepository {
    if (phase == null) return delegate
    return object : ListeningCommerceRepository {
        override suspend fun loadSnapshot(forceRefresh: Boolean): Result<ListeningCommerceSnapshot> =
            delegate.loadSnapshot(forceRefresh).map { snapshot ->
                val currentCampaign = snapshot.campaign
                // Only id, phase and billingHint change. All other campaign fields keep
                // their loaded values.
                snapshot.copy(
                    version = "${snapshot.version}-test-campaign-${phase.name.lowercase()}",
                    campaign = currentCampaign.copy(
                        id = "coze_meeting_offer_status-test-${phase.name.lowercase()}",
                        phase = phase,
                        billingHint = when (phase) {
                            // Free and Discount each get a fixed billing hint; Normal sets the
                            // hint to null, removing any loaded hint.
                            ListeningCommerceCampaignPhase.Free -> "旁听限时免费"
                            ListeningCommerceCampaignPhase.Discount -> "旁听限时折扣"
                            ListeningCommerceCampaignPhase.Normal -> null
                        },
                    ),
                )
            }
    }
}

/**
 * Null disables the override. The limit must lie between 1 and 10 inclusive; this is checked once,
 * while the repositories are being built.
 */
internal fun listeningCommerceRepositoryWithTestVoiceprintLimit(
    delegate: ListeningCommerceRepository,
    limit: Int?,
): ListeningCommerceRepository {
    if (limit == null) return delegate
    require(limit in 1..10) { "旁听测试声纹额度必须位于 1 到 10" }
    return object : ListeningCommerceRepository {
        /**
         * Only the enroll limit and the version change; the version gets
         * -test-voiceprint-limit-<limit> appended.
         */
        override suspend fun loadSnapshot(forceRefresh: Boolean): Result<ListeningCommerceSnapshot> =
            delegate.loadSnapshot(forceRefresh).map { snapshot ->
                snapshot.copy(
                    version = "${snapshot.version}-test-voiceprint-limit-$limit",
                    voiceprintEnrollLimit = limit,
                )
            }
    }
}
