package com.elroren.launcher

internal suspend fun applyClipboardEnabled(
    coordinator: HomeClipboardCoordinator,
    accountId: String?,
    enabled: Boolean,
) {
    // A null accountId is no account, which the coordinator takes as a blank id.
    coordinator.setEnabled(accountId.orEmpty(), enabled)
}
