/*
 * Describes a task operation in one of two forms: a browser operation tied to a session and
 * clawId, or an action string on a computer run.
 */
package com.elroren.feature.device

import com.elroren.domain.device.BrowserTaskOperation

sealed interface ComputerPlayerTaskOperation {
    data class Browser(
        val sessionId: String,
        val clawId: String,
        val operation: BrowserTaskOperation,
    ) : ComputerPlayerTaskOperation

    data class Computer(
        val runId: String,
        val action: String,
    ) : ComputerPlayerTaskOperation
}
