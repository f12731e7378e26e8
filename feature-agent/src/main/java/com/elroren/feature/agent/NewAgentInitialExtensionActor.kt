/*
 * Declares a contract that loads selectable initial extensions by scope and kind, and maps
 * extension and skill summaries into the shared InitialExtensionOption form. Detail loading fails
 * unless an implementer overrides it.
 */
package com.elroren.feature.agent

import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.domain.skill.SkillSummary

interface NewAgentInitialExtensionActor {
    /**
     * The default returns a failed Result instead of throwing, so callers must check the Result.
     */
    suspend fun loadDetail(option: InitialExtensionOption): Result<InitialExtensionDetail> {
        return Result.failure(UnsupportedOperationException("扩展详情加载未实现"))
    }

    suspend fun loadOptions(
        scope: ExtensionScope,
        kind: InitialExtensionKind,
    ): Result<List<InitialExtensionOption>>
}

fun ExtensionSummary.toInitialExtensionOption(
    kind: InitialExtensionKind,
    scope: ExtensionScope,
): InitialExtensionOption {
    return InitialExtensionOption(
        key = "${kind.name}:${entityId.ifBlank { id }}",
        requestId = id,
        detailId = id,
        kind = kind,
        scope = scope,
        name = name,
        description = description,
        iconUrl = iconUrl,
        sourceLabel = sourceLabel.ifBlank { if (scope == ExtensionScope.Team) "企业" else "商店" },
        capabilityTags = capabilityTags,
        installed = installed,
        agentCount = agentCount,
        connected = connected,
        connectionRequired = connectionRequired,
        benefitProduct = this,
    )
}

fun SkillSummary.toInitialExtensionOption(scope: ExtensionScope): InitialExtensionOption {
    // The key prefers id and falls back to productId, while the request and detail ids do the
    // reverse.
    val optionId = id.ifBlank { productId }
    return InitialExtensionOption(
        key = "Skill:$optionId",
        requestId = productId.ifBlank { optionId },
        detailId = productId.ifBlank { optionId },
        kind = InitialExtensionKind.Skill,
        scope = scope,
        name = name,
        description = description,
        iconUrl = iconUrl,
        sourceLabel = categoryName.ifBlank { "技能商店" },
        installed = installed,
        agentCount = installedAgents.size,
        isSkillPackage = isSkillPackage,
        isDataset = isDataset,
        free = free,
        limitedFree = limitedFree,
    )
}
