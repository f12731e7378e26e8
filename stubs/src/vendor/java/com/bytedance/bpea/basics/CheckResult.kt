// Stand-in for the BPEA SDK's com.bytedance.bpea.basics.CheckResult: the outcome of a policy check.
package com.bytedance.bpea.basics

class CheckResult(val isPass: Boolean, val reason: String? = null)
