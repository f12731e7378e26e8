// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.IconTips: the tip behind a payment row's icon,
// handed to the list's listener. No file in the build reads one of its fields, so it has none.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class IconTips : CJPayObject
