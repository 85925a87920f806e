/*
 * Task result carrying a generic data payload, serialized as a whole through JsonUtil.
 */
package com.ralledor.framework.qtask;

import com.utraffic.cbb.common.util.JsonUtil;

/**
 * 异步任务返回值
 *
 * @param <T>
 */
public class QTaskRsp<T> extends QTaskReturn {

    protected T data;

    @Override
    public String toJson() {
        return JsonUtil.toJson(this);
    }

    @Override
    public Object fromJson(String jsonStr) {
        // Deserializes into the runtime class of this instance rather than QTaskRsp, so a subclass
        // gets its own fields back.
        return JsonUtil.fromJson(jsonStr, getClass());
    }

    public void setData(T data) {
        this.data=data;
    }

    public T getData() {
        return this.data;
    }
}
