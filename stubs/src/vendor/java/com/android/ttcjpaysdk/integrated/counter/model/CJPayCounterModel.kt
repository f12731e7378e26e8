// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.model.CJPayCounterModel: the counter page's
// model. Its requests are in no file; no caller here calls one of its members.
package com.android.ttcjpaysdk.integrated.counter.model

import com.android.ttcjpaysdk.base.mvp.mvp.MvpModel

class CJPayCounterModel : MvpModel
