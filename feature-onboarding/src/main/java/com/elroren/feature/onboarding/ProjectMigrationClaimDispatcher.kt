/*
 * Declares a single-method callback that requests a project migration claim.
 */
package com.elroren.feature.onboarding

fun interface ProjectMigrationClaimDispatcher {
    fun claim()
}
