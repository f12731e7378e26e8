// Stand-in for the device-security SDK's id request (ms.bd.device.TaskPlanSaveAction, not in the tree): the result
// the read id is kept in.
package ms.bd.device;

final class TaskPlanSaveAction {
    final Result result = new Result();

    static final class Result {
        String id;
    }
}
