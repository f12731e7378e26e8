// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton: the themed button of
// the payment dialogs, plainest form (a platform button).
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.Button

class CJPayCustomButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs)
