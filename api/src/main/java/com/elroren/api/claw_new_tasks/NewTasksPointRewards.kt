/*
 * Describes a point reward, whether its conditions are met and the reward amount, converted to and
 * from a Bam JSON object.
 */
package com.elroren.api.claw_new_tasks

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64

data class NewTasksPointRewards(
    val meetConditions: Boolean? = null,
    val rewardsAmount: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): NewTasksPointRewards? {
            if (json == null) return null
            return NewTasksPointRewards(
                meetConditions = readBoolean(json.fields["meet_conditions"]),
                rewardsAmount = readInt64(json.fields["rewards_amount"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "meet_conditions" to bamValueOrNull(meetConditions),
        "rewards_amount" to bamInt64NumberOrNull(rewardsAmount),
    )
}
