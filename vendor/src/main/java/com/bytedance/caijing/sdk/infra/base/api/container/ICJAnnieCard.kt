/*
 * Contract for a Lynx card: it exposes its view, loads or reloads with an optional lifecycle
 * listener, takes global props and events, and is destroyed and released.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

import android.view.View

interface ICJAnnieCard : IRelease {

    /**
     * 返回
     */
    val view: View

    /**
     * 加载lynx
     */
    fun load(lifeCycle: ICJAnnieLifeCycle? = null)

    /**
     * 全局props更新
     */
    fun updateGlobalProps(globalProps: Map<String, Any?>?)

    /**
     * 发送事件
     */
    fun sendEvent(eventName: String, params: Any?)

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 重载
     */
    fun reload(cardModel: CJAnnieLynxCardModel, lifeCycle: ICJAnnieLifeCycle? = null)

    /**
     * 获取容器id
     * 业务可以将其当做容器的key
     */
    fun getContainerID(): String
}
