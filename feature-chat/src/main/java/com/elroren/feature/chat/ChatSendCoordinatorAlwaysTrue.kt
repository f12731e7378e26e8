/*
 * Provides a suspend predicate that always returns true.
 */
package com.elroren.feature.chat

internal suspend fun chatSendAlwaysTrue(): Boolean = true
