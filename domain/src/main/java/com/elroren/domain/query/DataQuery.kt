package com.elroren.domain.query

/**
 * 业务数据查询句柄。
 */
interface DataQuery<Data : Any> : ObservableDataQuery<Data>
