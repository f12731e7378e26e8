/*
 * Named signal sources, each holding a lowercase string in source, such as TIMER_UPDATE holding
 * timer_update. The no-op fallback's uuid uses CUSTOM.
 */
package com.bytedance.applog.map.api

enum class MapSignalSource(val source: String) {
    CLICK_BEFORE("click_before"),
    CLICK_AFTER("click_after"),
    PAGE_ENTERED("page_entered"),
    TIMER("timer"),
    TIMER_UPDATE("timer_update"),
    MORE_DELAY("more_delay"),
    DIALOG_SHOW("dialog_show"),
    DIALOG_HIDDEN("dialog_hidden"),
    ROOT_VIEW_ADDED("root_view_added"),
    ROOT_VIEW_REMOVED("root_view_removed"),
    COLD_START("cold_start"),
    CUSTOM("custom"),
    PLACEHOLDER("placeholder"),
}
