/*
 * Supplies the current wall-clock time on Android, in milliseconds since the epoch.
 */
package com.elroren.feature.chat

internal fun currentChatTimeMillis(): Long = System.currentTimeMillis()
