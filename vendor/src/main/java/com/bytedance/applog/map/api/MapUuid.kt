/*
 * Pairs a uuid string with a signal source; data-class equality and hashing ignore the mutable
 * triggered flag.
 */
package com.bytedance.applog.map.api

data class MapUuid(val uuid: String, var source: MapSignalSource) {
    var triggered = false

    fun getSource_2(): String {
        return source.source
    }

    override fun toString(): String {
        return "MapUuid[$uuid:$triggered:$source]"
    }
}
