/*
 * A value pair of account and repository generation counters, compared by both fields.
 */
package com.elroren.launcher

internal data class PointsV35TopUpScope(
    val accountGeneration: Long,
    val repositoryGeneration: Long
)
