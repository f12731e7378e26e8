// Stand-in for the payment SDK's context extension in com.android.ttcjpaysdk.base.ktextension: the activity a context
// is (null when it is none).
package com.android.ttcjpaysdk.base.ktextension

import android.app.Activity
import android.content.Context

fun Context.toActivity(): Activity? = this as? Activity
