package com.elroren.launcher

import com.elroren.runtime.network.CozeHttpRequest

/**
 * iOS 宿主网络传输能力。
 */
interface IosHostNetworkTransport {
    /**
     * 执行一次请求，并通过回调返回结果。
     *
     * @param request 要执行的请求。
     * @param completion 完成回调。
     * @return 可取消的网络调用。
     */
    fun execute(
        request: CozeHttpRequest,
        completion: IosHostNetworkCompletion,
    ): IosHostNetworkCall
}
