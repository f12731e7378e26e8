/*
 * Declares a suspending sink for named chat events with string properties.
 */
package com.elroren.feature.chat

interface ChatEventTracker {
    suspend fun track(event: String, properties: Map<String, String>)
}
