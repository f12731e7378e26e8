/*
 * Drives the two mutation controllers with fake server lambdas that record their calls. The enable
 * controller first calls the server without a continuation; when the server reports the enabled
 * limit, it returns a confirmation request, and only a second call that passes the returned
 * continuation succeeds and applies the update lambda. The binding controller calls install or
 * remove and returns a new MySkillPagingState whose skill carries the changed agent list.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillActivationResult
import com.elroren.domain.skill.SkillAgentBinding
import com.elroren.domain.skill.SkillSummary
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class SkillMutationJobsTest {
    @Test
    fun enablingPastTheLimitAsksFirstAndAfterConsentReplacesTheLeastUsedSkill() = runBlocking {
        val calls = mutableListOf<SkillActivationContinuation?>()
        // The fake reports reachedMaxEnabledLimit only when no continuation is passed, so a call
        // carrying one succeeds.
        val controller = SkillEnableMutationController { _, continuation ->
            calls += continuation
            Result.success(SkillActivationResult(reachedMaxEnabledLimit = continuation == null))
        }
        val request = SkillEnableRequest("s1", "a1")
        // The trailing lambda maps the old value to the new one; while confirmation is needed the
        // result keeps "off" and names ReplaceLeastUsed as the continuation to send back.
        val asked = controller.mutate("off", request) { "on" }
        assertEquals(SkillEnableMutationResult.RequiresConfirmation("off", SkillActivationResult(reachedMaxEnabledLimit = true), SkillActivationContinuation.ReplaceLeastUsed), asked)

        val confirmed = controller.mutate("off", request, SkillActivationContinuation.ReplaceLeastUsed) { "on" }
        assertEquals(SkillEnableMutationResult.Success("on"), confirmed)
        // Exactly two server calls: the first without a continuation, the second with
        // ReplaceLeastUsed.
        assertEquals(listOf(null, SkillActivationContinuation.ReplaceLeastUsed), calls)
    }

    @Test
    fun addingThenRemovingAnAgentGoesToTheServerAndChangesTheSkillsAgents() = runBlocking {
        val calls = mutableListOf<String>()
        val controller = SkillBindingMutationController(
            install = { skill, agent -> calls += "install $skill $agent"; Result.success(Unit) },
            remove = { skill, agent -> calls += "remove $skill $agent"; Result.success(Unit) },
        )
        val coder = SkillAgentBinding("2", "Coder")
        val mine = MySkillPagingState(items = listOf(SkillSummary(id = "s", name = "Translate")))

        // installToAgent = true calls install and adds coder to the skill's installedAgents; false
        // calls remove and drops it again from the returned state.
        val added = controller.mutate(mine, "s", coder, installToAgent = true)
        assertEquals(listOf(coder), added.state.items.single().installedAgents)
        val removed = controller.mutate(added.state, "s", coder, installToAgent = false)
        assertEquals(emptyList<SkillAgentBinding>(), removed.state.items.single().installedAgents)
        assertEquals(listOf("install s 2", "remove s 2"), calls)
    }
}
