package com.elroren.feature.chat

interface ChatExecutionMediaLocatorResolver {
    /**
     * Result is keyed by locator string; suspends, so call from a coroutine.
     */
    suspend fun resolve(locators: List<String>): Map<String, ByteArray>
}
