// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerActivity: the activity base of
// the SDK's MVP pages, typed by its presenter and logger, with the steps a page overrides. A plain base: it runs none
// of the steps, makes no presenter and subscribes to no events.
package com.android.ttcjpaysdk.base.framework.mvp

import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel

abstract class MvpBaseLoggerActivity<P, L> : FragmentActivity() {
    var presenter: P? = null

    var logger: L? = null

    abstract fun getLayoutId(): Int

    abstract fun getModel(): MvpModel

    open fun initActions() {}

    open fun initData() {}

    open fun bindViews() {}

    open fun initViews() {}

    open fun next() {}

    open fun isNeedSetStatusBar(): Boolean = true

    fun setFullScreenMode() {}

    fun disablePageClickEvent(disable: Boolean) {}

    open fun onEvent(event: BaseEvent) {}

    open fun observerableEvents(): Array<Class<out BaseEvent>> = emptyArray()
}
