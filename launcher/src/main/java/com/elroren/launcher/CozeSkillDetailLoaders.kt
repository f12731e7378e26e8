package com.elroren.launcher

import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillQuotaOption

// The skill detail screen asks for these when the loaded detail lacks them; each reads the
// product's detail again through the skill repository.

internal suspend fun loadSkillPurchaseOptions(
    repositories: CozeProductionRepositories,
    productId: String,
): Result<List<SkillPurchaseOption>> =
    repositories.skillRepository.getSkillDetail(productId).map { it.purchaseOptions }

internal suspend fun loadSkillInstallState(
    repositories: CozeProductionRepositories,
    productId: String,
): Result<Boolean> =
    repositories.skillRepository.getSkillDetail(productId).map { it.installed }

internal suspend fun loadSkillUsageQuota(
    repositories: CozeProductionRepositories,
    productId: String,
): Result<List<SkillQuotaOption>> =
    repositories.skillRepository.getSkillDetail(productId).map { it.quotaOptions }
