// Stand-in for the payment SDK's com.android.ttcjpaysdk.integrated.counter.data.UserInfo:
// the paying user's info. Its callers here only hold it, so it carries no fields.
package com.android.ttcjpaysdk.integrated.counter.data

import com.android.ttcjpaysdk.base.json.CJPayObject

class UserInfo : CJPayObject
