/*
 * Holds the settings of a consumer request, passing host, path, timestamp and context up to
 * RequestParam.
 */
package com.bytedance.android.sdk.bdticketguard

open class ConsumerRequestParam @JvmOverloads constructor(
    val target: String,
    host: String,
    path: String,
    val ticketName: String,
    reeOnly: Boolean = false,
    val needEncrypt: Boolean = false,
    val needTee: Boolean = !reeOnly,
    val needRee: Boolean = true,
    timestamp: Long = 0,
    val needHMac: Boolean = false,
    val needAttestSign: Boolean = false,
    val needTeeStaticSign: Boolean = false,
    requestContext: RequestContext? = null,
    val ticketAssociateInfo: RequestContext.TicketAssociateInfo? = null,
) : RequestParam(host, path, timestamp, requestContext)
