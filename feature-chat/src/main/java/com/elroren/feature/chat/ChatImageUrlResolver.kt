/*
 * A single suspend method that maps an image URL to a resolved URL or null.
 */
package com.elroren.feature.chat

fun interface ChatImageUrlResolver {
    suspend fun resolve(url: String): String?
}
