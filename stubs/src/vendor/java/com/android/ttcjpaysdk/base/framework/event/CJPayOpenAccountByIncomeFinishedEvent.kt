// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayOpenAccountByIncomeFinishedEvent: the event that opening an account for income pay finished.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayOpenAccountByIncomeFinishedEvent : BaseEvent()
