/*
 * Receives client and server certificates, either of which may be null.
 */
package com.bytedance.android.sdk.bdticketguard

interface GetCertCallback {

    fun onCallback(resClientCert: String?, resServerCert: String?)
}
