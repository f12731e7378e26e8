/*
 * Decides which coding space a new project starts in before the welcome screen is shown. A
 * LaunchedEffect waits for the enterprise context, loads the default-space record and passes its
 * spaces to resolveCodingSpaceLaunch. Depending on the result, it either registers the temporary
 * conversation through openWelcome or moves the gate to selection, unavailable or error. The
 * composable renders one screen per CodingWelcomeGateState, and Ready hands every dependency on to
 * CodingWelcomeScreen. gateState, reloadToken and the registrar are all remembered per
 * tempSessionId, so a new session starts again from Loading, and retry restarts the effect by
 * bumping reloadToken.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.elroren.domain.coding.CodingChatRepository
import com.elroren.domain.coding.CodingExistingProjectImporter
import com.elroren.domain.coding.CodingImportProjectRepository
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.enterprise.CodingDefaultSpace
import com.elroren.domain.enterprise.CodingDefaultSpaceType
import com.elroren.domain.enterprise.EnterpriseRepository
import com.elroren.domain.enterprise.EnterpriseState
import com.elroren.domain.enterprise.OrganizationInfo
import com.elroren.inputarea.ChatInputPromptBlock
import com.elroren.inputarea.UsageTipsAction
import com.elroren.inputarea.UsageTipsState
import com.elroren.inputarea.WelcomeFileTechnicalReporter
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Wait applied when none of the enterprise context flags is set yet; after 10 000 ms the gate may
 * show the sync error with a retry button.
 */
private const val EnterpriseContextWaitTimeoutMillis = 10_000L

@Composable
fun CodingWelcomeGate(
    tempSessionId: String,
    type: CodingWelcomeProjectType = CodingWelcomeProjectType.Web,
    enterpriseRepository: EnterpriseRepository,
    codingChatRepository: CodingChatRepository,
    codingProjectRepository: CodingProjectRepository,
    codingImportProjectRepository: CodingImportProjectRepository,
    existingProjectImporter: CodingExistingProjectImporter,
    temporaryConversationStore: CodingTemporaryConversationStore,
    inputPlatformActionsProvider: CodingInputPlatformActionsProvider,
    asrTokenProvider: suspend () -> String,
    asrHotWordsProvider: suspend () -> List<String>,
    speechRecognitionEnabled: Boolean = false,
    usageTipsState: StateFlow<UsageTipsState>? = null,
    onUsageTipsAction: (UsageTipsAction) -> Unit = {},
    welcomeSubmitReporter: CodingWelcomeSubmitReporter = NoopCodingWelcomeSubmitReporter,
    productTrackingReporter: CodingProductTrackingReporter = CodingProductTrackingReporter.None,
    welcomeFileTechnicalReporter: WelcomeFileTechnicalReporter = WelcomeFileTechnicalReporter.None,
    onOpenUpgradeDialog: (UpgradeDialogRequest, String) -> Unit,
    onBack: () -> Unit,
    onOpenProjectChat: (String, List<ChatInputPromptBlock>, CodingInitialProjectContext?) -> Unit,
    onCopyText: suspend (String) -> Unit,
) {
    // Scope tied to this composition; the selection callback uses it so that openWelcome can run
    // outside the LaunchedEffect.
    val scope = rememberCoroutineScope()
    // Collection follows the lifecycle, and each new enterprise state recomposes the gate and may
    // change the effect keys below.
    val enterpriseState by enterpriseRepository.state.collectAsStateWithLifecycle()
    // Keyed on tempSessionId, so a different session id drops any earlier Ready, Error or Select
    // and starts again at Loading.
    var gateState by remember(tempSessionId) {
        mutableStateOf<CodingWelcomeGateState>(CodingWelcomeGateState.Loading)
    }
    // Exists only as an effect key; incrementing it from retry reruns the resolution even when no
    // enterprise field has changed.
    var reloadToken by remember(tempSessionId) { mutableIntStateOf(0) }
    // One registrar per session, shared by the automatic launch path and the manual selection
    // path.
    val registrar = remember(tempSessionId) {
        CodingTemporaryConversationRegistrar()
    }
    // Any one flag is enough to treat the context as known, so a personal account with no
    // enterprise still proceeds to space loading.
    val hasEnterpriseContext =
        enterpriseState.orgInitialized ||
            enterpriseState.hasEnterprise ||
            enterpriseState.hasPersonalAccount ||
            enterpriseState.isRemovedFromEnterprise

    // A change in any key cancels the running effect and starts a new one, so switching enterprise
    // or organization resolves the space again against the new org.
    LaunchedEffect(
        tempSessionId,
        reloadToken,
        hasEnterpriseContext,
        enterpriseState.isEnterprise,
        enterpriseState.enterpriseId,
        enterpriseState.organizationId,
    ) {
        // Resetting on every run makes a retry or org switch show the skeleton instead of a stale
        // Ready or Error.
        gateState = CodingWelcomeGateState.Loading
        if (hasEnterpriseContext) {
            // A null currentOrg is replaced by a default OrganizationInfo(). A failed result sets
            // Error with the throwable's message, or a fixed fallback text, and the return ends
            // this run.
            val spaceRecord =
                enterpriseRepository
                    .getCodingDefaultSpaceRecord(
                        enterpriseState.currentOrg ?: OrganizationInfo(),
                    ).getOrElse { error ->
                        gateState = CodingWelcomeGateState.Error(
                            error.message ?: "工作空间加载失败",
                        )
                        return@LaunchedEffect
                    }
            // A null record gives an empty space list and a blank default id, which resolves to
            // Unavailable.
            when (
                val decision =
                    resolveCodingSpaceLaunch(
                        isEnterpriseContext = enterpriseState.isEnterprise,
                        spaces = spaceRecord?.spaces.orEmpty(),
                        defaultSpaceId = spaceRecord?.defaultSpaceId.orEmpty(),
                    )
            ) {
                is CodingSpaceLaunchDecision.Launch -> {
                    // Registration suspends inside the effect; if a key changes meanwhile, the
                    // effect is cancelled and openWelcome rethrows the cancellation, so no state
                    // is written for the old keys.
                    openWelcome(
                        registrar = registrar,
                        tempSessionId = tempSessionId,
                        temporaryConversationStore = temporaryConversationStore,
                        spaceId = decision.spaceId, spaces = spaceRecord?.spaces.orEmpty(),
                        updateState = { gateState = it },
                    )
                }
                // Select keeps the space list, so the picker and the later Ready state work from
                // the same list.
                CodingSpaceLaunchDecision.SelectWorkspace ->
                    gateState = CodingWelcomeGateState.Select(spaceRecord?.spaces.orEmpty())
                CodingSpaceLaunchDecision.Unavailable ->
                    gateState = CodingWelcomeGateState.Unavailable
            }
        } else {
            // The effect restarts once the enterprise context arrives; otherwise give up after the timeout.
            delay(EnterpriseContextWaitTimeoutMillis)
            if (!hasEnterpriseContext) {
                gateState = CodingWelcomeGateState.Error("企业信息同步失败，请重试")
            }
        }
    }

    // Reading gateState into a local val allows the smart casts that reach message and spaces.
    when (val state = gateState) {
        CodingWelcomeGateState.Loading -> CodingSpaceGateLoading()
        is CodingWelcomeGateState.Error -> CodingSpaceGateError(
            message = state.message,
            onBack = onBack,
            onRetry = { reloadToken += 1 }
        )
        is CodingWelcomeGateState.Select -> CodingSpaceSelectionScreen(
            spaces = state.spaces,
            onBack = onBack, onSelect = { spaceId ->
                scope.launch {
                    // Uses the spaces captured from the Select state shown at click time; the
                    // picker stays visible until registration ends in Ready or Error.
                    openWelcome(
                        registrar = registrar,
                        tempSessionId = tempSessionId,
                        temporaryConversationStore = temporaryConversationStore,
                        spaceId = spaceId, spaces = state.spaces,
                        updateState = { gateState = it },
                    )
                }
            }
        )
        // Gets the whole enterprise state, because the screen derives the management address from
        // it.
        CodingWelcomeGateState.Unavailable -> CodingSpaceUnavailableScreen(
            state = enterpriseState, onBack = onBack, onCopyText = onCopyText
        )
        is CodingWelcomeGateState.Ready -> CodingWelcomeScreen(
            tempSessionId,
            state.spaceId, enterpriseState.organizationId,
            state.spaces, codingProjectRepository,
            codingChatRepository,
            codingImportProjectRepository,
            existingProjectImporter,
            temporaryConversationStore,
            inputPlatformActionsProvider,
            asrTokenProvider,
            asrHotWordsProvider,
            type,
            speechRecognitionEnabled,
            usageTipsState,
            onUsageTipsAction,
            welcomeSubmitReporter,
            productTrackingReporter,
            welcomeFileTechnicalReporter,
            onOpenUpgradeDialog,
            onBack, onOpenProjectChat,
        )
    }
}

/**
 * Ready is set only when registration returns normally. Any exception thrown by register, other
 * than cancellation, becomes the generic error state.
 */
internal suspend fun openWelcome(
    registrar: CodingTemporaryConversationRegistrar,
    tempSessionId: String,
    temporaryConversationStore: CodingTemporaryConversationStore,
    spaceId: String,
    spaces: List<CodingDefaultSpace>,
    updateState: (CodingWelcomeGateState) -> Unit,
) {
    val spaceIdValue = spaceId
    // runCatching also catches CancellationException, which is why onFailure has to check for it
    // before mapping to an error.
    runCatching {
        // The store's creation function is passed as a reference, so the registrar decides whether
        // and when it is called.
        registrar.register(
            tempSessionId,
            spaceIdValue,
            temporaryConversationStore::createTemporaryConversation,
        )
    }
        .onSuccess {
            // Ready keeps the id trimmed, for example " s1 " becomes "s1", while the registrar
            // received the value as given.
            updateState(
                CodingWelcomeGateState.Ready(
                    spaceId = spaceIdValue.trim(),
                    spaces = spaces,
                ),
            )
        }
        .onFailure {
            // Rethrowing keeps cancellation of the effect or the composition scope from being
            // shown as a creation error.
            if (it is CancellationException) throw it
            updateState(CodingWelcomeGateState.Error("临时会话创建失败，请重试"))
        }
}

/**
 * Blank ids are dropped and duplicates collapse to the first occurrence. Zero candidates mean
 * Unavailable and one candidate launches directly in any context. Outside an enterprise the first
 * Personal space launches; inside one the space matching defaultSpaceId launches; otherwise the
 * user must pick. Example: enterprise with spaces [a, b, a] and default "b" gives candidates [a,
 * b] and launches b, while default "c" gives SelectWorkspace.
 */
internal fun resolveCodingSpaceLaunch(
    isEnterpriseContext: Boolean,
    spaces: List<CodingDefaultSpace>,
    defaultSpaceId: String,
): CodingSpaceLaunchDecision {
    val candidates =
        spaces
            .filter { it.id.isNotBlank() }
            .distinctBy { it.id }
    if (candidates.isEmpty()) return CodingSpaceLaunchDecision.Unavailable
    if (candidates.size == 1) return CodingSpaceLaunchDecision.Launch(candidates.single().id)
    // Outside an enterprise the defaultSpaceId is ignored, and only the space type decides.
    if (!isEnterpriseContext) {
        val personalSpace =
            candidates.firstOrNull {
                it.spaceType == CodingDefaultSpaceType.Personal
            }
        return personalSpace
            ?.let { CodingSpaceLaunchDecision.Launch(it.id) }
            ?: CodingSpaceLaunchDecision.SelectWorkspace
    }
    val defaultSpace =
        candidates.firstOrNull { it.id == defaultSpaceId }
    return defaultSpace
        ?.let { CodingSpaceLaunchDecision.Launch(it.id) }
        ?: CodingSpaceLaunchDecision.SelectWorkspace
}

/**
 * The picked id goes only to onSelect; nothing on this screen writes back to the stored default
 * space.
 */
@Composable
private fun CodingSpaceSelectionScreen(
    spaces: List<CodingDefaultSpace>,
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
) {
    SettingsScaffold(
        title = "选择创建项目所在的空间",
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s4),
            verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s3),
        ) {
            Text(
                text = "本次选择仅用于当前项目，不会修改默认空间",
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            SettingsList {
                CodingSpaceSelectionItems(spaces = spaces, onSelect = onSelect)
            }
        }
    }
}

@Composable
private fun CodingSpaceUnavailableScreen(
    state: EnterpriseState,
    onBack: () -> Unit,
    onCopyText: suspend (String) -> Unit,
) {
    val scope = rememberCoroutineScope()
    // Only an enterprise context yields a management address, built from enterpriseId and
    // organizationId; otherwise it is empty, which switches the hint text and hides the copy
    // button.
    val managementUrl =
        if (!state.isEnterprise) {
            ""
        } else {
            "https://admin.example/e/${state.enterpriseId}/organization/${state.organizationId}"
        }
    SettingsScaffold(
        title = "新建编程项目",
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = CozeIcons.circleAlert,
                contentDescription = null,
                modifier = Modifier.size(CozeTokens.Spacing.s8),
                tint = SettingsTertiaryText,
            )
            Text(
                text = "没有可访问的工作空间",
                modifier = Modifier.padding(top = CozeTokens.Spacing.s3),
                color = SettingsPrimaryText,
                style = CozeTokens.Typography.lg18Medium,
            )
            Text(
                text = if (managementUrl.isNotBlank()) {
                    "请前往企业管理后台创建或申请工作空间"
                } else {
                    "当前账号暂无可用于创建项目的工作空间"
                },
                modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            // Same blank check as the hint text above, so the message and the button always agree.
            if (managementUrl.isNotBlank()) {
                // onCopyText is a suspend function, so the click launches it in the remembered
                // scope; the address is copied, not opened.
                CozeButton(
                    modifier = Modifier.fillMaxWidth()
                        .padding(top = CozeTokens.Spacing.s6),
                    onClick = { scope.launch { onCopyText(managementUrl) } },
                ) { Text(codingSpaceOpenLabel()) }
            }
        }
    }
}

/**
 * Skeleton shown while the gate is Loading; the test tag lets UI tests find this state.
 */
@Composable
private fun CodingSpaceGateLoading() {
    PageLoadingSkeleton(
        layout = PageLoadingSkeletonLayout.Detail,
        description = "编程空间加载中",
        testTag = "coding-space-gate-loading-skeleton",
    )
}

@Composable
private fun CodingSpaceGateError(
    message: String,
    onBack: () -> Unit,
    onRetry: () -> Unit,
) {
    SettingsScaffold(
        title = "新建编程项目",
        onBack = onBack,
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(CozeTokens.Spacing.s6),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = message,
                color = SettingsTertiaryText,
                style = CozeTokens.Typography.sm14,
            )
            // onRetry is the gate's token bump; this message stays until the restarted effect sets
            // Loading.
            CozeButton(
                modifier = Modifier.fillMaxWidth().padding(top = CozeTokens.Spacing.s4),
                onClick = onRetry,
            ) { Text(codingSpaceRetryLabel()) }
        }
    }
}

// Label of the button that copies the enterprise management address.
private fun codingSpaceOpenLabel(): String = "复制管理后台地址"

// Label of the button that reruns the space resolution.
private fun codingSpaceRetryLabel(): String = "重试"
