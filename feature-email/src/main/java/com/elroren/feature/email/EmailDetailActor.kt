/*
 * Runs one detail command and suspends until it returns the resulting action.
 */
package com.elroren.feature.email

internal interface EmailDetailActor {

    suspend fun act(command: EmailDetailCommand): EmailDetailAction
}
