// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.mvp.mvp.MvpView: marker of an MVP page's view.
package com.android.ttcjpaysdk.base.mvp.mvp

interface MvpView
