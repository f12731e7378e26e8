/*
 * Holds a user's resolved points account along with the generation counters it was resolved under.
 * withUserLevel writes the level into the account, storing 0 and marking it unresolved when the
 * level is null.
 */
package com.elroren.launcher

import com.elroren.domain.commerce.PointsV35AccountContext
import com.elroren.domain.commerce.PointsV35AccountType

internal data class PointsV35AccountContextResolution(
    val userId: String,
    val accountType: PointsV35AccountType,
    val isEnterprise: Boolean,
    val accountContextGeneration: Long,
    val repositoryGeneration: Long,
    val account: PointsV35AccountContext,
    val userLevelResolved: Boolean,
) {
    fun withUserLevel(level: Int?): PointsV35AccountContextResolution = copy(
        account = account.copy(userLevel = level ?: 0),
        userLevelResolved = level != null,
    )
}
