// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.mvp.mvp.MvpModel: marker of an MVP page's model.
package com.android.ttcjpaysdk.base.mvp.mvp

interface MvpModel
