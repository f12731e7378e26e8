/*
 * Classifies cache hydration failures, and each kind carries a fixed lowercase wireValue string.
 */
package com.elroren.data.conversation

enum class HomeConversationCacheHydrationFailureKind(
    val wireValue: String,
) {
    StorageRead("storage_read"),
    Decode("decode"),
    Schema("schema"),
}
