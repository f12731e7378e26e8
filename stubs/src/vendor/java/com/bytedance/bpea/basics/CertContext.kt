// Stand-in for the BPEA SDK's com.bytedance.bpea.basics.CertContext: what a guarded call presents to the check.
// The first commit builds it in two argument orders (apiId second or last); both are kept.
package com.bytedance.bpea.basics

class CertContext(
    val cert: Cert?,
    val entryType: String,
    val dataTypes: Array<String>,
    val source: Int,
    val processType: String,
    val apiId: Int = -1,
) {
    constructor(cert: Cert?, entryType: String, apiId: Int, dataTypes: Array<String>, source: Int, processType: String) :
        this(cert, entryType, dataTypes, source, processType, apiId)
}
