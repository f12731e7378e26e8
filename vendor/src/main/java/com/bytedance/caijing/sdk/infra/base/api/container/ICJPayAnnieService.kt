/*
 * Service contract whose only method initialises it with an Android Context.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.content.Context
import com.bytedance.bdp.bdpbase.annotation.BdpService
import com.bytedance.caijing.sdk.infra.base.core.di.ICJService

@BdpService(
    category = "财经 X Annie扩展能力",
    title = "财经 X Annie扩展能力",
    desc = "财经 X Annie扩展能力",
    owner = "owner.beta",
    since = "1.0.0"
)
interface ICJPayAnnieService: ICJService {

    fun init(context: Context)
}
