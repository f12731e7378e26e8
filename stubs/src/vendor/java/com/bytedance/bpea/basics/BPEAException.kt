// Stand-in for the BPEA SDK's com.bytedance.bpea.basics.BPEAException: thrown when a guarded call is refused.
package com.bytedance.bpea.basics

class BPEAException(val errorCode: Int, message: String?) : Exception(message)
