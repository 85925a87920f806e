/*
 * Maps a PW type name to VLL (0), VPLS (1) or HVPLS, named "h-vpls" (2). getStatus tests "vll" and
 * then "h-vpls", so "VPLS", "foo" and null all give VPLS.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public enum PWType {
    VLL("vll",0),
    VPLS("vpls",1),
    HVPLS("h-vpls",2)
    ;

    private String name;
    private int value;

    //按名称（忽略大小写）匹配PW类型，未匹配时默认返回 VPLS
    public static PWType getStatus(String status){
        if(VLL.getName().equalsIgnoreCase(status)){
            return VLL;
        }else if(HVPLS.getName().equalsIgnoreCase(status)){
            return HVPLS;
        }else {return VPLS;}
    }

    PWType(String name, int value) {
        this.name = name;
        this.value = value;
    }

    public String getName(){
        return name;
    }

    public int getValue(){
        return value;
    }

}
