/*
 * Maps a PW state name to UP (value 1) or DOWN (value 0), and getStatus never returns null.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public enum PWState {
    UP("up",1),
    DOWN("down",0)
    ;

    private String name;
    private int value;

    //按名称（忽略大小写）匹配PW状态，未匹配时默认返回 DOWN
    public static PWState getStatus(String status){
        // A null status also gives DOWN, since equalsIgnoreCase(null) is false.
        if(UP.getName().equalsIgnoreCase(status)){
            return UP;
        }else {return DOWN;}
    }

    PWState(String name, int value) {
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
