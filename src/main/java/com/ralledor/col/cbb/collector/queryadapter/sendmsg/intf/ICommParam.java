package com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf;

/**
 * 命令参数接口. <br>
 * 
 */
public interface ICommParam {
    
    /**
     * 释放接口. <br>
     * 
     */
    void dispose();
    
}
