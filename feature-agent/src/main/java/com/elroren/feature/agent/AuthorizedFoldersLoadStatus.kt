/*
 * The fetch is in one of three states: in progress, done or failed.
 */
package com.elroren.feature.agent

/**
 * 数据加载状态。
 */
enum class AuthorizedFoldersLoadStatus {
    Loading,
    Loaded,
    Failed,
}
