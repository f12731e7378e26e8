package com.elroren.data.file

import com.elroren.domain.file.FileStorageLimitPolicy

/**
 * Returns the default storage limit policy as a successful result.
 */
internal suspend fun loadDefaultStorageLimitPolicy(): Result<FileStorageLimitPolicy> {
    // Always succeeds; the Result never carries a failure here.
    return Result.success(FileStorageLimitPolicy.Default)
}
