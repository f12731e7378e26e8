package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillEnvironmentVariable
import com.elroren.domain.skill.SkillSummary

val SkillSummary.hasResolvedAuthorization: Boolean
    get() = isSkillPackage || !needAuth || authorization?.requiresConfiguration == true

val SkillDetail.hasResolvedAuthorization: Boolean
    get() = isSkillPackage || !needAuth || authorization?.requiresConfiguration == true

/**
 * && binds first: paid if not free, or a package holding any non-free skill.
 */
fun SkillSummary.isPaidForAuthorization(): Boolean =
    !free || isSkillPackage && packageSkills.any { !it.free }

fun SkillDetail.isPaidForAuthorization(): Boolean =
    !free || isSkillPackage && packageSkills.any { !it.free }

fun Throwable.isSilentAuthorizationFailure(): Boolean =
    this is SkillAuthorizationRequestInvalidatedException ||
        this is SkillAuthorizationRequestInProgressException

fun missingRequiredEnvironmentVariableKeys(
    mode: SkillAuthorizationMode,
    variables: List<SkillEnvironmentVariable>,
    values: Map<String, String>,
): Set<String> = if (mode == SkillAuthorizationMode.Install) {
    // Blank or absent values count as missing; keys keep variable order and duplicates collapse.
    variables
        .filter { values[it.fieldKey].isNullOrBlank() }
        .mapTo(linkedSetOf()) { it.fieldKey }
} else {
    // Other modes never require values.
    emptySet()
}

val SkillEnvironmentVariable.fieldKey: String
    get() = id.ifBlank { key }
