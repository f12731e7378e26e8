/*
 * Wraps the commerce repository's benefit-availability check for a set of product ids and returns
 * its Result unchanged.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.CommerceRepository

internal class ProductBenefitAvailabilityCheck(
    private val repository: CommerceRepository,
) {
    suspend operator fun invoke(
        productIds: Set<Int>,
    ): Result<Map<Int, Boolean>> {
        return repository.checkProductBenefitAvailability(productIds)
    }
}
