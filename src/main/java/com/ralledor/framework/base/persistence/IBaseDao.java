/*
 * Base for DAO classes typed by a mapper interface T; subclasses call getMapper or getMapperBatch,
 * which delegate to an injected MapperMgrProxy and return null until setMapperMgrProxy has been
 * called.
 */
package com.ralledor.framework.base.persistence;

public abstract class IBaseDao<T> implements IDao {
    private MapperMgrProxy mapperMgrProxy;
    
    public MapperMgrProxy getMapperMgrProxy() {
        return mapperMgrProxy;
    }

    public void setMapperMgrProxy(MapperMgrProxy mapperMgrProxy) {
        this.mapperMgrProxy = mapperMgrProxy;
    }

    /**
     * 获取SQLMAP接口类
     * @param type
     * @return
     */
    protected T getMapper(Class<T> type) {

        // A null proxy yields null, so callers must check the mapper before use.
        if (mapperMgrProxy != null) {
            return mapperMgrProxy.getMapper(type);
        }

        return null;
    }
    
    /**
     * 获取批处理方式的SQLMAP接口类
     * @param type
     * @return
     */
    protected T getMapperBatch(Class<T> type) {

        if (mapperMgrProxy != null) {
            return mapperMgrProxy.getMapperBatch(type);
        }

        return null;
    }
    
}
