/*
 * Keeps the page's state in remembered holders, each reset by the product id, the account
 * generation or both, and passes those holders into top-level helpers that write results back into
 * them. Three effects load data: the detail with its purchase options, quota options and install
 * state; the account's plan level and purchased points, loaded only for quota-payable skills; and
 * the account's agent list. Taps go through runPrimaryAction, which either finishes the work
 * itself or hands off to the agent picker, the activation dialog or the authorization dialog.
 * Purchases share one cancel request between two holders, so a newer purchase can stop an older
 * status poll.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.commerce.CommercePaymentScopeController
import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.commerce.CreditBalanceSource
import com.elroren.domain.commerce.PaymentResultChannel
import com.elroren.domain.commerce.PaymentResultCancelRequest
import com.elroren.domain.commerce.UpgradeBenefitType
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillPurchaseOrderStatus
import com.elroren.domain.skill.SkillQuotaOption
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillTechnicalReporter
import com.elroren.ui.architecture.diagnostics.TransitionObserver
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.markdown.CozeMarkdownRenderer
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

/**
 * The skill detail page of one product. It loads the detail (the cached copy shows at once), fills
 * in the purchase options, install state and usage quota from the given loaders, and runs the
 * footer's primary action: use or add through the agent picker (or the route's own agent and
 * session), turn the skill back on, pay by quota (behind the usage-based install paywall, which
 * asks for an upgrade or a points top-up when the account needs one), or create a purchase order
 * for the chosen option and poll its status until it settles. A [content] slot replaces the
 * default page and gets the state and the action.
 */
@Composable
fun SkillDetailScreen(
    productId: String,
    accountGeneration: Long,
    transitionObserver: TransitionObserver,
    action: String,
    agentId: String,
    sessionId: String,
    forcePurchaseTrigger: String,
    fromPosition: String,
    repository: SkillRepository,
    conversationRepository: ConversationRepository,
    authRepository: AuthRepository,
    commerceRepository: CommerceRepository,
    icons: SkillIcons,
    renderImage: @Composable (String, String, Modifier) -> Unit,
    purchaseChannel: SkillPurchaseChannel,
    loadPurchaseOptions: suspend (String) -> Result<List<SkillPurchaseOption>>,
    loadInstallState: suspend (String) -> Result<Boolean>,
    loadUsageQuota: suspend (String) -> Result<List<SkillQuotaOption>>,
    isEnterpriseAccount: Boolean,
    canPurchase: Boolean,
    paymentScopeController: CommercePaymentScopeController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    onStartChat: (String, SkillConversationInput) -> Unit,
    onShowUpgrade: (UpgradeDialogRequest) -> Unit,
    canTopUpPoints: Boolean,
    onOpenPointsTopUp: () -> Unit,
    onOpenRedirectUrl: (String) -> Unit,
    onOpenMySkills: () -> Unit,
    markdownRenderer: CozeMarkdownRenderer?,
    screenState: SkillDetailScreenState,
    content: (@Composable (SkillDetailActionContent) -> Unit)?,
    technicalReporter: SkillTechnicalReporter,
    productTrackingReporter: SkillProductTrackingReporter,
) {
    // Work launched here is tied to this composition and is cancelled when the screen leaves it,
    // including an order-status poll still in progress.
    val scope = rememberCoroutineScope()
    // Lambdas and coroutines started earlier read reporter.value, so they always report through
    // the latest tracking reporter, not the one captured at launch.
    val reporter = rememberUpdatedState(productTrackingReporter)
    // The cached detail is read for the currently resolved agent, so the page can draw at once. A
    // new product or account generation starts again from that product's cached copy.
    val detail = remember(productId, accountGeneration) {
        mutableStateOf(repository.getCachedSkillDetail(productId, screenState.resolvedAgentId))
    }
    // Starts as loading only when there is no cached copy. With a cached copy, the refresh runs
    // without the skeleton.
    val loading = remember(productId, accountGeneration) { mutableStateOf(detail.value == null) }
    val error = remember(productId, accountGeneration) { mutableStateOf<String?>(null) }
    val actionInProgress = remember(productId, accountGeneration) { mutableStateOf(false) }
    val selectedPurchaseOption = remember(productId, accountGeneration) { mutableStateOf<SkillPurchaseOption?>(null) }
    val userRating = remember(productId, accountGeneration) { mutableStateOf(0) }
    // Keyed only by product, so unlike the holders above it is not reset when the account
    // generation changes.
    val ratingSubmitting = remember(productId) { mutableStateOf(false) }
    val agentPickerMode = remember(productId) { mutableStateOf<SkillAgentPickerMode?>(null) }
    // Keyed only by account generation, because the agents belong to the account and not to the
    // product.
    val agentConversations = remember(accountGeneration) { mutableStateOf<List<Conversation>>(emptyList()) }
    val authorizationPrompt = remember(productId, accountGeneration) { mutableStateOf<SkillAuthorizationPrompt?>(null) }
    val activationPrompt = remember(productId, accountGeneration) { mutableStateOf<SkillActivationPrompt?>(null) }
    // Cleared when the authorization prompt replaces the picker.
    val pendingSubscriptionAgentSelection = remember(productId) { mutableStateOf(false) }
    val enableController = remember(repository) { SkillEnableMutationController(repository::enableSkill) }
    // Rebuilt for each account generation. The generation lambda therefore always returns the
    // value this controller was created with.
    val authorizationController = remember(repository, transitionObserver, accountGeneration) {
        SkillAuthorizationContinuationController(
            repository::getSkillAuthorization,
            repository::setSkillEnvironmentVariables,
            repository::getSkillInstallationAuthorization,
            transitionObserver,
            { accountGeneration },
        )
    }
    // The picker's mode and its open flag are separate, so closing the picker keeps the last mode.
    val agentPickerOpen = remember(productId) { mutableStateOf(false) }
    // The usage-based install paywall reads the account's plan level and purchased points.
    val usageBasedSkillBenefitsInitialized = remember(accountGeneration) { mutableStateOf(false) }
    val usageBasedSkillHasPaidPoints = remember(accountGeneration) { mutableStateOf(false) }
    val usageBasedSkillUserLevel = remember(accountGeneration) { mutableStateOf(0) }
    val usageBasedSkillBenefitsLoadFailed = remember(accountGeneration) { mutableStateOf(false) }
    // Incremented to rerun the benefits load after a failure. It is one of the keys of the effect
    // that loads them.
    val usageBasedSkillBenefitsReloadGeneration = remember(accountGeneration) { mutableStateOf(0) }
    // The purchase whose order status is being polled; a new purchase cancels it first.
    val activeCancelRequest = remember(productId) { Ref.ObjectRef<PaymentResultCancelRequest?>() }
    // Holds the same request as activeCancelRequest. Both are set and cleared together, and each
    // is checked when cancelling.
    val activePaymentCancelRequest = remember(productId) { mutableStateOf<PaymentResultCancelRequest?>(null) }
    // Invalidates the authorization controller when a new account generation replaces it or when
    // the screen leaves.
    DisposableEffect(authorizationController) { onDispose { authorizationController.invalidate() } }

    // Reruns for each product or account generation. A blank product id is reported and shown as
    // an error, and the repository is never asked.
    LaunchedEffect(productId, accountGeneration) {
        if (productId.isBlank()) {
            reportMissingSkillProductId(technicalReporter, "skill_detail")
            error.value = "技能状态异常"
            loading.value = false
            return@LaunchedEffect
        }
        error.value = null
        // A detail already shown from the cache stays visible during the reload, without the
        // skeleton.
        loading.value = detail.value == null
        repository.getSkillDetail(productId, screenState.resolvedAgentId)
            .onSuccess { loaded ->
                var filled = loaded
                // The extra loaders run only when the detail came back with none of that kind. A
                // failed loader leaves the list empty instead of failing the page.
                if (filled.purchaseOptions.isEmpty()) {
                    loadPurchaseOptions(productId).onSuccess { filled = filled.copy(purchaseOptions = it) }
                }
                if (filled.quotaOptions.isEmpty()) {
                    loadUsageQuota(productId).onSuccess { filled = filled.copy(quotaOptions = it) }
                }
                // The install state can only turn installed on: installed OR false keeps the
                // loaded flag. A failed call also keeps the loaded flag.
                loadInstallState(productId).onSuccess { filled = filled.copy(installed = it || filled.installed) }
                // applyDetailSnapshot needs a non-null state, so a temporary holder receives the
                // snapshot and its value is copied into the page's nullable detail.
                val currentDetail = mutableStateOf(filled)
                applyDetailSnapshot(currentDetail, selectedPurchaseOption, userRating, filled)
                detail.value = currentDetail.value
                // The show event is sent only after a successful load. It falls back to the
                // skill_store position when the route gave none.
                reporter.value.reportSafely(filled.skillStoreTrackingEvent("show", "detail_page", fromPosition.ifBlank { "skill_store" }))
            }
            .onFailure { error.value = it.message ?: "技能详情加载失败" }
        // Runs after success or failure, so the skeleton always ends. On failure with no cached
        // copy, the empty state shows the error.
        loading.value = false
    }
    // Using this as an effect key starts the benefits load as soon as a loaded detail turns out to
    // be quota-payable.
    val payableByQuota = detail.value?.canPayByQuota == true
    LaunchedEffect(commerceRepository, accountGeneration, usageBasedSkillBenefitsReloadGeneration.value, payableByQuota) {
        if (!payableByQuota) return@LaunchedEffect
        // A failure is cleared before each retry, but values from an earlier success are kept.
        usageBasedSkillBenefitsLoadFailed.value = false
        commerceRepository.getPersonalSubscriptionDetail()
            .onSuccess { subscription ->
                usageBasedSkillUserLevel.value = subscription.currentLevel
                // Counts only purchased credit with a positive remaining amount. "0.5" counts,
                // while "0" or a value that cannot be parsed (read as 0.0) does not.
                usageBasedSkillHasPaidPoints.value = subscription.creditBalance?.items.orEmpty().any {
                    it.source == CreditBalanceSource.Purchased && (it.remaining.toDoubleOrNull() ?: 0.0) > 0.0
                }
                usageBasedSkillBenefitsInitialized.value = true
            }
            .onFailure { usageBasedSkillBenefitsLoadFailed.value = true }
    }
    LaunchedEffect(conversationRepository, accountGeneration) {
        // A failed load leaves the list empty for this account generation, and the picker then
        // shows no agents.
        conversationRepository.listSkillAgents(50).onSuccess { agentConversations.value = it }
    }
    // Null until known: memberBenefitPresentation shows no banner for an unknown availability.
    val skillApiFreeBenefitAvailable = remember(accountGeneration) { mutableStateOf<Boolean?>(null) }
    LaunchedEffect(repository, accountGeneration) {
        // A failure leaves the value null, so no member benefit banner is decided from it.
        repository.getSkillApiFreeBenefitAvailable().onSuccess { skillApiFreeBenefitAvailable.value = it }
    }

    // Sets the mode before opening, so the picker block below has a mode to draw with.
    fun openAgentPicker(mode: SkillAgentPickerMode) {
        agentPickerMode.value = mode
        agentPickerOpen.value = true
    }

    // Runs the detail's primary action; a tap while one runs is dropped.
    fun runPrimaryAction(primary: SkillDetailPrimaryAction) {
        // A tap before any detail is loaded does nothing.
        val item = detail.value ?: return
        // Only Enable, EnableByQuota and Purchase/Renew set actionInProgress. Use and Install are
        // not blocked by it.
        if (actionInProgress.value) return
        // The click is tracked before the branch, so it is sent even when a later check refuses
        // the purchase.
        reporter.value.reportSafely(
            item.skillStoreTrackingEvent("click", "detail_page", fromPosition.ifBlank { "skill_store" }, item.primaryActionText()),
        )
        when (primary) {
            SkillDetailPrimaryAction.Use -> {
                // When the route supplies a usable session, the chat opens there after
                // authorization and the picker is skipped.
                val routeSession = validSkillSessionId(sessionId)
                if (routeSession != null) {
                    continueDetailAfterAuthorization(
                        scope, authorizationController, onShowFeedback, agentPickerOpen,
                        pendingSubscriptionAgentSelection, authorizationPrompt, item, SkillAuthorizationMode.Use,
                    ) { onStartChat(routeSession, item.toUseSkillConversationInput()) }
                } else {
                    openAgentPicker(SkillAgentPickerMode.Use)
                }
            }

            SkillDetailPrimaryAction.Install -> openAgentPicker(SkillAgentPickerMode.Install)

            SkillDetailPrimaryAction.Enable -> {
                // With no agent resolved yet, the user picks one first. The picker's Enable branch
                // then stores the choice in screenState.
                val targetAgentId = screenState.resolvedAgentId
                if (targetAgentId.isBlank()) {
                    openAgentPicker(SkillAgentPickerMode.Enable)
                } else {
                    enableDetailSkill(
                        scope, enableController, repository, detail, actionInProgress, activationPrompt,
                        onShowFeedback, item, targetAgentId,
                    )
                }
            }

            // The benefit flags loaded above decide whether to wait, retry, upgrade, top up or go
            // ahead. The account's top-up permission is also passed in.
            SkillDetailPrimaryAction.EnableByQuota -> when (
                usageBasedSkillInstallAction(
                    isBenefitsInitialized = usageBasedSkillBenefitsInitialized.value,
                    hasPaidPoints = usageBasedSkillHasPaidPoints.value,
                    userLevel = usageBasedSkillUserLevel.value,
                    canTopUp = canTopUpPoints,
                    benefitsLoadFailed = usageBasedSkillBenefitsLoadFailed.value,
                )
            ) {
                UsageBasedSkillInstallAction.Blocked -> onShowFeedback(SkillFeedbackKind.Text, "权益信息加载中，请稍后再试")
                UsageBasedSkillInstallAction.Retry -> {
                    // Bumping the generation reruns the benefits effect, so the next tap can find
                    // the data loaded.
                    usageBasedSkillBenefitsReloadGeneration.value += 1
                    onShowFeedback(SkillFeedbackKind.Error, "权益信息加载失败，请重试")
                }
                UsageBasedSkillInstallAction.Upgrade -> onShowUpgrade(
                    UpgradeDialogRequest(
                        benefitType = UpgradeBenefitType(UsageBasedSkillInstallBenefitType),
                        contentScene = UsageBasedSkillInstallContentScene,
                    ),
                )
                UsageBasedSkillInstallAction.TopUp -> onOpenPointsTopUp()
                UsageBasedSkillInstallAction.Continue -> scope.launch {
                    actionInProgress.value = true
                    // The entity id is used when present, and the product id otherwise. The same
                    // fallback is used for every skill id on this screen.
                    repository.setSkillPayByQuota(item.productId, item.entityId.ifBlank { item.productId })
                        .onSuccess {
                            onShowFeedback(SkillFeedbackKind.Success, "已开启按次消耗积分")
                            // A successful switch reloads the detail, so the footer shows the
                            // skill as enabled.
                            refreshInstalledSkillDetail(repository, item, screenState.resolvedAgentId, currentDetail(detail, item), selectedPurchaseOption, userRating)
                        }
                        .onFailure { onShowFeedback(SkillFeedbackKind.Error, it.message ?: "开启失败") }
                    actionInProgress.value = false
                }
            }

            SkillDetailPrimaryAction.Purchase,
            SkillDetailPrimaryAction.Renew -> {
                // The first option is used when none was chosen, so a forced purchase works
                // without user selection.
                val option = selectedPurchaseOption.value ?: item.purchaseOptions.firstOrNull()
                if (!canPurchase || option == null) {
                    onShowFeedback(SkillFeedbackKind.Text, "当前账号暂不支持购买该技能")
                    return
                }
                scope.launch {
                    actionInProgress.value = true
                    // Any earlier purchase still being polled is cancelled before a new order is
                    // made. Its poll then sees a stale token and ends quietly.
                    cancelSkillDetailActivePayment(activeCancelRequest, paymentScopeController, activePaymentCancelRequest)
                    val order = createSkillPurchaseOrderExecution(repository, item, option, purchaseChannel)
                        .onSuccess { order ->
                            // The order's payment parameters go to the platform's payment page.
                            if (order.payParams.isNotBlank()) onOpenRedirectUrl(order.payParams)
                            onShowFeedback(SkillFeedbackKind.Text, "订单已创建")
                        }
                        .onFailure { onShowFeedback(SkillFeedbackKind.Error, it.message ?: "创建订单失败") }
                        .getOrNull()
                    // The button is released once the order exists, not when payment settles, so
                    // the user can start again while the status is polled.
                    actionInProgress.value = false
                    // A failed order has already shown its error, so no poll is started.
                    if (order == null) return@launch
                    // The order's status is polled until it settles; a newer purchase makes this
                    // poll stale and it stops without a message.
                    val token = paymentScopeController.capture()
                    val cancelRequest = PaymentResultCancelRequest(
                        channel = if (purchaseChannel == SkillPurchaseChannel.Iap) PaymentResultChannel.Iap else PaymentResultChannel.NativePay,
                        expectedProductId = getPurchaseTargetProductId(item),
                        orderId = order.orderId,
                        attemptId = token.attemptId,
                        source = "skill_detail",
                    )
                    activeCancelRequest.element = cancelRequest
                    activePaymentCancelRequest.value = cancelRequest
                    // Returns null only when the attempt went stale. The holders are then left
                    // alone, because the newer attempt owns them.
                    val status = pollSkillPurchaseOrderStatus(
                        order.orderId,
                        SkillPurchaseOrderStatusRef(repository),
                        { paymentScopeController.isCurrent(token) },
                    ) ?: return@launch
                    // Cleared once the poll settles or runs out of tries, so a later purchase has
                    // nothing to cancel.
                    activeCancelRequest.element = null
                    activePaymentCancelRequest.value = null
                    when (status) {
                        SkillPurchaseOrderStatus.Success -> {
                            onShowFeedback(SkillFeedbackKind.Success, "购买成功")
                            // After a successful purchase the detail is reloaded, so the footer
                            // and options reflect the bought state.
                            refreshInstalledSkillDetail(repository, item, screenState.resolvedAgentId, currentDetail(detail, item), selectedPurchaseOption, userRating)
                        }
                        SkillPurchaseOrderStatus.Closed -> onShowFeedback(SkillFeedbackKind.Error, "订单已关闭，请重新购买")
                        // Running out of tries comes back as Pending, so the user is told the
                        // result is still being confirmed.
                        SkillPurchaseOrderStatus.Pending,
                        SkillPurchaseOrderStatus.Unknown -> onShowFeedback(SkillFeedbackKind.Text, "支付结果确认中，请稍后刷新查看")
                    }
                }
            }
        }
    }

    // The route may ask for the purchase right away (a forced trigger, or the "purchase" action a
    // shared skill card opens with) once the detail is there.
    LaunchedEffect(forcePurchaseTrigger, action, detail.value?.productId) {
        // Keyed by the loaded product id instead of the whole detail, so a reload of the same
        // product does not buy again.
        val item = detail.value ?: return@LaunchedEffect
        // Nothing happens when the detail offers no purchase options, even if a forced trigger was
        // passed.
        if ((forcePurchaseTrigger.isNotBlank() || action == "purchase") && item.purchaseOptions.isNotEmpty()) {
            runPrimaryAction(SkillDetailPrimaryAction.Purchase)
        }
    }

    // A blank URL draws the caller's fallback. Any other URL goes to renderImage together with the
    // skill's name.
    val imageRenderer: @Composable (String, Modifier, @Composable () -> Unit) -> Unit = { url, modifier, fallback ->
        if (url.isBlank()) fallback() else renderImage(url, detail.value?.name.orEmpty(), modifier)
    }
    val current = detail.value
    // A custom content slot replaces the whole default page. It gets the same state and reaches
    // runPrimaryAction through the share action mapping.
    if (content != null) {
        content(
            SkillDetailActionContent(
                detail = current,
                loading = loading.value,
                error = error.value,
                actionInProgress = actionInProgress.value,
                onPrimaryAction = { shareAction ->
                    runPrimaryAction(
                        when (shareAction) {
                            FeaturedShareSkillPrimaryAction.Use -> SkillDetailPrimaryAction.Use
                            // Add runs whatever the loaded detail's own primary action is. Before
                            // the detail arrives, it falls back to Install.
                            FeaturedShareSkillPrimaryAction.Add -> current?.primaryAction() ?: SkillDetailPrimaryAction.Install
                            FeaturedShareSkillPrimaryAction.Purchase -> SkillDetailPrimaryAction.Purchase
                        },
                    )
                },
            ),
        )
    } else {
        // Default page: a scaffold with a footer button and a body chosen by the load state.
        SkillScaffold(icons = icons, title = "技能详情", onBack = onBack) {
            SkillPageColumn(
                scrollState = screenState.scrollState,
                footer = current?.takeIf { it.footerActions(isEnterpriseAccount).isNotEmpty() }?.let { item ->
                    {
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .navigationBarsPadding()
                                .padding(horizontal = CozeTokens.Spacing.s4, vertical = CozeTokens.Spacing.s2),
                        ) {
                            CozeButton(
                                modifier = Modifier.fillMaxWidth(),
                                size = ButtonSize.Large,
                                enabled = !actionInProgress.value,
                                loading = actionInProgress.value,
                                onClick = { runPrimaryAction(item.footerActions(isEnterpriseAccount).last().action) },
                            ) {
                                Text(item.primaryActionText())
                            }
                        }
                    }
                },
            ) {
                // The skeleton shows only when there is no detail yet and a load is running. A
                // cached detail skips it.
                when {
                    current == null && loading.value -> SkillDetailSkeleton()
                    current == null -> SkillEmptyState(icons.circleAlert, "加载失败", error.value ?: "未找到该技能")
                    // Skill packages use their own layout without the rating, member benefit or
                    // task handlers.
                    current.isSkillPackage -> SkillPackageDetailContent(
                        icons = icons,
                        renderSkillImage = imageRenderer,
                        detail = current,
                        renderer = markdownRenderer,
                    )
                    else -> SkillDetailContent(
                        icons = icons,
                        renderSkillImage = imageRenderer,
                        detail = current,
                        headerEnabled = false,
                        memberBenefit = current.memberBenefitPresentation(isEnterpriseAccount, skillApiFreeBenefitAvailable.value),
                        selectedRating = userRating.value.takeIf { it > 0 },
                        ratingEnabled = current.installed && !ratingSubmitting.value,
                        onRate = { score ->
                            submitDetailRating(
                                scope, ratingSubmitting, reporter, state<Int?>(userRating.value) { userRating.value = it ?: 0 },
                                repository, onShowFeedback, detail, current, score,
                            )
                        },
                        onMemberBenefitClick = {
                            onShowUpgrade(UpgradeDialogRequest(benefitType = UpgradeBenefitType(UsageBasedSkillInstallBenefitType)))
                        },
                        onOpenTaskUrl = onOpenRedirectUrl,
                        markdownRenderer = markdownRenderer,
                    )
                }
            }
        }
    }

    // The picker shows only while both a mode is set and the open flag is true.
    agentPickerMode.value?.takeIf { agentPickerOpen.value }?.let { mode ->
        val item = current ?: return@let
        // Closing only clears the open flag. The mode stays until the next openAgentPicker call.
        val dismissPicker = { agentPickerOpen.value = false }
        SkillAgentPicker(
            mode = mode,
            title = mode.toAction().pickerTitle,
            subtitle = item.name,
            actionButtonText = null,
            agents = agentConversations.value,
            hasMoreAgents = false,
            loadingMoreAgents = false,
            onLoadMoreAgents = {},
            onSelect = { agent, selectedAction, complete ->
                val targetAgentId = agent.agentId.orEmpty()
                when (selectedAction) {
                    // Use waits for authorization, then opens the agent's session in the
                    // background and closes the picker at once.
                    SkillAgentAction.Use -> continueDetailAfterAuthorization(
                        scope, authorizationController, onShowFeedback, agentPickerOpen,
                        pendingSubscriptionAgentSelection, authorizationPrompt, item, SkillAuthorizationMode.Use,
                    ) {
                        // The session helper may give no input. In that case no chat is started,
                        // but the picker still closes.
                        scope.launch {
                            openSkillDetailAgentSession(
                                agent, conversationRepository, { id, input -> input?.let { onStartChat(id, it) } },
                                item, onShowFeedback,
                            )
                        }
                        complete(SkillAgentPickerActionResult.Dismiss)
                    }

                    // The chosen agent is stored before installing, so later enables and reloads
                    // on this screen target it.
                    SkillAgentAction.Install -> scope.launch {
                        screenState.resolvedAgentId = targetAgentId
                        installSkillDetailToAgent(
                            repository, item, targetAgentId, complete, onShowFeedback, scope, authorizationController,
                            agentPickerOpen, pendingSubscriptionAgentSelection, authorizationPrompt,
                        )
                        // The detail is reloaded for the chosen agent once the install helper
                        // returns.
                        refreshInstalledSkillDetail(repository, item, targetAgentId, currentDetail(detail, item), selectedPurchaseOption, userRating)
                    }

                    // The chosen agent is stored and the enable starts in the background. The
                    // picker closes without waiting for its result.
                    SkillAgentAction.Enable -> {
                        screenState.resolvedAgentId = targetAgentId
                        enableDetailSkill(
                            scope, enableController, repository, detail, actionInProgress, activationPrompt,
                            onShowFeedback, item, targetAgentId,
                        )
                        complete(SkillAgentPickerActionResult.Dismiss)
                    }
                }
            },
            onDismiss = dismissPicker,
            renderSkillImage = { url, modifier, fallback -> imageRenderer(url.orEmpty(), modifier, fallback) },
            skillRepository = repository,
            skillId = item.entityId.ifBlank { item.productId },
        )
    }
    // The activation dialog's continue action comes from the prompt itself. Closing it only clears
    // the prompt.
    activationPrompt.value?.let { prompt ->
        SkillActivationConfirmationDialog(prompt, { activationPrompt.value = null }, onOpenMySkills)
    }
    // The authorization dialog stays while a prompt is set. It is opened by
    // continueDetailAfterAuthorization.
    authorizationPrompt.value?.let { prompt ->
        SkillAuthorizationDialog(
            authorizationController,
            prompt,
            imageRenderer,
            {
                // The controller is told first, so it can drop the waiting continuation.
                authorizationController.dismiss(prompt)
                // The prompt is cleared only if it is still this one, so a newer prompt set
                // meanwhile is not lost.
                if (authorizationPrompt.value == prompt) authorizationPrompt.value = null
            },
            onShowFeedback,
        )
    }
}

/** The shown detail as a non-null state: writes of a refreshed detail go back to the page's state. */
private fun currentDetail(detail: MutableState<SkillDetail?>, fallback: SkillDetail): MutableState<SkillDetail> =
    state(detail.value ?: fallback) { detail.value = it }

/**
 * Turns the detail's installed skill back on for one agent; a confirmation the enable asks for
 * goes to [activationPrompt], and continuing it runs this again with the choice made.
 */
private fun enableDetailSkill(
    scope: CoroutineScope,
    enableController: SkillEnableMutationController,
    repository: SkillRepository,
    detail: MutableState<SkillDetail?>,
    actionInProgress: MutableState<Boolean>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    item: SkillDetail,
    agentId: String,
    continuation: SkillActivationContinuation? = null,
) {
    // Runs in the screen's scope. actionInProgress stays true until a result is handled, whichever
    // kind it is.
    scope.launch {
        actionInProgress.value = true
        // The controller runs the enable request and then reloads this agent's detail as the new
        // state. A confirmation result carries a continuation for the next call.
        val result = enableController.mutateDetailState(
            item,
            SkillEnableRequest(skillId = item.entityId.ifBlank { item.productId }, agentId = agentId),
            continuation,
        ) { current -> refreshSkillDetailAfterEnable(current) { repository.getSkillDetail(it, agentId) } }
        // Only Success replaces the shown detail. Failure shows the controller's message, and
        // Ignored leaves everything unchanged.
        when (result) {
            is SkillEnableMutationResult.Success -> {
                detail.value = result.state
                onShowFeedback(SkillFeedbackKind.Text, "启用成功")
            }
            is SkillEnableMutationResult.RequiresConfirmation -> activationPrompt.value = SkillActivationPrompt(
                result = result.result,
                context = SkillActivationContext.Enable,
                onContinue = { next ->
                    enableDetailSkill(
                        scope, enableController, repository, detail, actionInProgress, activationPrompt,
                        onShowFeedback, item, agentId, next,
                    )
                },
            )
            is SkillEnableMutationResult.Failure -> onShowFeedback(SkillFeedbackKind.Error, result.errorMessage)
            is SkillEnableMutationResult.Ignored -> Unit
        }
        // Also reached when a confirmation is pending. Continuing from the dialog sets the flag
        // again.
        actionInProgress.value = false
    }
}

/**
 * An expired skill with a renewal product is bought through that product; every other purchase
 * goes to the skill's own product.
 */
internal fun getPurchaseTargetProductId(item: SkillDetail): String =
    if (item.expired) item.renewProductId.ifBlank { item.productId } else item.productId

/**
 * Shows a freshly loaded detail: the chosen purchase option stays when the new detail still
 * offers it (else the first option), and the user's rating follows the loaded one.
 */
internal fun applyDetailSnapshot(
    detail: MutableState<SkillDetail>,
    selectedPurchaseOption: MutableState<SkillPurchaseOption?>,
    userRating: MutableState<Int>,
    latestDetail: SkillDetail,
) {
    // The new detail replaces the old one before the selection is matched against its options.
    detail.value = latestDetail
    // Matching is by SKU id. With options [a, b], a selected "b" is kept, [a, c] falls back to a,
    // and no options gives null.
    val selectedSkuId = selectedPurchaseOption.value?.skuId
    selectedPurchaseOption.value = latestDetail.purchaseOptions.firstOrNull { it.skuId == selectedSkuId }
        ?: latestDetail.purchaseOptions.firstOrNull()
    // No rating from the server becomes 0, which the page shows as no selected rating.
    userRating.value = latestDetail.userRatingScore ?: 0
}

/**
 * Cancels the payment in flight, if any. Both holders are cleared before the cancel call
 * suspends, so a second cancel finds nothing to cancel.
 */
internal suspend fun cancelActivePayment(
    activeCancelRequest: Ref.ObjectRef<PaymentResultCancelRequest?>,
    paymentScopeController: CommercePaymentScopeController,
    activePaymentCancelRequest: MutableState<PaymentResultCancelRequest?>,
) {
    // The Ref is read first, with the state as backup. With neither set, nothing is cancelled.
    val request = activeCancelRequest.element ?: activePaymentCancelRequest.value ?: return
    activeCancelRequest.element = null
    activePaymentCancelRequest.value = null
    // Called after both holders are cleared, so the poll that owns this request stops and nothing
    // points at it.
    paymentScopeController.cancel(request)
}

/**
 * Runs [onAuthorized] once the detail's skill needs no further configuration. When the
 * authorization prompt has to be shown, the agent picker closes first, so the prompt is not
 * drawn under it.
 */
internal fun continueDetailAfterAuthorization(
    scope: CoroutineScope,
    authorizationController: SkillAuthorizationContinuationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    agentPickerOpen: MutableState<Boolean>,
    pendingSubscriptionAgentSelection: MutableState<Boolean>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    item: SkillDetail,
    mode: SkillAuthorizationMode,
    forceShow: Boolean = false,
    onAuthorized: () -> Unit,
) {
    // Runs in the background. The caller continues at once, and onAuthorized runs later only
    // through the controller.
    scope.launch {
        // The authorization is refreshed from the server only when installing a non-package skill.
        // Otherwise the detail's cached copy is used, along with its loaded flag.
        val result = authorizationController.continueAfterAuthorization(
            skillId = item.entityId.ifBlank { item.productId },
            skillName = item.name,
            skillIcon = item.iconUrl,
            skillDescription = item.description,
            isPaid = item.isPaidForAuthorization(),
            mode = mode,
            forceShow = forceShow,
            cachedAuthorization = item.authorization,
            authorizationLoaded = item.hasResolvedAuthorization,
            refreshAuthorization = mode == SkillAuthorizationMode.Install && !item.isSkillPackage,
            productId = item.productId,
            continuation = onAuthorized,
        )
        // Continued means onAuthorized already ran. Ignored does nothing at all.
        when (result) {
            SkillAuthorizationContinuationResult.Continued,
            SkillAuthorizationContinuationResult.Ignored -> Unit

            is SkillAuthorizationContinuationResult.ShowPrompt -> {
                // The picker closes and any pending subscription agent choice is dropped, then the
                // prompt is shown alone.
                agentPickerOpen.value = false
                pendingSubscriptionAgentSelection.value = false
                authorizationPrompt.value = result.prompt
            }

            is SkillAuthorizationContinuationResult.Failed -> {
                // Failures that count as silent show no message, while others use their own
                // message or the default text.
                if (!result.error.isSilentAuthorizationFailure()) {
                    onShowFeedback(SkillFeedbackKind.Error, result.error.message ?: "技能配置信息加载失败")
                }
            }
        }
    }
}

/**
 * Asks for the order's status until it is paid or closed, at most [maxPollCount] times
 * [pollIntervalMillis] apart. A failed or unknown answer counts as not settled; running out of
 * tries gives Pending. Null means [isCurrent] turned false, so the result is no longer wanted.
 */
internal suspend fun pollSkillPurchaseOrderStatus(
    orderId: String,
    getOrderStatus: suspend (String) -> Result<SkillPurchaseOrderStatus>,
    isCurrent: () -> Boolean,
    maxPollCount: Int = 10,
    pollIntervalMillis: Long = 3_000L,
    pollDelay: suspend (Long) -> Unit = { delay(it) },
): SkillPurchaseOrderStatus? {
    // Each pass asks once. With the defaults, that is up to 10 requests with 9 waits of 3000 ms
    // between them, about 27 s of waiting.
    repeat(maxPollCount) { index ->
        if (!isCurrent()) return null
        val status = getOrderStatus(orderId).getOrNull()
        // Checked again after the request, so an answer that arrives after the attempt went stale
        // is thrown away.
        if (!isCurrent()) return null
        if (status == SkillPurchaseOrderStatus.Success || status == SkillPurchaseOrderStatus.Closed) return status
        // No wait after the last request. The loop ends directly with Pending.
        if (index < maxPollCount - 1) pollDelay(pollIntervalMillis)
    }
    // Running out of tries without Success or Closed is reported as Pending, not as a failure.
    return SkillPurchaseOrderStatus.Pending
}

/** The agent picker's result callback: only a Dismiss result closes the picker. */
internal class SelectAgentResultCallback(
    private val onDismiss: () -> Unit,
) : (SkillAgentPickerActionResult) -> Unit {
    /**
     * Results that keep the picker open are ignored, so the picker stays for another choice.
     */
    override fun invoke(result: SkillAgentPickerActionResult) {
        if (result.dismissPicker) onDismiss()
    }
}
