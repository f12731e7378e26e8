package com.elroren.feature.coding

import androidx.compose.runtime.State
import com.elroren.domain.coding.CodingProjectModel
import com.elroren.domain.coding.CodingProjectSkill
import com.elroren.domain.commerce.UpgradeDialogRequest
import com.elroren.inputarea.ChatInputAreaModel
import com.elroren.inputarea.InputAreaModel
import com.elroren.inputarea.SkillsHubConfig
import com.elroren.inputarea.WelcomeSubmitClickEvent
import java.util.Locale
import kotlin.random.Random

private fun ignoreInputAreaModel(model: InputAreaModel) {
}

private fun invokeCurrentAction(state: State<() -> Unit>) {
    // Reads the state at call time, so the latest callback runs.
    state.value()
}

private fun invokeCurrentModelChange(state: State<(InputAreaModel) -> Unit>, model: InputAreaModel) {
    state.value(model)
}

// Lower-case enum name of the selected project type, or null when none is selected.
private fun projectTypeKey(state: State<CodingWelcomeProjectType?>): String? =
    state.value?.name?.lowercase(Locale.ROOT)

// Trace id of the form "coding-welcome-<random hex>".
private fun newCodingWelcomeTraceId(): String =
    "coding-welcome-" + Random.nextLong().toString(16)

private fun reportWelcomeSubmitClick(
    reporter: CodingWelcomeSubmitReporter,
    click: WelcomeSubmitClickEvent,
) {
    reporter.safeReport(
        CodingWelcomeSubmitDiagnostic(
            click.traceId,
            "click",
            click.projectType,
            bodySegmentsLength = click.bodySegmentsLength,
        ),
    )
}

private fun asInputAreaModel(model: ChatInputAreaModel): InputAreaModel = model

// Resolves the selected ids against both current and restored skills, skipping ids that match neither.
private fun SkillsHubConfig.toWelcomeSelectedSkills(): List<CodingProjectSkill> {
    // On a duplicate id the restored skill wins, because associateBy keeps the last entry.
    val skillsById = (skills + restoredSkills).associateBy { it.id }
    // Output keeps the order of selectedIds.
    return selectedIds.mapNotNull { id ->
        skillsById[id]?.let { skill ->
            CodingProjectSkill(
                skill.id,
                skill.name,
                skill.description,
                skill.iconUrl,
                skill.preload,
                skill.fixed,
            )
        }
    }
}

fun resolveCodingWelcomeModelSelection(model: CodingProjectModel): CodingWelcomeModelSelection {
    // Access is checked first, so a model without access never opens the quota upgrade.
    if (!model.hasAccess) {
        return CodingWelcomeModelSelection.PermissionDenied
    }
    // A non-finite quota is treated as unknown, not as exhausted.
    val remainingQuotaPercent = model.remainingQuotaPercent?.takeIf { it.isFinite() }
    // Only a known quota of zero or less opens the upgrade; a missing quota still selects.
    return if (remainingQuotaPercent != null && remainingQuotaPercent <= 0.0) {
        val request: UpgradeDialogRequest = codingModelQuotaUpgradeRequest(model)
        CodingWelcomeModelSelection.OpenQuotaUpgrade(
            request,
            model.name.ifBlank { model.displayName },
        )
    } else {
        CodingWelcomeModelSelection.Select
    }
}

// Last path segment of a repository URL without query, fragment, trailing slashes or ".git".
private fun String.toGitRepoName(): String {
    // Example: "org/tool.git/?ref=x#top" becomes "org/tool.git/", then "tool.git", then "tool".
    val name = substringBefore('?')
        .substringBefore('#')
        .trimEnd('/')
        .substringAfterLast('/')
        .removeSuffix(".git")
    // A URL ending in only slashes or ".git" gives a blank name, so it falls back.
    return name.ifBlank { "imported-project" }
}
