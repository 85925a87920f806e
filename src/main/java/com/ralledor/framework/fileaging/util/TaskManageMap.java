/*
 * Lazily creates one shared instance that holds a synchronized list of aging policies; getInstance
 * is synchronized, so concurrent first calls get the same instance. The list itself is returned,
 * so callers that iterate it must synchronize on it.
 */
package com.ralledor.framework.fileaging.util;

import com.ralledor.framework.fileaging.model.AgingPolicy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TaskManageMap {

    private static TaskManageMap instance = null;

    private TaskManageMap() {}

    public static synchronized TaskManageMap getInstance() {
        if (null == instance) {
            instance = new TaskManageMap();
        }
        return instance;
    }

    private List<AgingPolicy> taskList = Collections.synchronizedList(new ArrayList<AgingPolicy>());

    public List<AgingPolicy> getTaskList() {
        return taskList;
    }
}
