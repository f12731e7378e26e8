/*
 * Keeps the last cache error kind, which is "none" until markCacheError overwrites it.
 */
package com.elroren.experience

internal object ExperienceResolverDiagnostics {
    @Volatile
    var cacheErrorKind: String = "none"
        private set

    fun markCacheError(kind: String) {
        cacheErrorKind = kind
    }
}
