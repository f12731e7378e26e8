/*
 * Bind-card event carrying one string code that defaults to empty.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJPayLynxBindCardEvent(val code: String = "") : BaseEvent()
