package com.bytedance.pai.base

/**
 * Set through PAIConfig; PAIBase returns null when none is configured.
 */
interface AppLoaderUriFilter {

    /**
     * 判断一个 [uri] 是否需要被加载
     *
     * @return 是否需要加载
     */
    fun shouldLoadUri(uri: String): Boolean

}
