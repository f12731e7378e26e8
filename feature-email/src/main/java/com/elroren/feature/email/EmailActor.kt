/*
 * A suspending handler that turns one EmailCommand into an EmailAction, or into null.
 */
package com.elroren.feature.email

interface EmailActor {
    suspend fun act(command: EmailCommand): EmailAction?
}
