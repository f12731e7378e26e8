/*
 * Turns submit into a function of prompt blocks, text and a flag by capturing eighteen values from
 * the welcome screen at construction. Each call passes those captured values first and the three
 * call arguments last. The MutableState and State holders are passed as references, not as copies
 * of their values, so submit works with whatever they hold at call time, and any writes it makes
 * land in the screen's own state.
 */
package com.elroren.feature.coding

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingAgentTools
import com.elroren.domain.coding.CodingProjectMode
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectRepository
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.coding.CodingProjectWizards
import com.elroren.domain.coding.CodingTemporaryConversationStore
import com.elroren.inputarea.ChatInputPromptBlock
import kotlinx.coroutines.CoroutineScope

// Submit action of the welcome screen; forwards the input and the captured screen state to submit.
private class CodingWelcomeScreenSubmitAction(
    private val tempSessionId: String,
    private val spaceId: String,
    private val productTrackingReporterState: State<CodingProductTrackingReporter>,
    private val scope: CoroutineScope,
    private val selectedTypeState: MutableState<CodingWelcomeProjectType?>,
    private val submitReporter: CodingWelcomeSubmitReporter,
    private val submittingState: MutableState<Boolean>,
    private val codingProjectRepository: CodingProjectRepository,
    private val selectedSkillsState: MutableState<List<CodingProjectSkill>>,
    private val agentToolsState: MutableState<CodingAgentTools>,
    private val selectedModelNameState: MutableState<String>,
    private val projectModeState: MutableState<CodingProjectMode>,
    private val wizardsState: MutableState<CodingProjectWizards>,
    private val temporaryConversationStore: CodingTemporaryConversationStore,
    private val onOpenProjectChat: (String, List<ChatInputPromptBlock>, CodingInitialProjectContext?) -> Unit,
    private val temporaryConversationReplacedState: MutableState<Boolean>,
    private val createdProjectIdState: MutableState<String?>,
    private val modelOptionsState: MutableState<List<CodingProjectModel>>,
) : (List<ChatInputPromptBlock>, String, Boolean) -> Unit {
    /**
     * The three arguments are forwarded unchanged, and empty prompts or empty text are not checked
     * here.
     */
    override fun invoke(prompts: List<ChatInputPromptBlock>, text: String, flag: Boolean) {
        // Arguments are positional and must follow submit's parameter order; tempSessionId and
        // spaceId are both String, and submittingState and temporaryConversationReplacedState are
        // both MutableState<Boolean>, so a swap would compile without error.
        submit(tempSessionId, spaceId, productTrackingReporterState, scope, selectedTypeState, submitReporter, submittingState, codingProjectRepository, selectedSkillsState, agentToolsState, selectedModelNameState, projectModeState, wizardsState, temporaryConversationStore, onOpenProjectChat, temporaryConversationReplacedState, createdProjectIdState, modelOptionsState, prompts, text, flag)
    }
}
