/*
 * Disposable-effect result that closes the production repositories when the owning Compose effect
 * is disposed.
 */
package com.elroren.launcher

import androidx.compose.runtime.DisposableEffectResult

private class RepositoriesDisposer(
    private val repositories: CozeProductionRepositories,
) : DisposableEffectResult {
    override fun dispose() {
        repositories.close()
    }
}
