// Stand-in for the ticket-guard SDK's signed client data (ClientData, the JSON the request-sign header carries), in
// ClientDataTypeAdapter's field order; ServerData, the marker of the server's ticket answers; and the SDK's Gson.
package com.bytedance.android.sdk.bdticketguard

import com.google.gson.Gson

data class ClientData(
    val requestContent: String,
    val requestContentEnc: String?,
    val timestamp: Long,
    val tsSign: String,
    val tsSignRee: String,
    val requestSign: String,
    val requestSignRee: String,
    val reeOptAbGroup: String? = null
)

interface ServerData

internal val gson: Gson by lazy(TicketGuardGson)
