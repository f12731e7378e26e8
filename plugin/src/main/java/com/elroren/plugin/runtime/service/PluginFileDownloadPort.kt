package com.elroren.plugin.runtime.service

/** Starts downloads for the contents of a request. */
interface PluginFileDownloadPort {
    /**
     * Starts downloads for request.contents; an empty list has nothing to start.
     */
    suspend fun download(request: PluginFileDownloadRequest)

    /** Releases this port's downloads. */
    suspend fun release()
}
