/*
 * Holds one process-wide registry that maps a request key to the list of sub-task ids still in
 * progress. The registry lets duplicate requests or sub-tasks be refused and lets finished ones be
 * cleared. Every method locks the map itself, which makes each check-then-change step atomic as a
 * whole. addRequest has to come first: the task methods fetch the list with get and use it
 * directly, so the key must already be present. When deleteTask or deleteTasks empties a list, the
 * key is removed as well.
 */
package com.ralledor.col.cbb.collector.queryadapter.acl.impl;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class TrafficTaskMgrt {

	private static final Logger LOGGER = LoggerFactory.getLogger(TrafficTaskMgrt.class);
	private static final TrafficTaskMgrt INSTANCE = new TrafficTaskMgrt();
	/**
	 * The value lists are plain LinkedLists, guarded only by synchronizing on this map.
	 */
	private final Map<String, List<String>> dataFlowInfoQueryTasks = new ConcurrentHashMap<String, List<String>>();
	
	private TrafficTaskMgrt(){
		
	}
	
	public static TrafficTaskMgrt getInstance(){
		return INSTANCE;
	}
	
	/**
	 * Returns false and keeps the existing list when the key is already registered.
	 */
	public boolean addRequest(String requestId){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			if(!this.dataFlowInfoQueryTasks.containsKey(requestId)){
				
				this.dataFlowInfoQueryTasks.put(requestId,new LinkedList<String>());
				
				return true;
				
			}else{
				
				LOGGER.error("Traffic query task already in process");
				
				return false;
			}
		}
	}
	
	public void delRequest(String requestId){
		
		synchronized(this.dataFlowInfoQueryTasks)
		{
			this.dataFlowInfoQueryTasks.remove(requestId);
		}
	}
	
	public boolean addTask(String requestId, String taskId){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			List<String> tasks = this.dataFlowInfoQueryTasks.get(requestId);
			
			// A sub-task id that is already listed is refused with false and left as it is.
			if(tasks.contains(taskId)){
				
				LOGGER.error("subTask already in process");
				
				return false;
				
			}else{
				
				tasks.add(taskId);
				
				return true;
			}
		}
	}
	
	public boolean addTasks(String requestId, List<String> taskIds){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			List<String> tasks = this.dataFlowInfoQueryTasks.get(requestId);
			
			// Duplicates are not checked here and the result is always true; for example, adding
			// [a, a] to [a] gives [a, a, a].
			tasks.addAll(taskIds);
			
		}
		
		return true;
	}
	
	public boolean deleteTask(String requestId, String taskId){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			List<String> tasks = this.dataFlowInfoQueryTasks.get(requestId);
			
			if(!tasks.contains(taskId)){
				
				LOGGER.warn("subTask {} already not exists",taskId);
			}
			
			// List.remove drops only the first matching id; an id that is absent is only logged as
			// a warning.
			tasks.remove(taskId);
			
			if(tasks.isEmpty()){
				
				this.dataFlowInfoQueryTasks.remove(requestId);
			}
		}
		
		return true;
	}
	
	public boolean deleteTasks(String requestId, List<String> taskIds){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			List<String> tasks = this.dataFlowInfoQueryTasks.get(requestId);
			
			// removeAll drops every occurrence; for example, [p1, p2, p1] minus [p1] leaves [p2],
			// and an empty result removes the key.
			tasks.removeAll(taskIds);
			
			if(tasks.isEmpty()){
				
				this.dataFlowInfoQueryTasks.remove(requestId);
			}
		}
		
		return true;
	}
	
	/**
	 * Returns true as soon as any given id is already listed, and false for an empty taskIds list.
	 */
	public boolean duplicateTask(String requestId, List<String> taskIds){
		
		synchronized(this.dataFlowInfoQueryTasks){
			
			List<String> tasks = this.dataFlowInfoQueryTasks.get(requestId);
			
			for(String taskId :taskIds){
				
				if(tasks.contains(taskId)){
					
					return true;
				}
			}
		}
		
		return false;
	}
}
