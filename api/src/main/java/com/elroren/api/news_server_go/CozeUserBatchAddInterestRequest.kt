/*
 * Request for adding several interests at once, with a flag for onboarding; toJson and fromJson
 * use the snake_case keys interest_list and is_onboarding, so the wire names differ from the
 * Kotlin names.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readString

/**
 * [批量添加NS兴趣] 请求。
 */
data class CozeUserBatchAddInterestRequest(
	val interestList: kotlin.collections.List<String>? = null,
	val isOnboarding: kotlin.Boolean? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"interest_list" to interestList.bamValueOrNull(),
		"is_onboarding" to isOnboarding.bamValueOrNull(),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): CozeUserBatchAddInterestRequest? = json?.let {
			CozeUserBatchAddInterestRequest(
				interestList = it.fields["interest_list"].readList { item -> item.readString() },
				isOnboarding = it.fields["is_onboarding"].readBoolean(),
			)
		}
	}
}
