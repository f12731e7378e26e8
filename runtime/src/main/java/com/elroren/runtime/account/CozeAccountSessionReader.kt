/*
 * Read-only queries for the current session, authentication status and passport account sessions.
 */
package com.elroren.runtime.account

interface CozeAccountSessionReader {
    suspend fun currentSession(): CozeAccountSession
    suspend fun hasAuthenticatedSession(): Boolean
    suspend fun passportAccountSessions(): List<CozePassportAccountSession>
}
