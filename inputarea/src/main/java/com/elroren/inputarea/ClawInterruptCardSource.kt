/*
 * Small helpers over interrupt cards: agent filtering, the resolved-record key, ID normalisation
 * and an ordering. The comparator ranks turns from a snapshot of the given list, so a card outside
 * that list falls back to its own arrival order.
 */
package com.elroren.inputarea

/** agentId 过滤谓词。agentId 为 null 时不过滤。 */
internal fun isAgentAllowed(card: ClawInterruptCard, agentId: String?): Boolean = agentId == null || card.request.agentId == agentId

/** resolved 记录的键，格式为 `sessionId:interruptId`。 */
internal fun resolvedKey(
    sessionId: String,
    interruptId: String,
) = "$sessionId:$interruptId"

/** 为空或纯空白一律归一为 null。 */
internal fun String?.normalizedId(): String? = this?.trim()?.takeIf { it.isNotEmpty() }

/** 用 `turn_id` 绑定同一轮卡片，按该轮最早的 arrivalOrder 排序；缺失时以该卡自身为一轮。 */
internal fun clawInterruptCardComparator(cards: List<ClawInterruptCard>): Comparator<ClawInterruptCard> {
    val turnOrders = mutableMapOf<String, Long>()
    cards.forEach { card ->
        val turnKey = card.turnId ?: "card:${card.interruptId}"
        // Each turn keeps the smallest arrivalOrder it has seen. For example, turn t with cards
        // arriving at 5 and 2 ranks at 2, ahead of a card with no turn that arrives at 3.
        turnOrders[turnKey] = minOf(turnOrders[turnKey] ?: card.arrivalOrder, card.arrivalOrder)
    }

    return Comparator { left, right ->
        val leftTurnKey = left.turnId ?: "card:${left.interruptId}"
        val rightTurnKey = right.turnId ?: "card:${right.interruptId}"
        val leftTurnOrder = turnOrders[leftTurnKey] ?: left.arrivalOrder
        val rightTurnOrder = turnOrders[rightTurnKey] ?: right.arrivalOrder
        val leftSeq = left.seqNum
        val rightSeq = right.seqNum
        when {
            leftTurnOrder != rightTurnOrder -> leftTurnOrder.compareTo(rightTurnOrder)
            // Within one turn, seqNum decides the order only when both values are present and
            // differ; otherwise arrival order breaks the tie.
            leftSeq != null && rightSeq != null && leftSeq != rightSeq -> compareIntegerStrings(leftSeq, rightSeq)
            else -> left.arrivalOrder.compareTo(right.arrivalOrder)
        }
    }
}

/** seq_num 是整数字符串；先比长度再逐字符比较。 */
private fun compareIntegerStrings(
    left: String,
    right: String,
): Int {
    val normalizedLeft = left.trimStart(*charArrayOf()).ifEmpty { "0" }
    val normalizedRight = right.trimStart(*charArrayOf()).ifEmpty { "0" }
    // A longer digit string ranks higher, so "9" sorts before "10". Strings of equal length fall
    // back to plain character comparison, and an empty value counts as "0".
    val lengthDiff = normalizedLeft.length.compareTo(normalizedRight.length)
    if (lengthDiff != 0) return lengthDiff
    return normalizedLeft.compareTo(normalizedRight)
}
