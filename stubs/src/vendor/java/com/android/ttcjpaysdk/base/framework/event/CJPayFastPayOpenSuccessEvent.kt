// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayFastPayOpenSuccessEvent: the event
// that fast pay was opened.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayFastPayOpenSuccessEvent : BaseEvent()
