/*
 * Defines a unit of asynchronous work: run does the work under an assigned ID, getTaskReturn
 * exposes its result object, and taskExpried handles expiry.
 */
package com.ralledor.framework.qtask;

public abstract class QTask {
    private String taskID;
    
	public abstract void run(String taskID);
	public abstract QTaskReturn getTaskReturn();

	public abstract void taskExpried();
	public abstract Object getTaskParam();
	
    public String getTaskID() {
        return taskID;
    }
    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }
}
