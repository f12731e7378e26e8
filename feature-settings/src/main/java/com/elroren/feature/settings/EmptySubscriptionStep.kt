/*
 * Declares a suspending step that does nothing and returns Unit.
 */
package com.elroren.feature.settings

private suspend fun emptyDisabledSubscriptionStep() = Unit
