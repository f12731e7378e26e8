/*
 * Pairs an event name with the truncated action hash computed for it.
 */
package com.bytedance.caijing.sdk.infra.base.event

internal class ActionHashRecord(val evtName: String, val actionHash: String)
