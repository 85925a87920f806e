/*
 * Starts an asynchronous traffic-statistics job for a device's ports. queryDataFlowInfo registers
 * the request with the TrafficTaskMgrt singleton and refuses it when the manager reports a
 * duplicate task for that device and port list. Otherwise it builds a DisposeAclInfoReq from the
 * request, registers a task for each distinct port, and submits a TrafficTask to the ThreadPool
 * singleton, which receives the caller's Handler. The caller gets back an ID built from the device
 * and the two endpoints.
 */
package com.ralledor.col.cbb.collector.queryadapter.inf;

import com.ralledor.col.cbb.collector.queryadapter.acl.impl.Handler;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.ThreadPool;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.TrafficTask;
import com.ralledor.col.cbb.collector.queryadapter.acl.impl.TrafficTaskMgrt;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DisposeAclInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.UserAndServerParam;

import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
* @Description: 流量统计
* @ClassName: DataFlowInfoQuerier
 */
public final class DataFlowInfoQuerier
{
    private static final Logger LOGGER = LoggerFactory
            .getLogger(DataFlowInfoQuerier.class);

    private static final char HYPHEN = '-';

    private DataFlowInfoQuerier()
    {

    }

    /**
    * @Description: 流量统计接口
    * @param       dataFlowInfoReq acl流量统计信息
    * @param       handler 接收任务执行结果的通道
    * @return      请求ID，任务重复时返回null
     */
    public static String queryDataFlowInfo(
            DataFlowInfoReq dataFlowInfoReq, Handler handler)
    {
        // A null request throws NullPointerException here, before anything is registered.
        String meId = dataFlowInfoReq.getMeId();

        TrafficTaskMgrt trafficTaskMgrt = TrafficTaskMgrt.getInstance();
        // addRequest runs before the duplicate check, so it is called even for a request that is
        // then refused.
        trafficTaskMgrt.addRequest(meId);
        if (trafficTaskMgrt.duplicateTask(meId,
                dataFlowInfoReq.getMePortIndexList()))
        {
            LOGGER.error("Statistics of traffic is being executed");
            return null;
        }

        LOGGER.info(
                "(queryDataFlowInfo request) meID:{} AclNumber:{} ServerIp:{} ServerPort:{} MePortIndexList:{}",
                dataFlowInfoReq.getMeId(), dataFlowInfoReq.getAclNumber(),
                dataFlowInfoReq.getServerIp(), dataFlowInfoReq.getServerPort(),
                dataFlowInfoReq.getMePortIndexList().toString());

        // 处理请求数据
        UserAndServerParam param = new UserAndServerParam();

        // 封装content
        param.setServerIp(dataFlowInfoReq.getServerIp());
        param.setServerPort(dataFlowInfoReq.getServerPort());
        param.setUserIp(dataFlowInfoReq.getUserIp());
        param.setUserPort(dataFlowInfoReq.getUserPort());

        DisposeAclInfoReq disposeAclInfoReq = new DisposeAclInfoReq();

        disposeAclInfoReq
                .setAclNumber(Integer.parseInt(dataFlowInfoReq.getAclNumber()));
        disposeAclInfoReq.setMeID(meId);

        disposeAclInfoReq.setUserAndServerParam(param);

        // 保证端口集合不重复且有序
        Set<String> ports = new LinkedHashSet<String>();
        // LinkedHashSet drops repeated port indexes while keeping first-seen order, so the list
        // [1, 2, 1] yields tasks for ports 1 and 2 only.
        ports.addAll(dataFlowInfoReq.getMePortIndexList());
        disposeAclInfoReq.setPorts(ports);

        // 为每个端口添加任务
        for (String port : ports)
        {
            // Port tasks are registered before the job is handed to the pool.
            TrafficTaskMgrt.getInstance().addTask(meId, port);
        }
        // The ID has no counter or timestamp, so identical requests produce identical IDs.
        String requestId = generateRequestId(dataFlowInfoReq);
        ThreadPool.getInstance().execute(new TrafficTask(requestId,
                disposeAclInfoReq, handler));
        return requestId;
    }

    /**
     * @Description: 生成请求id
     * @param       dataFlowInfoReq 流量统计信息
     * @return      请求id
     */
    private static String generateRequestId(DataFlowInfoReq dataFlowInfoReq)
    {
        StringBuffer sb = new StringBuffer();
        sb.append(dataFlowInfoReq.getMeId()).append(HYPHEN)
                .append(dataFlowInfoReq.getServerIp()).append(HYPHEN)
                .append(dataFlowInfoReq.getServerPort()).append(HYPHEN)
                .append(dataFlowInfoReq.getUserIp()).append(HYPHEN)
                .append(dataFlowInfoReq.getUserPort());
        return sb.toString();
    }
}
