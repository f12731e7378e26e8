/*
 * Read-only record of one SDK event: its type, context, name and parameters, an optional error,
 * when it occurred, and the ignoreActionHash flag.
 */
package com.bytedance.caijing.sdk.infra.base.event

import com.android.ttcjpaysdk.base.service.bean.CJError
import com.bytedance.caijing.sdk.infra.base.core.CJContext

class EventData(val type: String,
                val cjContext: CJContext,
                val eventName: String,
                val evtParams: Map<String, Any>,
                val errInfo: CJError?,
                val occurrenceTime:Long,
                val ignoreActionHash:Boolean)
