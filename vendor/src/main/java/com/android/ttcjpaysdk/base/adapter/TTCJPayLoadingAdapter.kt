package com.android.ttcjpaysdk.base.adapter

import android.content.Context

interface TTCJPayLoadingAdapter<T> {
    /**
     * 加载View初始化接口
     *
     * @param context 传给业务的context
     * @param message 提示文案
     */
    fun initLoadingView(
        context: Context,
        message: String?
    ): T

    /**
     * 通知业务方View将要显示
     * @param loadingView initLoadingView()返回的View
     */
    fun onShow(loadingView: T?)

    /**
     * 通知业务方IVIew将要消失
     *
     * @param loadingView initLoadingView()返回的View
     */
    fun onHide(loadingView: T?)

    fun textAndBackgroundVisible(loadingView: T?, visible: Boolean) {

    }
}
