/*
 * Holds one question-and-answer record and converts it to and from a BamValue.ObjectValue whose
 * keys are the snake_case forms of the property names. toJson and fromJson use the same sixteen
 * keys. This lets a record written by one be read by the other. Every property is nullable and
 * defaults to null. The four code-like fields are kept as Kotlin strings but pass through the
 * Int64 helpers in both directions, and score passes through the Double reader.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readInt64
import com.elroren.api.readString

/**
 * The property classValue pairs with the wire key "class". class, abilityType, actionType and cost
 * are held as String, yet they are encoded with bamInt64NumberOrNull and decoded with readInt64,
 * so their text should stay numeric.
 */
data class AdminExampleDatabase(
    /** 问答对id */
    val id: String? = null,
    val runTime: String? = null,
    val classValue: String? = null,
    /** 用户提问 */
    val query: String? = null,
    /** 问答对标题 */
    val title: String? = null,
    /** 短标题 */
    val shortTitle: String? = null,
    /** 问答对回答类型 */
    val abilityType: String? = null,
    /** 问答对分类id */
    val categoryId: String? = null,
    /** 用户 Query */
    val userQuery: String? = null,
    /** 用户操作类型 */
    val actionType: String? = null,
    val jobId: String? = null,
    /** 问答对耗时 */
    val cost: String? = null,
    /** 分享链接 */
    val shareUrl: String? = null,
    /** 评价得分 */
    val score: Double? = null,
    /** 评价数据 */
    val evaluate: String? = null,
    val analyzeData: String? = null
) : BamJsonSerializable {
    /**
     * Writes all sixteen keys in declaration order. Any change to a key here must be matched in
     * fromJson, or that field will not be read back.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "id" to bamValueOrNull(id),
        "run_time" to bamValueOrNull(runTime),
        "class" to bamInt64NumberOrNull(classValue),
        "query" to bamValueOrNull(query),
        "title" to bamValueOrNull(title),
        "short_title" to bamValueOrNull(shortTitle),
        "ability_type" to bamInt64NumberOrNull(abilityType),
        "category_id" to bamValueOrNull(categoryId),
        "user_query" to bamValueOrNull(userQuery),
        "action_type" to bamInt64NumberOrNull(actionType),
        "job_id" to bamValueOrNull(jobId),
        "cost" to bamInt64NumberOrNull(cost),
        "share_url" to bamValueOrNull(shareUrl),
        "score" to bamValueOrNull(score),
        "evaluate" to bamValueOrNull(evaluate),
        "analyze_data" to bamValueOrNull(analyzeData)
    )

    companion object {
        // Yields null only when json itself is null. Otherwise each property is looked up in
        // fields under the same key that toJson writes, and an absent key becomes a null lookup
        // passed to the reader.
        fun fromJson(json: BamValue.ObjectValue?): AdminExampleDatabase? = json?.let {
            AdminExampleDatabase(
                id = readString(it.fields["id"]),
                runTime = readString(it.fields["run_time"]),
                classValue = readInt64(it.fields["class"]),
                query = readString(it.fields["query"]),
                title = readString(it.fields["title"]),
                shortTitle = readString(it.fields["short_title"]),
                abilityType = readInt64(it.fields["ability_type"]),
                categoryId = readString(it.fields["category_id"]),
                userQuery = readString(it.fields["user_query"]),
                actionType = readInt64(it.fields["action_type"]),
                jobId = readString(it.fields["job_id"]),
                cost = readInt64(it.fields["cost"]),
                shareUrl = readString(it.fields["share_url"]),
                score = readDouble(it.fields["score"]),
                evaluate = readString(it.fields["evaluate"]),
                analyzeData = readString(it.fields["analyze_data"])
            )
        }
    }
}
