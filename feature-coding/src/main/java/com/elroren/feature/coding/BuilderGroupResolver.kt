/*
 * Builds lookup tables once, in the constructor, and answers group-key queries from them. User
 * messages register their id, local id and round under their own group key, and the first message
 * to claim a value keeps it. Replies are then resolved in list order, and each one records its key
 * so later replies sharing its query id or round join the same group.
 */
package com.elroren.feature.coding

import com.elroren.domain.coding.CodingChatMessage

/**
 * Maps message ids, local ids, query ids and round numbers to the group key of the
 * user message they belong to, so assistant replies are grouped with their query.
 */
internal class BuilderGroupResolver(private val messages: List<CodingChatMessage>) {
    private val userByAlias = mutableMapOf<String, String>()
    private val userByRound = mutableMapOf<String, String>()
    private val assistantByQuery = mutableMapOf<String, String>()
    private val assistantByRound = mutableMapOf<String, String>()

    init {
        // All user messages are indexed before any reply, so a reply listed before its query still
        // finds it.
        messages.filter { it.role == "user" }.forEach { message ->
            val key = message.builderGroupKey
            listOf(message.id, message.localMessageId).filter { it.isNotBlank() }.forEach { alias ->
                userByAlias.getOrPut(alias) { key }
            }
            message.roundNo.takeIf { it.isNotBlank() }?.let { userByRound.getOrPut(it) { key } }
        }
        messages.filterNot { it.role == "user" }.forEach { message ->
            val queryKey = message.queryMsgId
            val roundKey = message.roundNo
            // Example: a reply in round "3" whose user message has key "g1" gets "g1"; with no
            // match and query id "q9", it gets "q9".
            val key = userByRound[roundKey]
                ?: userByAlias[queryKey]
                ?: assistantByRound[roundKey]
                ?: assistantByQuery[queryKey]
                ?: message.takeIf { queryKey.isNotBlank() }?.queryMsgId
                ?: message.takeIf { roundKey.isNotBlank() }?.roundNo
                ?: message.builderGroupKey
            queryKey.takeIf { it.isNotBlank() }?.let { assistantByQuery.getOrPut(it) { key } }
            roundKey.takeIf { it.isNotBlank() }?.let { assistantByRound.getOrPut(it) { key } }
        }
    }

    /**
     * For replies, the own query id and round fallbacks used during construction are not tried
     * here.
     */
    fun key(message: CodingChatMessage): String {
        return if (message.role == "user") {
            userByAlias[message.id]
                ?: userByAlias[message.localMessageId]
                ?: userByRound[message.roundNo]
                ?: message.builderGroupKey
        } else {
            userByRound[message.roundNo]
                ?: userByAlias[message.queryMsgId]
                ?: assistantByQuery[message.queryMsgId]
                ?: assistantByRound[message.roundNo]
                ?: message.builderGroupKey
        }
    }

    fun resolve(alias: String): String {
        // When no table knows the alias, it is returned unchanged.
        return userByAlias[alias] ?: userByRound[alias] ?: assistantByQuery[alias] ?: assistantByRound[alias] ?: alias
    }
}
