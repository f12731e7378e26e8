package com.elroren.data.task

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.api.getWireText
import com.elroren.api.news_server_go.NewsServerGoApiAdapter
import com.elroren.domain.task.TaskHistoryStatus
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test

/** The task history list, through the space API's own adapter. */
class CozeTaskDetailRepositoryTest {
    private val requests = mutableListOf<Pair<String, BamValue.ObjectValue>>()
    private val repository = CozeTaskDetailRepository(
        cozeSpaceApi = CozeSpaceApiAdapter { endpoint: BamEndpoint, body: BamValue.ObjectValue ->
            requests += endpoint.name to body
            obj(
                "code" to BamValue.NumberValue(0.0),
                "data" to obj(
                    "task_list" to BamValue.ArrayValue(
                        listOf(
                            task("t1", 1.0, "Report", obj("is_unread" to BamValue.BooleanValue(true))),
                            task("t2", 0.0, "Gone"),
                            task("t3", 6.0, ""),
                        ),
                    ),
                    "next_cursor" to BamValue.StringValue("c2"),
                    "has_more" to BamValue.BooleanValue(true),
                ),
            )
        },
        newsServerGoApi = NewsServerGoApiAdapter { _: BamEndpoint, _ -> error("unused") },
    )

    @Test
    fun theHistoryListsLiveTasksWithTheirStatusAndTheNextPage() = runTest {
        val page = repository.getTaskHistory("c1", 20, longTerm = false).getOrThrow()

        val (name, body) = requests.single()
        assertEquals("getCozeSpaceTaskList" to "c1", name to body.fields["cursor"]?.getWireText())
        assertEquals(
            listOf(
                listOf("t1", "Report", TaskHistoryStatus.Running, true),
                listOf("t3", "未命名任务", TaskHistoryStatus.Pending, false),
            ),
            page.items.map { listOf(it.id, it.title, it.status, it.isUnread) },
        )
        assertEquals("c2" to true, page.nextCursor to page.hasMore)
    }

    private fun task(id: String, status: Double, name: String, display: BamValue.ObjectValue = obj()) = obj(
        "task_id" to BamValue.StringValue(id),
        "task_status" to BamValue.NumberValue(status),
        "task_name" to BamValue.StringValue(name),
        "task_display_info" to display,
    )

    private fun obj(vararg fields: Pair<String, BamValue>) = BamValue.ObjectValue(mapOf(*fields))
}
