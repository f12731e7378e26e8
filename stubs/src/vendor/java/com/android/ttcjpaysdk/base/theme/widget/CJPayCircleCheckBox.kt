// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.theme.widget.CJPayCircleCheckBox: the round check box
// beside an agreement, plainest form (a platform check box).
package com.android.ttcjpaysdk.base.theme.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox

class CJPayCircleCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : CheckBox(context, attrs)
