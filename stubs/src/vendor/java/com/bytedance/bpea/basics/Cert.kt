// Stand-in for the BPEA (privacy policy) SDK's com.bytedance.bpea.basics.Cert: the certificate a caller presents
// for a guarded system API. Members are those the first commit's entry classes call.
package com.bytedance.bpea.basics

interface Cert {
    fun certToken(): String?
}
