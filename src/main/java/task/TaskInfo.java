package task;

/** A task row of the live screen with its checked state (LivePlayActivity.taskInfo). */
public class TaskInfo {
    public boolean checked;
}
