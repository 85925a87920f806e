/*
 * A SendMsg fixed to the CLI protocol that carries a list of commands for a device, plus further
 * command lists and nested string maps held for callers; MsgSender and MsgTask send only the cmds
 * list.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CliMsg extends SendMsg
{
    /**
     * Stays null until addCmd or setCmds is called; MsgSender reads element 0 of it for some
     * products, so that path needs at least one command.
     */
    private List<String> cmds;

    private List<String> createPolicyCmd;

    private List<String> queryMatchedCmd;

    private List<String> undoPolicyCmd;

    private Map<String, Map<String, String>> cmdMap;
    
    private Map<String, Map<String, String>> extendMap;

    public CliMsg()
    {
        super();
        // The "CLI" name makes MsgSender.doSendMsg route to sendCli and makes ProtProxyImpl choose
        // SSH before Telnet.
        super.setProtocolType("CLI");
    }

    /**
     * Creates the list on first use and appends to it; after setCmds, the list the caller passed
     * in is the one appended to.
     */
    public void addCmd(String cmd)
    {
        if (null == cmds)
        {
            cmds = new ArrayList<String>();
        }

        cmds.add(cmd);
    }

    public List<String> getCmds()
    {
        return cmds;
    }

    /**
     * @return the createPolicyCmd
     */
    public List<String> getCreatePolicyCmd()
    {
        return createPolicyCmd;
    }

    /**
     * @return the queryMatchedCmd
     */
    public List<String> getQueryMatchedCmd()
    {
        return queryMatchedCmd;
    }

    /**
     * @return the undoPolicyCmd
     */
    public List<String> getUndoPolicyCmd()
    {
        return undoPolicyCmd;
    }

    /**
     * @return the cmdMap
     */
    public Map<String, Map<String, String>> getCmdMap()
    {
        return cmdMap;
    }

    public Map<String, Map<String, String>> getExtendMap()
    {
        return extendMap;
    }

    public void setCmds(List<String> cmds)
    {
        this.cmds = cmds;
    }

    public void setCreatePolicyCmd(List<String> createPolicyCmd)
    {
        this.createPolicyCmd = createPolicyCmd;
    }

    public void setQueryMatchedCmd(List<String> queryMatchedCmd)
    {
        this.queryMatchedCmd = queryMatchedCmd;
    }

    public void setUndoPolicyCmd(List<String> undoPolicyCmd)
    {
        this.undoPolicyCmd = undoPolicyCmd;
    }

    public void setCmdMap(Map<String, Map<String, String>> cmdMap)
    {
        this.cmdMap = cmdMap;
    }

    public void setExtendMap(Map<String, Map<String, String>> extendMap)
    {
        this.extendMap = extendMap;
    }
}
