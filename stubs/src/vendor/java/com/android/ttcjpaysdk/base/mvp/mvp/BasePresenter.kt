// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.mvp.mvp.BasePresenter: an MVP page's presenter over its
// model and view. No file in the build calls one of its members.
package com.android.ttcjpaysdk.base.mvp.mvp

abstract class BasePresenter<M : MvpModel, V : MvpView>
