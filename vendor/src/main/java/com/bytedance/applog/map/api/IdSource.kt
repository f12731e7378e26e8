/*
 * Records where an id came from; toString gives lowercase names, so Custom becomes custom.
 */
package com.bytedance.applog.map.api

enum class IdSource {
    /**
     * 自动采集
     */
    Auto,

    NxET,

    BTM,

    /**
     * 手动设置
     */
    Custom;

    override fun toString(): String {
        return when (this) {
            Auto -> "auto"
            NxET -> "nxet"
            BTM -> "btm"
            Custom -> "custom"
        }
    }
}
