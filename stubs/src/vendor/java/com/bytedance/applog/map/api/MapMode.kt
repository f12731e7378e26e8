// Stand-in for the event map SDK's mode (com.bytedance.applog.map.api.MapMode); the config builder defaults to
// RealtimeSearch.
package com.bytedance.applog.map.api

enum class MapMode {
    RealtimeSearch
}
