/*
 * Renders one skill search result row as a lazy list item, picking the skill from items by index.
 * It derives the mine flag and the button text from the current scope. It then builds three
 * callbacks, for opening detail, adding, and exposure reporting, and hands them with the row data
 * to SkillSearchResultRow. Each callback is cached in a composer slot and rebuilt only when an
 * input it checks is reported changed. When the change flags and the composer allow it, the whole
 * body is skipped.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

import com.elroren.domain.conversation.Conversation
import com.elroren.domain.conversation.ConversationRepository
import com.elroren.domain.skill.SkillConversationInput
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSummary
import com.elroren.domain.skill.SkillTechnicalReporter

import kotlin.jvm.functions.Function4

import kotlinx.coroutines.CoroutineScope

internal class SkillSearchItemContent(
    private val items: List<SkillSummary>,
    private val icons: SkillIcons,
    private val renderSkillImage: SkillImageRenderer,
    private val isEnterpriseAccount: Boolean,
    private val searchKeyword: String,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val currentProductTrackingReporterState: State<ProductTrackingReporter?>,
    private val scopeState: MutableState<SkillSearchScope>,
    private val onOpenDetail: (SkillSummary) -> Unit,
    private val onShowFeedback: (SkillFeedbackKind, String) -> Unit,
    private val authorizationController: SkillAuthorizationContinuationController,
    private val initialAgentContext: String?,
    private val coroutineScope: CoroutineScope,
    private val enableController: SkillEnableMutationController,
    private val pagingState: MutableState<SkillSearchPagingState>,
    private val authorizationPromptState: MutableState<SkillAuthorizationPrompt?>,
    private val conversationRepository: ConversationRepository,
    private val onOpenSkillConversation: (String, SkillConversationInput) -> Unit,
    private val technicalReporter: SkillTechnicalReporter,
    private val skillRepository: SkillRepository,
    private val directAgentId: String?,
    private val skillStoreExposureTracker: SkillStoreExposureTracker,
    private val operationSkillState: MutableState<SkillSummary?>,
    private val activatingProductIdState: MutableState<String?>,
    private val activationPromptState: MutableState<SkillSummary?>,
    private val agentConversationsState: MutableState<List<Conversation>?>,
    private val selectedActionState: MutableState<SkillActionKind?>,
    private val selectedSkillState: MutableState<SkillSummary?>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Caller flags carry two bits per parameter: mask 6 for itemScope and mask 48 for index.
        // When both bits of a slot are zero, the composer is asked. For index, changed sets 32 and
        // unchanged sets 16.
        var dirty = changed
        if (changed and 6 == 0) {
            dirty = changed or if (composer.changed(itemScope)) 4 else 2
        }
        if (changed and 48 == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // The body runs unless the flags mark every parameter unchanged and the composer permits
        // skipping; otherwise the else branch keeps the previous output.
        if (composer.shouldExecute(dirty and 147 != 146, dirty and 1)) {
            // Trace markers are written only while a trace is recorded, and the end marker is
            // guarded the same way so start and end stay paired.
            if (isTraceInProgress()) {
                traceEventStart(
                    2039820996,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                )
            }
            // items must hold an entry at index; a shorter list throws here.
            val loadedSkill = items[index]
            // Keeps only the itemScope and index bits for use in this item.
            val itemDirty = dirty and 14 or (dirty and 112)
            // This group stays open until after the row is emitted, so every group opened in
            // between must close first.
            composer.startReplaceGroup(250932555)
            val isMine = scopeState.value == SkillSearchScope.Mine
            // In Mine scope, a skill that is installed but disabled gets the re-enable text and
            // any other skill gets the use text; other scopes take their text from
            // editorChoiceActionText.
            val actionText = if (scopeState.value == SkillSearchScope.Mine) {
                if (loadedSkill.installed && !loadedSkill.enabled) "重新启用" else "使用"
            } else {
                editorChoiceActionText(loadedSkill)
            }
            // Bits of the index slot in the dirty flags, used to decide whether the index key must be compared.
            val indexFlags = itemDirty and 112 xor 48

            // All three callbacks follow one pattern: check whether captured inputs changed, reuse
            // the stored lambda when none did and the slot is filled, and otherwise build and
            // store a new lambda. The chain uses non-short-circuit or, so every changed() call
            // runs and the composer reads the same slots on each pass. For the index term: bits 32
            // give 16 after xor, so the term is true without a lookup; bits 16 give 32, so it is
            // false; bits 0 give 48, so changed(index) decides.
            composer.startReplaceGroup(-1224400529)
            val openInvalid = composer.changedInstance(focusManager) or
                composer.changed(keyboardController) or
                composer.changed(searchKeyword) or
                composer.changed(currentProductTrackingReporterState) or
                composer.changedInstance(loadedSkill) or
                (indexFlags > 32 && composer.changed(index) || itemDirty and 48 == 32) or
                composer.changed(scopeState) or
                composer.changed(onOpenDetail) or
                composer.changed(onShowFeedback)
            val rememberedOpen = composer.rememberedValue()
            // Composer.Companion.Empty marks a slot never written, so the first pass always builds
            // the lambda.
            val openAction = if (openInvalid || rememberedOpen == Composer.Companion.Empty) {
                // On click, focus is dropped and the keyboard hidden before the skill is stored as
                // the operation skill. The open click is then reported with the reporter held at
                // click time, and the detail view opens.
                val action: () -> Unit = {
                    focusManager.clearFocus(force = true)
                    keyboardController?.hide()
                    operationSkillState.value = loadedSkill
                    skillStoreOpenClickedEvent(searchKeyword, loadedSkill).report(
                        currentProductTrackingReporterState.value,
                    )
                    onOpenDetail(loadedSkill)
                }
                // Storing the lambda lets later passes reuse the same instance while inputs are
                // unchanged.
                composer.updateRememberedValue(action)
                action
            } else {
                // This slot was filled by the updateRememberedValue call in the other branch on an
                // earlier pass.
                @Suppress("UNCHECKED_CAST")
                rememberedOpen as () -> Unit
            }
            composer.endReplaceGroup()

            // Index is absent from this check because the add action does not capture it.
            composer.startReplaceGroup(-1224400529)
            val addInvalid = composer.changedInstance(focusManager) or
                composer.changed(keyboardController) or
                composer.changedInstance(authorizationController) or
                composer.changed(currentProductTrackingReporterState) or
                composer.changed(scopeState) or
                composer.changed(searchKeyword) or
                composer.changed(onShowFeedback) or
                composer.changed(onOpenDetail) or
                composer.changed(initialAgentContext) or
                composer.changedInstance(coroutineScope) or
                composer.changedInstance(enableController) or
                composer.changed(pagingState) or
                composer.changed(authorizationPromptState) or
                composer.changedInstance(conversationRepository) or
                composer.changed(onOpenSkillConversation) or
                composer.changedInstance(technicalReporter) or
                composer.changedInstance(skillRepository) or
                composer.changed(directAgentId) or
                composer.changedInstance(loadedSkill)
            val rememberedAdd = composer.rememberedValue()
            val addAction = if (addInvalid || rememberedAdd == Composer.Companion.Empty) {
                // The click hands every captured value to performSearchAddAction, which decides
                // what adding does.
                val action: () -> Unit = {
                    performSearchAddAction(
                        focusManager,
                        keyboardController,
                        loadedSkill,
                        authorizationController,
                        directAgentId,
                        skillRepository,
                        initialAgentContext,
                        onShowFeedback,
                        technicalReporter,
                        onOpenDetail,
                        searchKeyword,
                        currentProductTrackingReporterState,
                        scopeState,
                        coroutineScope,
                        enableController,
                        pagingState,
                        activatingProductIdState,
                        activationPromptState,
                        agentConversationsState,
                        selectedActionState,
                        selectedSkillState,
                        conversationRepository,
                        onOpenSkillConversation,
                        authorizationPromptState,
                    )
                }
                composer.updateRememberedValue(action)
                action
            } else {
                @Suppress("UNCHECKED_CAST")
                rememberedAdd as () -> Unit
            }
            composer.endReplaceGroup()

            // The exposure callback captures index, so index is part of its check. Scope and
            // reporter are read from their states when the callback runs, not when it is built.
            composer.startReplaceGroup(-1224400529)
            val exposureInvalid = composer.changed(scopeState) or
                composer.changed(searchKeyword) or
                (indexFlags > 32 && composer.changed(index) || itemDirty and 48 == 32) or
                composer.changedInstance(loadedSkill) or
                composer.changedInstance(skillStoreExposureTracker) or
                composer.changed(currentProductTrackingReporterState)
            val rememberedExposure = composer.rememberedValue()
            val exposureAction = if (exposureInvalid || rememberedExposure == Composer.Companion.Empty) {
                val action: () -> Unit = {
                    SkillStoreProductTracker.reportSkillStoreExposureIfNeeded(
                        searchKeyword = searchKeyword,
                        index = index,
                        loadedSkill = loadedSkill,
                        skillStoreExposureTracker = skillStoreExposureTracker,
                        scope = scopeState.value,
                        reporter = currentProductTrackingReporterState.value,
                    )
                }
                composer.updateRememberedValue(action)
                action
            } else {
                @Suppress("UNCHECKED_CAST")
                rememberedExposure as () -> Unit
            }
            composer.endReplaceGroup()

            // The row receives the three cached callbacks, whose identity holds across
            // recompositions while their checked inputs are unchanged.
            SkillSearchResultRow(
                icons,
                renderSkillImage,
                loadedSkill,
                isMine,
                isEnterpriseAccount,
                actionText,
                searchKeyword,
                openAction,
                addAction,
                exposureAction,
                composer,
                itemDirty and 896,
                0,
            )
            // Closes the group opened before the scope check.
            composer.endReplaceGroup()
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Without changes to render, the item keeps its previous output.
            composer.skipToGroupEnd()
        }
    }
}
