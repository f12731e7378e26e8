/*
 * Opens the private preferences file "TicketGuardEventHelper_didReport" on each call, or returns
 * null when the manager, init param or context is absent.
 */
package com.bytedance.android.sdk.bdticketguard

import android.content.SharedPreferences

internal object TicketGuardEventHelperDidReportSharedPreferences : () -> SharedPreferences? {

    override fun invoke(): SharedPreferences? = TicketGuardInnerFrameWork.manager?.ticketGuardInitParam?.applicationContext?.getSharedPreferences("TicketGuardEventHelper_didReport", 0)
}
