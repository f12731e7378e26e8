package com.bytedance.kmp.common.page_lifecycle

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportInterface
import com.bytedance.kmp.spi.IKmpService
import com.bytedance.kmp.spi.annotation.ArkTsSpiClass

/**
 * 提供页面生命周期的管理
 */
@ArkTsSpiClass(arkModule = "@kmp/basic_ability")
@ArkTsExportInterface
interface IPageLifecycleService : IKmpService {

    /**
     * 注册页面生命周期回调
     */
    fun registerPageLifecycle(pageLifecycle: IPageLifecycle)

}
