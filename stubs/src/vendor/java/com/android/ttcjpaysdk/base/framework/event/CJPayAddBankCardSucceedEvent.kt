// Stand-in for the payment SDK's com.android.ttcjpaysdk.base.framework.event.CJPayAddBankCardSucceedEvent: the event that a bank card was added.
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayAddBankCardSucceedEvent : BaseEvent()
