/*
 * Checks whether the offline file for a url path lies in the app sandbox.
 */
package com.bytedance.caijing.sdk.infra.base.api.container

interface IPolarisHelper {

    /**
     * 检查url对应的离线文件是否在线上APP沙盒内
     */
    fun isFileInAppSandbox(uriPath: String): Boolean
}
