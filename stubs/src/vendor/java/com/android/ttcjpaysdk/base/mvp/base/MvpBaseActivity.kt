// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.mvp.base.MvpBaseActivity: the activity base of the SDK's
// MVP pages, typed by its presenter, with the hooks its pages fill in and its common dialog. A plain base: it builds
// no presenter and runs none of the hooks; its dialog is the one a page keeps in mCommonDialog.
package com.android.ttcjpaysdk.base.mvp.base

import androidx.fragment.app.FragmentActivity
import com.android.ttcjpaysdk.base.eventbus.BaseEvent
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayDialogBuilder

abstract class MvpBaseActivity<P : BasePresenter<out MvpModel, out MvpView>> : FragmentActivity() {
    protected var presenter: P? = null

    protected var mCommonDialog: CJPayCommonDialog? = null

    abstract val layoutId: Int

    abstract val model: MvpModel

    open val isActivityPortrait: Boolean
        get() = true

    open fun beforeSetContentView() {}

    open fun adjustViews() {}

    open fun bindViews() {}

    open fun onEvent(event: BaseEvent) {}

    open fun observerableEvents(): Array<Class<out BaseEvent>?>? = null

    fun setHalfTranslucent() {}

    fun disablePageClickEvent(disable: Boolean) {}

    fun showCommonDialog(builder: CJPayDialogBuilder?) {}

    fun dismissCommonDialog() {
        mCommonDialog?.dismiss()
    }
}
