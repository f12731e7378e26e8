/*
 * Holds the nullable client and server certificates of a certificate request.
 */
package com.bytedance.android.sdk.bdticketguard

data class RequestCertResult(val resClientCert: String?, val resServerCert: String?)
