/*
 * Event with a mutable integer status; extra and startTime default to empty strings.
 */
package com.android.ttcjpaysdk.base.framework.event

import com.android.ttcjpaysdk.base.eventbus.BaseEvent

class CJOuterPayFinishedEvent(var status: Int, var extra: String = "", var startTime: String = "") : BaseEvent()
