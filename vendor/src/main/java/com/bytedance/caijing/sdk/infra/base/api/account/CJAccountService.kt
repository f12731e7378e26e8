/*
 * Service contract through which the host app hands the SDK its current user id, which may be
 * null.
 */
package com.bytedance.caijing.sdk.infra.base.api.account

import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(category = "宿主账号信息", title = "宿主账号能力对接", owner = "owner.alpha", since = "1.0.0")
interface CJAccountService : ICJService {

    fun getUserId(): String?
}
