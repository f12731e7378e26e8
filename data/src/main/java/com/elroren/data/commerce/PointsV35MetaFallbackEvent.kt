/*
 * Pairs an account type with an error; errorType is the error's simple class name, or "Throwable"
 * when it has none.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.PointsV35AccountType

data class PointsV35MetaFallbackEvent(
    val accountType: PointsV35AccountType,
    val error: Throwable,
) {
    val errorType: String
        get() = error::class.simpleName ?: "Throwable"
}
