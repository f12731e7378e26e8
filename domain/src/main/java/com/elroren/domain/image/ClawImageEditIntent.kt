/*
 * The recognized edit intent: plain chat, or an API template named by type.
 */
package com.elroren.domain.image

sealed interface ClawImageEditIntent {
    data object Chat : ClawImageEditIntent

    data class ApiTemplate(
        val type: String
    ) : ClawImageEditIntent
}
