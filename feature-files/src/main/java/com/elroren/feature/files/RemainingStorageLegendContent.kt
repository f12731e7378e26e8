package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class RemainingStorageLegendContent(
    private val remainingBytes: Long,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun LazyItemScope.invoke() {
    // Unlike usage rows, no actionLabel is passed, so this row takes that parameter's default.
    DriveStorageLegendItem(
        name = "剩余可用",
        bytes = remainingBytes,
        color = driveStorageRemainingColor,
    )
    }
}
