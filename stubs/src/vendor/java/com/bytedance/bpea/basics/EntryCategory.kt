// Stand-in for the BPEA SDK's com.bytedance.bpea.basics.EntryCategory: where a guarded call comes from.
package com.bytedance.bpea.basics

enum class EntryCategory(val type: Int) {
    BPEA_ENTRY(1),
}
