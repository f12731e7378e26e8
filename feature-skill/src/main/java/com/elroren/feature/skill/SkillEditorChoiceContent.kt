/*
 * Renders the editor's-choice skill list and sends each card's action button to a renew,
 * re-enable, use or install flow, or to the detail page. The class owns no logic of its own beyond
 * routing: it holds shared Compose state and callbacks and passes the same MutableState objects
 * into top-level functions, which write results back into them. For re-enable, use and install, no
 * agent conversation only shows feedback, exactly one acts on that agent, and several store the
 * action and skill in selectedAction and selectedSkill. Activation flows block overlapping taps
 * through activatingProductId and resume after a confirmation by calling themselves again with a
 * continuation.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds the state and callbacks that the list and its action flows share, so any change a flow
 * makes to items or a prompt shows up in the next recomposition of this list.
 */
class SkillEditorChoiceContent internal constructor(
    private val authorizationController: SkillAuthorizationContinuationController,
    private val authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    private val onOpenDetail: (String) -> Unit,
    private val onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val icons: SkillIcons,
    private val loading: MutableState<Boolean>,
    private val errorText: MutableState<String?>,
    private val items: MutableState<List<SkillSummary>>,
    private val renderSkillImage: @Composable (
        imageUrl: String,
        modifier: Modifier,
        keyContent: @Composable () -> Unit,
    ) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val technicalReporter: SkillTechnicalReporter,
    private val skillRepository: SkillRepository,
    private val conversationRepository: ConversationRepository,
    private val activationPrompt: MutableState<SkillActivationPrompt?>,
    private val enableController: SkillEnableMutationController,
    private val soleAgentId: String?,
    private val agentConversations: MutableState<List<Conversation>>,
    private val activatingProductId: MutableState<String?>,
    private val selectedAction: MutableState<SkillAgentAction?>,
    private val selectedSkill: MutableState<SkillSummary?>,
) {
    /**
     * The first matching branch wins: loading hides any error, and an error hides the items, so
     * the empty message only shows when loading is false and errorText is null.
     */
    @Composable
fun ColumnScope.SkillEditorChoiceContent() {
        when {
            loading.value -> SkillEmptyState(icons.refreshCcw, "加载中", "正在读取技能列表")
            errorText.value != null -> SkillEmptyState(icons.circleAlert, "加载失败", errorText.value.orEmpty())
            items.value.isEmpty() -> SkillEmptyState(icons.wandSparkles, "暂无编辑精选", "可编辑技能会展示在这里")
            else -> Column {
                // The trailing label comes from editorChoiceActionText, and onAction checks the
                // same conditions in the same order, with the expired check placed ahead of them.
                items.value.forEach { item ->
                    SkillSearchResultRow(
                        icons = icons,
                        renderSkillImage = renderSkillImage,
                        skill = item,
                        trailingActionText = editorChoiceActionText(item),
                        highlightText = "",
                        onClick = { item.productId.takeIf { it.isNotBlank() }?.let(onOpenDetail) },
                        onAction = {
                            when {
                                // Expired is checked first, so an expired skill renews even when
                                // it is installed and disabled, whatever its label says.
                                item.expired -> renewEditorSkill(
                                    onShowFeedback = onShowFeedback,
                                    onOpenDetail = onOpenDetail,
                                    item = item,
                                )

                                // Installed but disabled: re-enabling needs a concrete agent id,
                                // either from the single conversation or from a later choice among
                                // several.
                                item.installed && !item.enabled -> when {
                                    agentConversations.value.isEmpty() -> onShowFeedback(
                                        SkillFeedbackKind.Text,
                                        "暂无可用于重新启用技能的 Agent 会话",
                                    )

                                    // With exactly one conversation its agentId is used directly;
                                    // a null or blank id stops with feedback instead of starting
                                    // the enable.
                                    agentConversations.value.size == 1 -> {
                                        val agentId = agentConversations.value.first().agentId
                                        if (agentId.isNullOrBlank()) {
                                            onShowFeedback(SkillFeedbackKind.Text, "Agent 信息不完整")
                                        } else {
                                            enableEditorSkill(
                                                coroutineScope = coroutineScope,
                                                enableController = enableController,
                                                onShowFeedback = onShowFeedback,
                                                items = items,
                                                activatingProductId = activatingProductId,
                                                activationPrompt = activationPrompt,
                                                item = item,
                                                agentId = agentId,
                                            )
                                        }
                                    }

                                    // Several agents: let the user pick one first.
                                    else -> {
                                        // Both values are set together; installEditorSkill later
                                        // clears selectedSkill once an install finishes.
                                        selectedAction.value = SkillAgentAction.Enable
                                        selectedSkill.value = item
                                    }
                                }

                                // Installed and enabled: useEditorSkill does its own agent-count
                                // check, unlike the enable and install branches, which check
                                // inline here.
                                item.installed -> useEditorSkill(
                                    onShowFeedback = onShowFeedback,
                                    agentConversations = agentConversations,
                                    coroutineScope = coroutineScope,
                                    conversationRepository = conversationRepository,
                                    onOpenSkillConversation = onOpenSkillConversation,
                                    authorizationController = authorizationController,
                                    selectedSkill = selectedSkill,
                                    authorizationPrompt = authorizationPrompt,
                                    selectedAction = selectedAction,
                                    item = item,
                                )

                                // Not installed but free or payable: the product id is checked
                                // before the agent count, so a card without one is reported even
                                // when no agents exist.
                                item.free || item.paymentMode != null -> when {
                                    item.productId.isBlank() -> {
                                        // Reports the missing product id tagged with this card's
                                        // source, then shows the user a generic status message.
                                        reportMissingSkillProductId(technicalReporter, "skill_editor_card")
                                        onShowFeedback(SkillFeedbackKind.Text, "技能状态异常")
                                    }

                                    agentConversations.value.isEmpty() -> onShowFeedback(
                                        SkillFeedbackKind.Text,
                                        "暂无可用于添加技能的 Agent 会话",
                                    )

                                    // Same single-agent path as enabling: a null or blank agentId
                                    // gives feedback and no install.
                                    agentConversations.value.size == 1 -> {
                                        val agentId = agentConversations.value.first().agentId
                                        if (agentId.isNullOrBlank()) {
                                            onShowFeedback(SkillFeedbackKind.Text, "Agent 信息不完整")
                                        } else {
                                            installEditorSkill(
                                                authorizationController = authorizationController,
                                                technicalReporter = technicalReporter,
                                                onShowFeedback = onShowFeedback,
                                                coroutineScope = coroutineScope,
                                                activatingProductId = activatingProductId,
                                                skillRepository = skillRepository,
                                                activationPrompt = activationPrompt,
                                                soleAgentId = soleAgentId,
                                                items = items,
                                                selectedSkill = selectedSkill,
                                                authorizationPrompt = authorizationPrompt,
                                                item = item,
                                                agentId = agentId,
                                            )
                                        }
                                    }

                                    // Several agents: let the user pick one first.
                                    else -> {
                                        // Mirrors the enable branch with the Install action;
                                        // nothing is installed from this branch itself.
                                        selectedAction.value = SkillAgentAction.Install
                                        selectedSkill.value = item
                                    }
                                }

                                // Left for skills that are neither installed nor free and have no
                                // payment mode, such as purchase cards: the detail page opens if a
                                // product id exists, otherwise the tap does nothing.
                                item.productId.isNotBlank() -> onOpenDetail(item.productId)
                            }
                        },
                    )
                }
            }
        }
    }
}

/**
 * The store cards' button text: 使用 for an installed skill (重新启用 while it is turned off), 添加
 * for one that is free or has a way to pay, 购买 otherwise.
 */
internal fun editorChoiceActionText(skill: SkillSummary): String = when {
    // The disabled check must come before the plain installed one, or a disabled skill would read
    // 使用.
    skill.installed && !skill.enabled -> "重新启用"
    skill.installed -> "使用"
    skill.free || skill.paymentMode != null -> "添加"
    else -> FeaturedShareSkillPrimaryAction.Purchase.label
}

/**
 * The JVM name keeps this extension from clashing with the top-level function of the same name,
 * which compiles to the same static signature taking a SkillSummary.
 */
@JvmName("summaryEditorChoiceActionText")
internal fun SkillSummary.editorChoiceActionText(): String = editorChoiceActionText(this)

/** The store card's action as a kind with its label, by the same rules as editorChoiceActionText. */
internal fun editorChoiceAction(skill: SkillSummary): SkillPrimaryAction = SkillPrimaryAction(
    kind = when {
        // Same branch order as editorChoiceActionText, so kind and label always agree: installed
        // with enabled false gives Reenable labelled 重新启用.
        skill.installed && !skill.enabled -> SkillPrimaryActionKind.Reenable
        skill.installed -> SkillPrimaryActionKind.Use
        skill.free || skill.paymentMode != null -> SkillPrimaryActionKind.Add
        else -> SkillPrimaryActionKind.Purchase
    },
    label = editorChoiceActionText(skill),
)

/**
 * An expired skill renews through its renewal product's detail page, or its own product's when no
 * renewal product is given.
 */
internal fun renewEditorSkill(
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    onOpenDetail: (String) -> Unit,
    item: SkillSummary,
) {
    // A blank renewProductId falls back to productId, so a blank renewal id with product p1 opens
    // p1; if both are blank, the status message shows instead.
    val productId = item.renewProductId.ifBlank { item.productId }
    if (productId.isBlank()) {
        onShowFeedback(SkillFeedbackKind.Text, "技能状态异常")
    } else {
        onOpenDetail(productId)
    }
}

/**
 * Turns an installed but disabled editor's-choice skill back on for one agent. A confirmation the
 * enable asks for goes to [activationPrompt]; continuing it runs this again with the choice made.
 */
internal fun enableEditorSkill(
    coroutineScope: CoroutineScope,
    enableController: SkillEnableMutationController,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    items: MutableState<List<SkillSummary>>,
    activatingProductId: MutableState<String?>,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    item: SkillSummary,
    agentId: String,
    continuation: SkillActivationContinuation? = null,
) {
    // A fresh tap is dropped while another activation is in flight; a resumed one proceeds.
    if (continuation == null && activatingProductId.value != null) return
    // Marks the skill as in flight, keyed by product id or by skill id when the product id is
    // blank; it stays set until the coroutine below finishes.
    activatingProductId.value = item.productId.ifBlank { item.id }
    coroutineScope.launch {
        // The controller gets the current list and a refreshState that flips only this skill's
        // enabled flag; on success, the state it returns replaces items.
        when (val result = enableController.mutate(
            state = items.value,
            request = SkillEnableRequest(skillId = item.id, agentId = agentId),
            continuation = continuation,
            refreshState = {
                items.value.map { if (it.id == item.id) it.copy(enabled = true) else it }
            },
        )) {
            is SkillEnableMutationResult.Success -> {
                items.value = result.state
                onShowFeedback(SkillFeedbackKind.Text, "启用成功")
            }
            is SkillEnableMutationResult.RequiresConfirmation -> {
                // onContinue calls this function again with the next continuation; because that
                // continuation is non-null, the resumed call skips the in-flight check.
                activationPrompt.value = SkillActivationPrompt(
                    result = result.result,
                    context = SkillActivationContext.Enable,
                    onContinue = { nextContinuation ->
                        enableEditorSkill(
                            coroutineScope, enableController, onShowFeedback, items,
                            activatingProductId, activationPrompt, item, agentId, nextContinuation,
                        )
                    },
                )
            }
            is SkillEnableMutationResult.Failure -> onShowFeedback(SkillFeedbackKind.Error, result.errorMessage)
            is SkillEnableMutationResult.Ignored -> Unit
        }
        // Cleared after every outcome that returns, including Ignored and a pending confirmation,
        // so a prompt does not hold the guard while the user decides.
        activatingProductId.value = null
    }
}

/**
 * Uses an installed editor's-choice skill: with one agent conversation it opens that agent's
 * session once the skill's authorization allows it; with several, the agent picker is asked for.
 */
internal fun useEditorSkill(
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    agentConversations: MutableState<List<Conversation>>,
    coroutineScope: CoroutineScope,
    conversationRepository: ConversationRepository,
    onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    authorizationController: SkillAuthorizationContinuationController,
    selectedSkill: MutableState<SkillSummary?>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    selectedAction: MutableState<SkillAgentAction?>,
    item: SkillSummary,
) {
    // Reads the list once, so the branch choice and the launched coroutine use the same snapshot
    // of agents.
    val agents = agentConversations.value
    when {
        agents.isEmpty() -> onShowFeedback(SkillFeedbackKind.Text, "暂无可用于使用技能的 Agent 会话")
        agents.size > 1 -> {
            selectedAction.value = SkillAgentAction.Use
            selectedSkill.value = item
        }
        else -> coroutineScope.launch {
            val agent = agents.first()
            val result = authorizationController.continueAfterAuthorization(
                skillId = item.id,
                skillName = item.name,
                skillIcon = item.iconUrl,
                skillDescription = item.description,
                mode = SkillAuthorizationMode.Use,
                productId = item.productId,
                continuation = {
                    coroutineScope.launch {
                        // The continuation starts its own coroutine on the same scope rather than
                        // opening the session inside the authorization call.
                        openSkillAgentSession(agent, conversationRepository, onOpenSkillConversation, item, onShowFeedback)
                    }
                },
            )
            // ShowPrompt puts the prompt into authorizationPrompt for the UI; Failed shows the
            // error's message or a fixed fallback; any other result needs nothing more here.
            when (result) {
                is SkillAuthorizationContinuationResult.ShowPrompt -> authorizationPrompt.value = result.prompt
                is SkillAuthorizationContinuationResult.Failed ->
                    onShowFeedback(SkillFeedbackKind.Error, result.error.message ?: "授权信息加载失败")
                else -> Unit
            }
        }
    }
}

/**
 * Adds an editor's-choice skill to one agent. A conflict or the install limit asks through
 * [activationPrompt] and continuing runs this again with the choice made; once added, the skill's
 * authorization is asked for before "添加完成" shows.
 */
internal fun installEditorSkill(
    authorizationController: SkillAuthorizationContinuationController,
    technicalReporter: SkillTechnicalReporter,
    onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    coroutineScope: CoroutineScope,
    activatingProductId: MutableState<String?>,
    skillRepository: SkillRepository,
    activationPrompt: MutableState<SkillActivationPrompt?>,
    soleAgentId: String?,
    items: MutableState<List<SkillSummary>>,
    selectedSkill: MutableState<SkillSummary?>,
    authorizationPrompt: MutableState<SkillAuthorizationPrompt?>,
    item: SkillSummary,
    agentId: String,
    continuation: SkillActivationContinuation? = null,
) {
    // A fresh tap is dropped while another activation is in flight; a resumed one proceeds.
    if (continuation == null && activatingProductId.value != null) return
    // Unlike the enable flow, the in-flight key is the product id alone, which the card handler
    // has already checked is not blank.
    activatingProductId.value = item.productId
    coroutineScope.launch {
        // The continuation is null on a first tap and carries the user's choice when resumed from
        // the activation prompt.
        skillRepository.activateSkill(SkillActivationRequest(item.productId, item.id, agentId), continuation)
            .onSuccess { result ->
                val next = result.nextContinuation()
                // A non-null next continuation means the activation is waiting on a user choice,
                // so the prompt is shown and the list is left unchanged.
                if (next != null) {
                    activationPrompt.value = SkillActivationPrompt(
                        result = result,
                        context = SkillActivationContext.Install,
                        onContinue = { chosen ->
                            installEditorSkill(
                                authorizationController, technicalReporter, onShowFeedback, coroutineScope,
                                activatingProductId, skillRepository, activationPrompt, soleAgentId, items,
                                selectedSkill, authorizationPrompt, item, agentId, chosen,
                            )
                        },
                    )
                } else {
                    // Marks only this skill as installed and enabled in the local list, without
                    // reloading it.
                    items.value = items.value.map {
                        if (it.id == item.id) it.copy(installed = true, enabled = true) else it
                    }
                    // Clears the selected skill, since the install it was chosen for has
                    // completed.
                    selectedSkill.value = null
                    // Authorization in install mode runs after the list update, and 添加完成 is shown
                    // from its completion block.
                    continueAfterAuthorization(
                        controller = authorizationController,
                        onFeedback = onShowFeedback,
                        state = authorizationPrompt,
                        summary = item,
                        mode = SkillAuthorizationMode.Install,
                    ) {
                        onShowFeedback(SkillFeedbackKind.Text, "添加完成")
                    }
                }
            }
            .onFailure { onShowFeedback(SkillFeedbackKind.Error, it.message ?: "添加失败") }
        // Runs after onSuccess or onFailure, so the guard is released on both outcomes and while
        // an activation prompt is waiting.
        activatingProductId.value = null
    }
}
