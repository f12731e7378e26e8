// Stand-in for the BPEA SDK's com.bytedance.bpea.entry.common.BaseAuthEntry: the check in front of every guarded
// system API. The policy engine is not here, so the stand-in passes nothing on its own: a call that presents no
// cert is refused with a BPEAException; one with a cert goes through.
package com.bytedance.bpea.entry.common

import com.bytedance.bpea.basics.BPEAException
import com.bytedance.bpea.basics.CertContext
import com.bytedance.bpea.basics.CheckResult

object BaseAuthEntry {
    const val ERROR_NO_CERT = 1

    @JvmStatic
    fun check(context: CertContext): CheckResult =
        if (context.cert == null) CheckResult(false, "no cert for ${context.entryType}") else CheckResult(true)

    @JvmStatic
    fun <T> call(context: CertContext, result: CheckResult, block: () -> T): T {
        if (!result.isPass) throw BPEAException(ERROR_NO_CERT, result.reason)
        return block()
    }

    @JvmStatic
    fun <T> checkAndCall(context: CertContext, block: () -> T): T = call(context, check(context), block)
}
