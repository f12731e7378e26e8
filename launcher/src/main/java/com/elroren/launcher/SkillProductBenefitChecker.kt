package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.extension.ExtensionProductBenefitChecker

/**
 * 委托 [CommerceRepository] 的 [ExtensionProductBenefitChecker] 实现。
 */
internal class SkillProductBenefitChecker(
    private val repository: CommerceRepository
) : ExtensionProductBenefitChecker {

    /** 将参数透传给 [CommerceRepository.checkProductBenefitAvailability]。 */
    override suspend fun check(productIds: Set<Int>): Result<Map<Int, Boolean>> =
        repository.checkProductBenefitAvailability(productIds)
}
