/*
 * Tunnel types, each with a lowercase name and a number; getStatus turns a name string into a
 * constant.
 */
package com.ralledor.col.cbb.collector.queryadapter.basemodel;

public enum TnlType {
    /**
     * The values overlap: LDP and LSP are both 0, and TE and CRLSP are both 1, so getValue cannot
     * tell those pairs apart.
     */
    LDP("ldp",0),
    TE("te",1),
    LSP("lsp",0),
    CRLSP("cr-lsp",1),
    GRE("gre",2),
	Other("other",3)
    ;

    private String name;
    private int value;

    //按名称（忽略大小写）匹配隧道类型，未匹配时默认返回 CRLSP
    public static TnlType getStatus(String status){
        if(LDP.getName().equalsIgnoreCase(status)){
            return LDP;
        }else if(TE.getName().equalsIgnoreCase(status)){
            return TE;
        }else if(LSP.getName().equalsIgnoreCase(status)){
            return LSP;
        }else if(CRLSP.getName().equalsIgnoreCase(status)){
            return CRLSP;
        }
        else if(GRE.getName().equalsIgnoreCase(status)){
            return GRE;
        }
        else if(Other.getName().equalsIgnoreCase(status)){
            return Other;
        }else {return CRLSP;}
    }

    TnlType(String name, int value) {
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
