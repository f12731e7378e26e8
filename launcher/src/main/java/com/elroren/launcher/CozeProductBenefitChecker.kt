/*
 * Adapts CommerceRepository to ExtensionProductBenefitChecker by passing the product id set
 * straight to checkProductBenefitAvailability.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository
import com.elroren.domain.extension.ExtensionProductBenefitChecker

private class CozeProductBenefitChecker(
    private val repository: CommerceRepository,
) : ExtensionProductBenefitChecker {
    override suspend fun check(productIds: Set<Int>): Result<Map<Int, Boolean>> {
        // The Result, failure included, is returned unchanged.
        return repository.checkProductBenefitAvailability(productIds)
    }
}
