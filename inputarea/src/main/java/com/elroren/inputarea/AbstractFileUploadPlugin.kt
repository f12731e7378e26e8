/*
 * Generic base for uploaders: a suspending upload taking typed params and a callback, returning a
 * nullable result, plus cancellation.
 */
package com.elroren.inputarea

/** File upload plugin base class. */
abstract class AbstractFileUploadPlugin<T : FileUploadPluginParams> {
    abstract suspend fun uploadFile(
        params: T,
        callback: FileUploadPluginCallback,
    ): FileUploadPluginResult?

    abstract fun cancel()
}
