/*
 * Sends fixed route strings to a callback that is set later, and every open call does nothing
 * until navigate is assigned.
 */
package com.elroren.launcher

internal class FileTransferNavigationBridge {
    var navigate: ((String) -> Unit)? = null

    fun openTransferList() {
        navigate?.invoke("files/transfers")
    }

    fun openHome() {
        navigate?.invoke("home")
    }

    fun openFavorites() {
        navigate?.invoke(CozeRoutes.files("favorite"))
    }
}
