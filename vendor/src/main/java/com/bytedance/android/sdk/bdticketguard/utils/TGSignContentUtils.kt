/*
 * Builds the exact text that gets signed: key=value pairs joined by & in a fixed order, with no
 * URL escaping. Any change in order or separators changes the signed content.
 */
package com.bytedance.android.sdk.bdticketguard.utils

import java.nio.charset.StandardCharsets

internal object TGSignContentUtils {
    /**
     * Values are joined unescaped in fixed order; ticket "t", path "/a", 12 gives
     * "ticket=t&path=/a&timestamp=12".
     */
    fun buildTicketPathTimestampContent(ticket: String, path: String, timestampSec: Long): String {
        return "ticket=$ticket&path=$path&timestamp=$timestampSec"
    }

    /**
     * Same layout as the unmasked builder; the caller supplies a ticket that is already masked.
     */
    fun buildTicketPathTimestampContentMasked(ticketMasked: String, path: String, timestampSec: Long): String {
        return "ticket=$ticketMasked&path=$path&timestamp=$timestampSec"
    }

    /**
     * Returns UTF-8 bytes rather than a String; secTs "12" yields the bytes of "sec_ts=12".
     */
    fun buildSecTsContent(secTs: String): ByteArray {
        return ("sec_ts=$secTs").toByteArray(StandardCharsets.UTF_8)
    }
}
