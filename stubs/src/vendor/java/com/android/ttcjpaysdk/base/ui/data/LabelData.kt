// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.LabelData: one label of a bubble's button
// (ButtonInfoLabel.label). No file reads a label's fields, so it carries none.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class LabelData : CJPayObject
