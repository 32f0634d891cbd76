package task;

/** Handle of the live screen's pending task (LivePlayActivity.taskHandle). */
public class TaskHandle {
}
