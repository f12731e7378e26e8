/*
 * Request that reports a batch of user actions: it writes them under "user_actions" and reads each
 * list item back as a CozeUserCozeUserActionReport.
 */
package com.elroren.api.news_server_go

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readList
import com.elroren.api.readObject

/**
 * [上报用户行为] 请求。
 */
data class CozeUserCozeBatchReportUserActionsRequest(
	val userActions: kotlin.collections.List<CozeUserCozeUserActionReport>? = null,
) : BamJsonSerializable {
	override fun toJson(): BamValue.ObjectValue = bamObject(
		"user_actions" to userActions.bamValueOrNull(),
	)

	companion object {
		fun fromJson(json: BamValue.ObjectValue?): CozeUserCozeBatchReportUserActionsRequest? = json?.let {
			CozeUserCozeBatchReportUserActionsRequest(
				userActions = it.fields["user_actions"].readList { item -> item.readObject { CozeUserCozeUserActionReport.fromJson(it) } },
			)
		}
	}
}
