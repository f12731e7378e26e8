/*
 * Records one feature-access outcome, its attempt, both generations and an optional cause.
 */
package com.elroren.launcher

data class FeatureAccessDiagnostic(
    val outcome: String,
    val attempt: Int,
    val requestGeneration: Long,
    val accountGeneration: Long,
    val cause: Throwable? = null,
)
