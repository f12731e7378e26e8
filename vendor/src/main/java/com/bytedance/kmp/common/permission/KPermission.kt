/*
 * Forwards permission calls unchanged to one IPermissionService that is fetched once and then
 * reused.
 */
package com.bytedance.kmp.common.permission

import com.bytedance.kmp.common.context.CallbackInt1
import com.bytedance.kmp.spi.KmpServiceManager

/**
 * Common Permission Util
 */

object KPermission {

    fun isGranted(permission: String, result: CallbackInt1) {
        getPermissionService().isGranted(permission, result)
    }

    fun requestPermission(permission: String, result: CallbackInt1) {
        getPermissionService().requestPermission(permission, result)
    }
}

/**
 * Set when the file's top-level properties initialize, before the first getPermissionService
 * returns; !! fails if no service is registered by then.
 */
private val permissionService: IPermissionService =
    KmpServiceManager.get(IPermissionService::class)!! as IPermissionService

fun getPermissionService(): IPermissionService {
    return permissionService
}
