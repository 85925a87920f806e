/*
 * Base for a task result that converts itself to and from JSON and carries a finished flag, which
 * is false until set.
 */
package com.ralledor.framework.qtask;

public abstract class QTaskReturn {

    private boolean finished = false;

    public abstract String toJson();

    public abstract Object fromJson(String jsonStr);

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

}
