/*
 * Either the plain Computer context or a Browser context carrying session and claw identifiers.
 */
package com.elroren.domain.device

sealed interface ComputerPlayerTaskContext {
    data object Computer : ComputerPlayerTaskContext

    data class Browser(
        val sessionId: String,
        val clawId: String,
        val sessionKey: String? = null
    ) : ComputerPlayerTaskContext
}
