package com.elroren.launcher

internal suspend fun applyClipboardEnabled(
    coordinator: HomeClipboardCoordinator,
    accountId: String?,
    enabled: Boolean,
) {
    // A null accountId is passed on unchanged.
    coordinator.setEnabled(accountId, enabled)
}
