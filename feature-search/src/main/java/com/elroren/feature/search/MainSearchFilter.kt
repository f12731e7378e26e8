/*
 * Search filter categories with display labels; All is kept out of the visible filter list.
 */
package com.elroren.feature.search

public enum class MainSearchFilter(
    public val label: String,
) {
    All("全部"),
    Project("项目"),
    Agent("Agent"),
    Video("视频项目"),
    Code("编程项目");

    public companion object {
        public val visibleFilters: List<MainSearchFilter> = listOf(Project, Agent, Video, Code)
    }
}
