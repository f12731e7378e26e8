/*
 * Turns the file-transfer bridge's openFavorites call into a plain no-argument function value.
 */
package com.elroren.launcher

private class OpenFavoritesAction(
    private val receiver: FileTransferNavigationBridge,
) : () -> Unit {
    override fun invoke() = receiver.openFavorites()
}
