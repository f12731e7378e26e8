/*
 * Succeeds with every requested product id mapped to true, so an empty set yields an empty map.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionProductBenefitChecker

internal object PluginSelectionBenefitChecker : ExtensionProductBenefitChecker {
    override suspend fun check(productIds: Set<Int>): Result<Map<Int, Boolean>> {
        return Result.success(
            productIds.associateWith { true }
        )
    }
}
