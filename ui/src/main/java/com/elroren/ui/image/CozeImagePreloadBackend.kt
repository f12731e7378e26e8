/*
 * Single suspending hook that performs the actual preload of one request.
 */
package com.elroren.ui.image

fun interface CozeImagePreloadBackend {
    suspend fun preload(request: CozeImageRequest)
}
