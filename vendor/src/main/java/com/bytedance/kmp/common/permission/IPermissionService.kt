/*
 * Permission checks and requests delegated to an SPI service, with answers delivered as integers
 * through CallbackInt1 rather than returned.
 */
package com.bytedance.kmp.common.permission

import com.bytedance.kmp.common.context.CallbackInt1
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

@ArkTsSpiClass(arkModule = "@kmp/basic_ability")
@ArkTsExportInterface
interface IPermissionService : IKmpService {
    fun isGranted(permission: String, result: CallbackInt1)

    fun requestPermission(permission: String, result: CallbackInt1)
}
