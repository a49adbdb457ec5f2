// Stand-in for React Native's headless JS task context: only what this project calls.
package com.facebook.react.jstasks;

import java.util.HashMap;
import java.util.Map;

public class HeadlessJsTaskContext {
    public final Map<Integer, HeadlessJsTaskConfig> activeTasks = new HashMap<>();
    private int lastTaskId;

    public int startTask(HeadlessJsTaskConfig config) {
        // Skips React Native's UI-thread and foreground checks.
        activeTasks.put(++lastTaskId, config);
        return lastTaskId;
    }
}
