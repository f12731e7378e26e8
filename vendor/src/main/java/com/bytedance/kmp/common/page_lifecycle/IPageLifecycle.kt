/*
 * Page lifecycle callbacks, each given the string pageID of the page concerned. Implementations
 * are handed over through IPageLifecycleService.registerPageLifecycle.
 */
package com.bytedance.kmp.common.page_lifecycle

import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExport
import com.bytedance.kmp.ohos_ffi.annotation.ArkTsExportClass

/**
 * 页面生命周期回调: onPageCreated、onPageShow、onPageHide、onPageDestroyed
 */
@ArkTsExportClass(noConstructor = true)
interface IPageLifecycle {

    @ArkTsExport
    fun onPageCreated(pageID: String)

    @ArkTsExport
    fun onPageShow(pageID: String)

    @ArkTsExport
    fun onPageHide(pageID: String)

    @ArkTsExport
    fun onPageDestroyed(pageID: String)

}
