/*
 * Tabs of the minute screen, each carrying its displayed title.
 */
package com.elroren.feature.listening

enum class ListeningMinuteTab(val title: String) {
    Summary("会议总结"),
    Todo("待办事项"),
    Transcript("转写记录"),
}
