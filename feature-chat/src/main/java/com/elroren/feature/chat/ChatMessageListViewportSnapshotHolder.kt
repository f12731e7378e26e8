/*
 * Mutable holder for one viewport snapshot, starting from the default empty snapshot.
 */
package com.elroren.feature.chat

internal class ChatMessageListViewportSnapshotHolder(
    var value: ChatMessageListViewportSnapshot = ChatMessageListViewportSnapshot(),
)
