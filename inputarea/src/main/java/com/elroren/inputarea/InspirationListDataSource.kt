package com.elroren.inputarea

/**
 * 灵感模板列表数据源：业务侧实现这个 interface 即可提供灵感数据。
 *
 * 基于 cursor 的分页加载：
 * - cursor=null  → 请求第一页
 * - cursor!=null → 用上一页返回的 nextCursor 拉下一页
 *
 * @param cursor 当前页游标；null 表示第一页
 * @param pageSize 每页条数
 */
interface InspirationListDataSource {
    /**
     * An empty page for a non-null cursor makes the controller reload the first page.
     */
    suspend fun listTemplates(cursor: String?, pageSize: Int): InspirationPage
}
