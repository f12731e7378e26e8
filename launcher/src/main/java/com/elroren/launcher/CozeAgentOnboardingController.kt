/*
 * Holds Compose-observable onboarding state for one session and agent pair and drives its actions
 * through the repository. load or loadCached fetch a snapshot once per scope, copy its options and
 * input texts into state, and report it as shown. The single isSubmitting flag is shared by prompt
 * submission, introduction-card submission and profile submission, so only one of them runs at a
 * time, and opening or closing the profile is ignored meanwhile. Both submit methods send their
 * repository call through the optional action executor, or call it directly when none is given,
 * and clear the flag in finally.
 */
package com.elroren.launcher

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.elroren.domain.onboarding.AgentOnboardingOption
import com.elroren.domain.onboarding.AgentOnboardingProfileInput
import com.elroren.domain.onboarding.AgentOnboardingProfileResult
import com.elroren.domain.onboarding.AgentOnboardingProfileStatus
import com.elroren.domain.onboarding.AgentOnboardingRepository
import com.elroren.domain.onboarding.AgentOnboardingSnapshot
import com.elroren.ui.architecture.diagnostics.ActionDescriptor
import com.elroren.ui.architecture.diagnostics.ActionExecutionContract
import java.util.concurrent.CancellationException

@Stable
class CozeAgentOnboardingController(
    private val repository: AgentOnboardingRepository,
    private val actionExecution: ActionExecutionContract?,
) {
    var options: List<AgentOnboardingOption> by mutableStateOf(emptyList())
        private set
    var inputTitle: String by mutableStateOf("嗨，我是{Agent}")
        private set
    var inputPlaceholder: String by mutableStateOf("我已经准备好了，先选一件事开始吧。")
        private set
    var profileOption: AgentOnboardingOption? by mutableStateOf(null)
        private set
    var profileIntroductionError: String? by mutableStateOf(null)
        private set
    var isSubmitting: Boolean by mutableStateOf(false)
        private set

    /**
     * Together with snapshot this makes loading idempotent per scope: a repeat call returns early
     * only once a snapshot for that exact session and agent is stored.
     */
    private var loadedScope: Pair<String, String>? = null
    private var snapshot: AgentOnboardingSnapshot? = null

    suspend fun load(
        sessionId: String,
        agentId: String,
    ) {
        val scope = sessionId to agentId
        // For example, calling load("s1", "a1") twice fetches and reports shown once, while
        // switching to ("s1", "a2") fetches and reports again.
        if (loadedScope == scope && snapshot != null) return
        val loaded = repository.load(sessionId, agentId)
        applyLoadedSnapshot(scope, loaded)
        repository.reportShown(sessionId, agentId, loaded)
    }

    suspend fun loadCached(
        sessionId: String,
        agentId: String,
    ) {
        val scope = sessionId to agentId
        if (loadedScope == scope && snapshot != null) return
        // When the repository has no cached snapshot, nothing is changed and nothing is reported.
        val loaded = repository.loadCached(sessionId, agentId) ?: return
        applyLoadedSnapshot(scope, loaded)
        repository.reportShown(sessionId, agentId, loaded)
    }

    private fun applyLoadedSnapshot(
        scope: Pair<String, String>,
        loaded: AgentOnboardingSnapshot,
    ) {
        loadedScope = scope
        snapshot = loaded
        // The whole displayed list is replaced, so options removed earlier by consume are not kept
        // across a new load.
        options = loaded.options
        inputTitle = loaded.inputTitle
        inputPlaceholder = loaded.inputPlaceholder
    }

    fun openProfile(option: AgentOnboardingOption) {
        if (isSubmitting) return
        profileIntroductionError = null
        profileOption = option
    }

    fun closeProfile() {
        if (isSubmitting) return
        profileIntroductionError = null
        profileOption = null
    }

    fun clearProfileIntroductionError() {
        profileIntroductionError = null
    }

    /**
     * Returns false while any submission holds the flag; a caller that gets true must call
     * endPromptSubmission, because nothing else clears the flag on this path.
     */
    fun beginPromptSubmission(): Boolean {
        if (isSubmitting) return false
        isSubmitting = true
        return true
    }

    fun endPromptSubmission() {
        isSubmitting = false
    }

    suspend fun consume(
        sessionId: String,
        agentId: String,
        option: AgentOnboardingOption,
    ) {
        // Before any load there is no snapshot, so nothing happens, not even the local removal.
        val currentSnapshot = snapshot ?: return
        // Removal matches by id and happens before the repository call, so the option disappears
        // from the list even if that call fails.
        options = options.filterNot { it.id == option.id }
        repository.consume(sessionId, agentId, currentSnapshot, option.id)
    }

    suspend fun submitAgentIntroduction(
        sessionId: String,
        agentId: String,
        option: AgentOnboardingOption,
    ): Boolean {
        // A second call during any submission gets false without reaching the repository.
        if (isSubmitting) return false
        isSubmitting = true
        return try {
            val reported =
                suspend {
                    repository.clickAgentIntroductionCard(agentId)
                }
            // Without an action executor the request runs directly.
            val succeeded =
                if (actionExecution != null) {
                    actionExecution.execute(
                        ActionDescriptor(
                            "chat",
                            "agent_onboarding",
                            "click_agent_introduction_card",
                        ),
                    ) { reported() }
                } else {
                    reported()
                }
            // Only a successful click consumes the option; on false it stays listed and false is
            // returned.
            if (succeeded) {
                consume(sessionId, agentId, option)
            }
            succeeded
        } finally {
            isSubmitting = false
        }
    }

    suspend fun submitProfile(
        sessionId: String,
        agentId: String,
        input: AgentOnboardingProfileInput,
    ): AgentOnboardingProfileResult {
        // Without an open profile option, or while another submission runs, Failed is returned and
        // the flag is left as it was.
        val option = profileOption ?: return AgentOnboardingProfileResult(AgentOnboardingProfileStatus.Failed)
        if (isSubmitting) {
            return AgentOnboardingProfileResult(AgentOnboardingProfileStatus.Failed)
        }

        isSubmitting = true
        return try {
            val updated =
                suspend {
                    repository.updateProfile(agentId, input)
                }
            // Falls back to a direct update when no executor is set or it yields no result.
            val result =
                actionExecution?.execute(
                    ActionDescriptor(
                        "chat",
                        "agent_onboarding",
                        "update_profile",
                        if (input.withPointsReward) "points_reward" else "standard",
                    ),
                ) { updated() } ?: updated()
            // The error is set from every result; when the result consumes the option, the profile
            // closes and the error is cleared again.
            profileIntroductionError = agentOnboardingProfileIntroductionError(result)
            if (shouldConsumeAgentOnboardingProfileOption(result)) {
                consume(sessionId, agentId, option)
                profileOption = null
                profileIntroductionError = null
            }
            result
        } catch (cause: CancellationException) {
            throw cause
        } finally {
            isSubmitting = false
        }
    }
}
