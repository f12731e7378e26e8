/*
 * Turns the file-transfer bridge's openTransferList call into a plain no-argument function value.
 */
package com.elroren.launcher

private class OpenTransferListAction(
    private val receiver: FileTransferNavigationBridge,
) : () -> Unit {
    override fun invoke() = receiver.openTransferList()
}
