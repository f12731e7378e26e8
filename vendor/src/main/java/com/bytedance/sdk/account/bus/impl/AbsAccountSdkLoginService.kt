/*
 * Provides a base login service whose login ignores its arguments and never invokes the callback.
 */
package com.bytedance.sdk.account.bus.impl

import com.bytedance.sdk.account.bus.IAccountSdkLoginService

open class AbsAccountSdkLoginService : IAccountSdkLoginService {
    override fun login(scene: String?, callback: IAccountSdkLoginService.LoginCallback?) {
        // do nothing
    }
}
