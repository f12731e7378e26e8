/*
 * Sets fixed ceilings on bundle size, extracted bytes, entry count, path shape and persistent
 * cache use.
 */
package com.elroren.runtime.plugin

/**
 * Defends against archive and persistent-store exhaustion.
 */
object PluginResourceLimits {
    /**
     * Sizes are in bytes: 128 MiB per bundle, 256 MiB extracted in total, and 50 MiB per entry.
     */
    const val MAX_BUNDLE_BYTES = 128L * 1024 * 1024
    const val MAX_EXTRACTED_BYTES = 256L * 1024 * 1024
    const val MAX_ENTRY_BYTES = 50L * 1024 * 1024
    const val MAX_ENTRY_DOCUMENT_BYTES = 1L * 1024 * 1024
    const val MAX_ARCHIVE_ENTRIES = 10_000
    const val MAX_PATH_LENGTH = 512
    const val MAX_PATH_DEPTH = 32
    /**
     * The persistent cache allows 512 MiB across at most 64 bundles.
     */
    const val MAX_PERSISTENT_CACHE_BYTES = 512L * 1024 * 1024
    const val MAX_PERSISTENT_CACHE_BUNDLES = 64
}
