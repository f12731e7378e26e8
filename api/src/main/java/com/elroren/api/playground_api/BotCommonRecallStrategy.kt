/*
 * Holds three optional recall switches (rerank, rewrite and nl2sql) and converts them to and from
 * a BAM object. toJson and fromJson share the same snake_case keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean

data class BotCommonRecallStrategy(
	val useRerank: Boolean? = null,
	val useRewrite: Boolean? = null,
	val useNl2sql: Boolean? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
	    "use_rerank" to bamValueOrNull(useRerank),
	    "use_rewrite" to bamValueOrNull(useRewrite),
	    "use_nl2sql" to bamValueOrNull(useNl2sql),
	)

	companion object {
		// A null object gives null. Each flag is read from its own key, independently of the
		// others.
		fun fromJson(json: BamValue.ObjectValue?): BotCommonRecallStrategy? =
		    if (json == null) null else BotCommonRecallStrategy(
	        useRerank = readBoolean(json.fields["use_rerank"]),
	        useRewrite = readBoolean(json.fields["use_rewrite"]),
	        useNl2sql = readBoolean(json.fields["use_nl2sql"]),
	)
	}
}
