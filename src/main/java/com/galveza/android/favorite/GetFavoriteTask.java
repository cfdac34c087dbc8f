/*
 * Queue entry for a favorite-list fetch, carrying a status that GetFavoriteTaskExec and
 * LocalFavoriteService both write, behind volatile and synchronized accessors.
 */
package com.galveza.android.favorite;

import com.galveza.task.BaseTask;
import com.galveza.task.executeable.TaskExecuteable;

public class GetFavoriteTask extends BaseTask {
    protected volatile long taskStatus;

    public GetFavoriteTask(TaskExecuteable executeable) {
        super(executeable, null);
    }

    public synchronized long getTaskStatus() {
        return this.taskStatus;
    }

    public synchronized void setTaskStatus(long status) {
        this.taskStatus = status;
    }

}
