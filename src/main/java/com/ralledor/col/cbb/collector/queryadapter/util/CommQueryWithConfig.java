/*
 * Runs a one-object, one-model query through ApiTSMacTaskExecutor and returns its result map. The
 * executor's error info is kept per thread, so getErrInfo can later look up a model's error code.
 * commonQueryWithConfig must have run earlier on the same thread before getErrInfo is called.
 */
package com.ralledor.col.cbb.collector.queryadapter.util;

import com.ralledor.col.framework.accschdr.entity.ColInvRange;
import com.ralledor.col.framework.accschdr.entity.ColTask;
import com.ralledor.col.framework.accschdr.entity.ErrInfo;
import com.ralledor.col.framework.accschdr.entity.ErrInfoReturn;
import com.ralledor.col.framework.run.tsmac.tasks.ApiTSMacTaskExecutor;
import com.ralledor.col.framework.run.tsmac.tasks.TSMacTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class CommQueryWithConfig {
    
    private static final ThreadLocal<ErrInfoReturn> ERR_INFO_RETURN = new ThreadLocal<ErrInfoReturn>();
    
    private CommQueryWithConfig() {

    }
    
    
    /**
     * <获取本线程上次查询中指定模型的错误码，未找到时返回"0">
     */
    public static String getErrInfo(String modelName) {
        List<ErrInfo> errInfoList = ERR_INFO_RETURN.get().getErrInfos();
        String errCode = String.valueOf(0);
        // The loop never breaks, so the last entry whose name matches case-insensitively wins. For
        // example, with entries "ONT"→"5" and "ont"→"7", getErrInfo("Ont") returns "7". With no
        // match it returns "0".
        for (ErrInfo errInfo : errInfoList) {
            if (errInfo.getObjName().equalsIgnoreCase(modelName)) {
                errCode = errInfo.getErrCode();
            }
        }
        return errCode;
    }
    
    
    /**
     * <按指定网元和模型执行全属性查询，并为本线程保存错误信息>
     */
    public static Map<String, List<Object>> commonQueryWithConfig(String meid,
        String model, Map<String, Object> params) {
        ColTask coltask = new ColTask();
        coltask.setTaskId("commonQueryDefaultTaskId");
        List<String> objList = new ArrayList<String>();
        objList.add(meid);
        coltask.setInvObjects(objList);
        
        List<ColInvRange> colModels = new ArrayList<ColInvRange>();
        ColInvRange colModel = new ColInvRange();
        colModel.setModelName(model);
        final int allAttrs = 1;
        colModel.setAllAttrs(allAttrs);
        colModels.add(colModel);

        coltask.setColModels(colModels);

        TSMacTask tsTask = new TSMacTask(2, 0, coltask, meid);
        tsTask.setParams(params);
        ApiTSMacTaskExecutor taskExecutor = new ApiTSMacTaskExecutor(tsTask);
        taskExecutor.doTask();
        // This replaces any error info left by this thread's previous query. getErrInfo therefore
        // always reflects the latest call only.
        ERR_INFO_RETURN.set(taskExecutor.getErrInfo());
        return taskExecutor.getResult();
    }
}
