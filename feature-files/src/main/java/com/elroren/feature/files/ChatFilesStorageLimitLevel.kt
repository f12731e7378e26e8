package com.elroren.feature.files

/**
 * Declared in rising order. Reordering changes ordinal and compareTo results.
 */
internal enum class ChatFilesStorageLimitLevel { Normal, Soft, Hard }
