/*
 * Base container description whose private fields are never assigned, so unless subclasses
 * override the getters it reports null ids and url, type NONE and an empty container id.
 */
package com.bytedance.ai.bridge

abstract class ContainerContext {
    private var appId: String? = null
    private var appletId: String? = null
    private var url: String? = null
    open fun getAppId(): String? {
        return appId
    }


    open fun getAppletId(): String? {
        return appletId
    }


    open fun getUrl(): String? {
        return url
    }


    open fun getContainerType(): ContainerType {
        return ContainerType.NONE
    }

    open fun getContainerId(): String {
        return ""
    }
}
