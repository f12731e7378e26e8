// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.CJPayTopRightBtnInfo:
// the counter's top-right button. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayTopRightBtnInfo : CJPayObject
