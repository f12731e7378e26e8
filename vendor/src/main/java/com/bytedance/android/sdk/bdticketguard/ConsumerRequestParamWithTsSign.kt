/*
 * Extends ConsumerRequestParam with a tsSign string and an optional attestTsSign, forwarding every
 * other argument unchanged to the parent constructor.
 */
package com.bytedance.android.sdk.bdticketguard

class ConsumerRequestParamWithTsSign @JvmOverloads constructor(
    val tsSign: String,
    target: String,
    host: String,
    path: String,
    ticketName: String,
    reeOnly: Boolean = false,
    needEncrypt: Boolean = false,
    needTee: Boolean = !reeOnly,
    needRee: Boolean = true,
    timestamp: Long = 0,
    needHMac: Boolean = false,
    needAttestSign: Boolean = false,
    val attestTsSign: String = "",
    needTeeStaticSign: Boolean = false,
    requestContext: RequestContext? = null,
    ticketAssociateInfo: RequestContext.TicketAssociateInfo? = null,
) : ConsumerRequestParam(
    target,
    host,
    path,
    ticketName,
    reeOnly,
    needEncrypt,
    needTee,
    needRee,
    timestamp,
    needHMac,
    needAttestSign,
    needTeeStaticSign,
    requestContext,
    ticketAssociateInfo,
)
