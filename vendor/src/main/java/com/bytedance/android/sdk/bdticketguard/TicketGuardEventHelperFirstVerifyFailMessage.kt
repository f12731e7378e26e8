/*
 * Each call serializes a snapshot of the consumer response to JSON with gson.
 */
package com.bytedance.android.sdk.bdticketguard

class TicketGuardEventHelperFirstVerifyFailMessage(private val consumerResponseContent: ConsumerResponseContent) : () -> String {

    override fun invoke(): String = gson.toJson(UseTicketSnapshot(consumerResponseContent))
}
