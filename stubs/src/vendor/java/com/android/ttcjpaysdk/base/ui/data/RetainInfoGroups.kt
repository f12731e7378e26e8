// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.RetainInfoGroups: the keep dialog's retain
// messages for one verify stage. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class RetainInfoGroups : CJPayObject
