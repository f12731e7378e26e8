package com.bytedance.applog.priority.original

import androidx.annotation.Keep

@Keep
data class SqliteOptConfig(
    val pragmaConfig: PragmaConfig   = PragmaConfig(),

    val insertCache: InsertCacheConfig = InsertCacheConfig(),

    val switchToWal: Boolean       = false
)
