/*
 * Declares the suspending call that lists conversations, with its outcome wrapped in Result.
 */
package com.elroren.api.coze_bff_v35

interface CozeBffV35Api {
    suspend fun listConversationV35(req: ConversationV35ListConversationV35Request): Result<ConversationV35ListConversationV35Response>
}
