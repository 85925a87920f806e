/*
 * Response that lists interface names, with error codes inherited from ErrCodeBo.
 */
package com.ralledor.col.cbb.collector.queryadapter.model;

import java.util.List;

public class BrasInterfaceTableRsp extends ErrCodeBo {
    /**
     * Package-private, so other classes in this package can read or replace it directly without
     * the setter.
     */
    List<String> interfaceNameTable;

    public List<String> getInterfaceNameTable() {
        return interfaceNameTable;
    }

    public void setInterfaceNameTable(List<String> interfaceNameTable) {
        this.interfaceNameTable = interfaceNameTable;
    }
}
