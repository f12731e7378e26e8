/*
 * Suspending contract that checks a usage's permission and requests it when needed.
 */
package com.elroren.ui.permission

interface CozePermissionRequester {
    suspend fun checkAndRequest(usage: CozePermissionUsage): CozePermissionRequestResult
}
