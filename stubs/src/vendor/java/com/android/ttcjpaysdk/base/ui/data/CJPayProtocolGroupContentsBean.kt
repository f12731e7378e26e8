// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.ui.data.CJPayProtocolGroupContentsBean:
// the protocol group contents of a guide. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.base.ui.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class CJPayProtocolGroupContentsBean : CJPayObject
