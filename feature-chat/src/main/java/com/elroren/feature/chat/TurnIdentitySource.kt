package com.elroren.feature.chat

/**
 * Lists three alternative turn identity sources; their declaration order sets the ordinal values.
 */
enum class TurnIdentitySource {
    FormalTurn,
    ReferenceMessage,
    LegacyQuery,
}
