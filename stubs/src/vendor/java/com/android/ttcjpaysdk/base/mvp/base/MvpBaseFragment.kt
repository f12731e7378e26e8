// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.mvp.base.MvpBaseFragment: the fragment base of the
// SDK's MVP pages, typed by its presenter. No file in the build calls one of its members.
package com.android.ttcjpaysdk.base.mvp.base

import androidx.fragment.app.Fragment
import com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter
import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel
import com.android.ttcjpaysdk.base.mvp.mvp.MvpView

abstract class MvpBaseFragment<P : BasePresenter<out MvpModel, out MvpView>> : Fragment()
