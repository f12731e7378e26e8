/*
 * Reports, for each requested benefit type, whether it is available.
 */
package com.elroren.domain.extension

fun interface ExtensionProductBenefitChecker {
    suspend fun check(benefitTypes: Set<Int>): Result<Map<Int, Boolean>>
}
