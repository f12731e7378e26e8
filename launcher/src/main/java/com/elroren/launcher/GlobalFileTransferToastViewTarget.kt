/*
 * Enumerates the two view targets for file transfer toasts, with no data attached.
 */
package com.elroren.launcher

internal enum class GlobalFileTransferToastViewTarget {
    FullTransferList,
    DownloadPanel,
}
