// Stand-in for the ticket-guard SDK's stored ticket (TicketDataBean) and its pair of timestamp signatures
// (CombineTsSign: the TEE ts_sign and the REE ts_sign_ree the server returns with a ticket).
package com.bytedance.android.sdk.bdticketguard

class TicketDataBean(val ticket: String) {
    class CombineTsSign(val tsSign: String?, val tsSignRee: String?)
}
