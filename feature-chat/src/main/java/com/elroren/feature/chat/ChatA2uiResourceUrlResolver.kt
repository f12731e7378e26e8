/*
 * Suspending lookup that maps a resource url, optionally for an account, to another string or
 * null.
 */
package com.elroren.feature.chat

interface ChatA2uiResourceUrlResolver {
    suspend fun resolve(
        url: String,
        accountId: String?,
    ): String?
}
