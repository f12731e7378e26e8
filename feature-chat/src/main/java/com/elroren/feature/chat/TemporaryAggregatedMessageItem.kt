package com.elroren.feature.chat

/**
 * Sealed marker type with no members; its implementations must stay in this package and module.
 */
internal sealed interface TemporaryAggregatedMessageItem
