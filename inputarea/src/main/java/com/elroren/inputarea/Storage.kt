/*
 * Builds a namespaced draft-storage key, returning null when the trimmed key is blank.
 */
package com.elroren.inputarea

fun createDraftPersistenceStorageKey(
    key: String,
    namespace: String = "coze-space:mobile-input-area:draft",
): String? {
    val normalizedKey = key.trim()
    return if (normalizedKey.isEmpty()) null else "$namespace:$normalizedKey"
}
