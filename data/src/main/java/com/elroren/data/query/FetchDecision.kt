/*
 * Outcomes of starting a fetch: reuse fresh data, wait on a running fetch, or lead one.
 */
package com.elroren.data.query

internal sealed interface FetchDecision {
    data class Fresh(val data: Any) : FetchDecision

    data class Join(val inFlight: QueryInFlight) : FetchDecision

    data class Lead(
        val inFlight: QueryInFlight,
        val hadData: Boolean,
    ) : FetchDecision
}
