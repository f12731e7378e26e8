// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.mvp.MvpBaseLoggerFragment: the fragment base of
// the SDK's MVP pages, typed by its presenter and logger, with the steps a page overrides. A plain base: it runs none
// of the steps and makes no presenter or logger.
package com.android.ttcjpaysdk.base.framework.mvp

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel

abstract class MvpBaseLoggerFragment<P, L> : Fragment() {
    var presenter: P? = null

    var logger: L? = null

    abstract fun getModel(): MvpModel

    abstract fun getContentViewLayoutId(): Int

    open fun bindViews(contentView: View?) {}

    open fun initData() {}

    open fun initViews(contentView: View?, savedInstanceState: Bundle?) {}

    open fun initActions(contentView: View?) {}

    open fun next() {}

    open fun getFragmentName(): String = ""

    open fun inOrOutWithAnimation(isWithAnimation: Boolean, isIn: Boolean) {}
}
