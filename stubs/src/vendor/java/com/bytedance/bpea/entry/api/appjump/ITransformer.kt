// Stand-in for the BPEA SDK's com.bytedance.bpea.entry.api.appjump.ITransformer: supplies a cert bound to the current thread.
package com.bytedance.bpea.entry.api.appjump

import com.bytedance.bpea.basics.Cert

interface ITransformer {
    fun getThreadEnvCert(entryToken: String, apiId: Int): Cert?
}
