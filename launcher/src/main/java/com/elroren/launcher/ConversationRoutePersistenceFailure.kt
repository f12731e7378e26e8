/*
 * Describes one failed persistence step: its operation, its platform and an error type string.
 */
package com.elroren.launcher

data class ConversationRoutePersistenceFailure(
    val operation: ConversationRoutePersistenceOperation,
    val platform: ConversationRoutePersistencePlatform,
    val errorType: String,
)
