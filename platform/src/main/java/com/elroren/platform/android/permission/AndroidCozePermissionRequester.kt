package com.elroren.platform.android.permission

/**
 * Bridge that asks the user for the given Android permissions.
 */
fun interface AndroidCozePermissionRequester {
    /**
     * The service reads both result maps by the permission strings it passed in.
     */
    suspend fun request(permissions: List<String>): AndroidCozePermissionRequestResult
}
