/*
 * Wraps a mapper manager together with a data source name, so mapper lookups, batch mapper lookups
 * and mapper-file loading all go to that one source. Each method does nothing, or returns null,
 * while the manager is unset.
 */
package com.ralledor.framework.base.persistence;

import com.huawei.bsp.mybatis.session.MapperManager;

import java.util.List;

public class MapperMgrProxy {

    private MapperManager mapperMgr;
    
    private String dataSource;
    
    public <T> T getMapper(Class<T> mapInf) {
        
        if(mapperMgr != null)
        {
           // dataSource is passed as it is and stays null if setDataSource was never called.
           return mapperMgr.getMapper(mapInf, dataSource);
        }

        return null;
    }
    
    public <T> T getMapperBatch(Class<T> mapInf) {
        
        if(mapperMgr != null)
        {
           return mapperMgr.getMapperBatch(mapInf, dataSource);
        }

        return null;
    }
    
    public void loadMapperFile(String place,List<String> list) {
        
        if(mapperMgr != null)
        {
           mapperMgr.loadMapperFile(place, list);
        }

    }

    public MapperManager getMapperMgr() {
        return mapperMgr;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setMapperMgr(MapperManager mapperMgr) {
        this.mapperMgr = mapperMgr;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
    

}
