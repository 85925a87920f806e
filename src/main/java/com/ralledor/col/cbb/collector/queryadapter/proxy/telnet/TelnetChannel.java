/*
 * Wraps a RestTelnetProxy as a ProtChannel. create validates the CommParam with checkCommParam and
 * then builds the proxy from the TELNET entry of the protocol map. The send methods run each
 * command through execCmdLine and collect the outputs under the key "0". dispose disconnects the
 * proxy and clears it. One static read-write lock is shared by every instance: the send methods
 * hold the read lock for their whole loop, while creating and clearing the proxy take the write
 * lock. Until create succeeds, every send method returns null.
 */
package com.ralledor.col.cbb.collector.queryadapter.proxy.telnet;

import com.ralledor.col.cbb.collector.queryadapter.sendmsg.intf.ProtChannel;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.ProtocolType;
import com.ralledor.col.cbb.collector.queryadapter.util.Constants;
import com.ralledor.col.cbb.protocol.exception.CommException;
import com.ralledor.col.cbb.protocol.restproxy.telnet.RestTelnetProxy;
import com.ralledor.col.cbb.protocol.restproxy.telnet.model.TelParam;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 ** @description 底层只支持telnet协议
 */
public class TelnetChannel implements ProtChannel {
    /**
     * <p>
     * 功能描述 ：记录日志对象
     * </p>
     */
    private static final Logger LOGGER = LoggerFactory.getLogger(TelnetChannel.class);
    /**
     * <p>
     * 功能描述 ：定义常量采集命令行Telnet
     * </p>
     */
    private static final ProtocolType PROTOCOL = ProtocolType.TELNET;

    /**
     * <p>
     * 功能描述 ：Telnet采集器代理对象
     * </p>
     */
    private volatile RestTelnetProxy telnetProxyObj;
    /**
     * <p>
     * 功能描述 ：UUID
     * </p>
     */
    private String coluuid;
    /**
     * <p>
     * 功能描述 ：Telnet采集参数
     * </p>
     */
    private TelParam telnetParam;

    /**
     * The read lock guards use of telnetProxyObj while commands run; the write lock guards its
     * creation and clearing. Because the lock is static, a send on one channel also holds back
     * create or dispose on another.
     */
    private static final ReentrantReadWriteLock LOCK = new ReentrantReadWriteLock();

    /**
     * <p>
     * 方法名 ：checkCommParam
     * </p>
     * <p>
     * 功能描述 ：检查通讯参数合法性
     * </p>
     *
     * @param commPara 通讯参数
     * @return int 错误码
     */
    private int checkCommParam(CommParam commPara) {
        // 判断通讯参数是否为空
        if (commPara == null) {
            return Constants.FLAG_FALSE;
        }
        // 判断通讯参数是否合法
        if (commPara.getProtocolMap() == null || commPara.getProtocolMap().isEmpty()) {
            LOGGER.error("col object {} comm param is empty", commPara.getUUid());
            return Constants.FLAG_FALSE;
        }
        // 判断获取采集参数是否为本协议
        if (!commPara.getProtocolMap().containsKey(PROTOCOL)) {
            // This message logs the management IP, whereas the empty-map message above logs the
            // UUID.
            LOGGER.error("col object {} does not define {} protocol param", commPara.getManageIp(), PROTOCOL.toString());
            return Constants.FLAG_FALSE;
        }
        // Passing here means a TELNET key exists; create then casts its value to TelParam.
        return Constants.FLAG_TURE;
    }

    /**
     * <p>
     * 方法名 ：create
     * </p>
     * <p>
     * 功能描述 ：创建telnet代理
     * </p>
     *
     * @param commPara 通讯参数
     * @return 错误码
     */
    @Override
    public int create(CommParam commPara) {
        // If a proxy already exists, create returns success under the read lock alone, without
        // checking commPara, so even a null commPara succeeds in that case.
        ReentrantReadWriteLock.ReadLock readLock = LOCK.readLock();
        // 判断Telnet客户端代理是否已经存在
        try {
            readLock.lock();
            if (telnetProxyObj != null) {
                return Constants.FLAG_TURE;
            }
        } finally {
            readLock.unlock();
        }
        // 检查参数，如果参数异常则直接给连接失败
        if (Constants.FLAG_FALSE == checkCommParam(commPara)) {
            return Constants.FLAG_FALSE;
        }
        // Parameter checking ran outside both locks, so another thread may have built the proxy in
        // the meantime; the check is repeated under the write lock so this channel keeps a single
        // proxy.
        ReentrantReadWriteLock.WriteLock writeLock = LOCK.writeLock();
        // 创建Telnet客户端代理
        try {
            writeLock.lock();
            if (telnetProxyObj != null) {
                return Constants.FLAG_TURE;
            }
            coluuid = commPara.getUUid();
            telnetParam = (TelParam) commPara.getProtocolMap().get(PROTOCOL);
            try {
                // The field is set only if the constructor returns; on CommException it stays null
                // and later sends return null.
                telnetProxyObj = new RestTelnetProxy(telnetParam);
                return Constants.FLAG_TURE;
            } catch (CommException e) {
                LOGGER.error("init telnet proxy exception : ip {} message {}", telnetParam.getHostIP(), e.getMessage());
                // Every CommException error code is returned unchanged; unlike the SSH channel, no
                // failure flag is kept.
                dispose();
                return e.getErrorCode();
            }
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * <p>
     * 方法名 ：send
     * </p>
     * <p>
     * 功能描述 ：在Telnet连接实例上，执行多个不同的无参命令，返回采集数据
     * </p>
     * @param cmds    多个不同的无参命令
     * @param needLogCmd 是否记录命令
     *
     * @return Map["索引",Map[命令:命令结果]]
     */
    @Override
    public Map<String, Map<String, String>> send(Set<String> cmds, boolean needLogCmd) {
        ReentrantReadWriteLock.ReadLock readLock = LOCK.readLock();
        // 判断Telnet客户端代理是否已经存在
        try {
            readLock.lock();
            // Returns null, not an empty map, when create has not succeeded or the proxy has been
            // disposed.
            if (null == telnetProxyObj) {
                return null;
            }
            LinkedHashMap<String, String> cmdResultMap = new LinkedHashMap<String, String>();
            // 循环发送每个命令，并读取结果
            for (String cmd : cmds) {
                // The empty-string placeholder keeps a failed command in the result, and a
                // successful execCmdLine overwrites it. For example, cmds {a, b} with b throwing
                // gives {"0": {a: outputA, b: ""}}.
                cmdResultMap.put(cmd, "");
                String singleCmdResult;
                try {
                    singleCmdResult = telnetProxyObj.execCmdLine(cmd, needLogCmd);
                    cmdResultMap.put(cmd, singleCmdResult);
                } catch (CommException e) {
                    LOGGER.error("col object " + coluuid + " send cmd " + cmd + " in telnet protocol exception {}", e);
                }
            }
            Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
            result.put("0", cmdResultMap);
            return result;
        } finally {
            // The read lock is held across all commands, so a dispose from another thread waits
            // until the loop ends instead of disconnecting mid-command.
            readLock.unlock();
        }
    }

    /**
     * Telnet上默认未实现sendOnlyMib
     *
     * @param oidValues 增量采集mib oid
     * @param index 索引信息
     * @return null
     */
    @Override
    public Map<String, String> sendOnlyMib(String[] oidValues, String index) throws CommException {
        return null;
    }

    /**
     * <p>
     * 方法名 ：sendListCmd
     * </p>
     * <p>
     * 功能描述 ：在Telnet连接实例上，执行多个不同的无参命令，返回采集数据
     * </p>
     * @param cmds 多个不同的无参命令
     * @param needLogCmd 是否记录命令
     *
     * @return Map["索引",Map[命令:命令结果]]
     */
    @Override
    public Map<String, Map<String, String>> sendListCmd(List<String> cmds, boolean needLogCmd) {
        // Same steps as send, but result order follows the list; a repeated command keeps one key
        // holding its last output.
        ReentrantReadWriteLock.ReadLock readLock = LOCK.readLock();
        // 判断Telnet客户端代理是否已经存在
        try {
            readLock.lock();
            if (null == telnetProxyObj) {
                return null;
            }
            LinkedHashMap<String, String> listCmdResultMap = new LinkedHashMap<String, String>();
            // 循环发送每个命令，并读取结果
            for (String cmd : cmds) {
                listCmdResultMap.put(cmd, "");
                String singleCmdResult;
                try {
                    singleCmdResult = telnetProxyObj.execCmdLine(cmd, needLogCmd);
                    listCmdResultMap.put(cmd, singleCmdResult);
                } catch (CommException e) {
                    // Unlike the other send methods, this log line also includes the host IP and
                    // the exception message.
                    LOGGER.error("col object " + coluuid + " ip " + telnetParam.getHostIP() + " send cmd " + cmd
                        + " in telnet protocol exception " + e.getMessage(), e);
                }
            }
            Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
            result.put("0", listCmdResultMap);
            return result;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * 执行多个命令，cmdMap中有对应参数的命令带参数执行
     *
     * @param cmds 多个不同的命令
     * @param cmdMap (命令：命令参数)
     * @param needLogCmd 是否记录命令
     *
     * @return Map["索引",Map[命令:命令结果]]
     */
    @Override
    public Map<String, Map<String, String>> sendListCmd(List<String> cmds, Map<String, Map<String, String>> cmdMap,
        boolean needLogCmd) {
        ReentrantReadWriteLock.ReadLock readLock = LOCK.readLock();
        // 判断Telnet客户端代理是否已经存在
        try {
            readLock.lock();
            if (null == telnetProxyObj) {
                return null;
            }
            LinkedHashMap<String, String> cmdResultMap = new LinkedHashMap<String, String>();
            // 循环发送每个命令，并读取结果
            for (String cmd : cmds) {
                cmdResultMap.put(cmd, "");
                String singleCmdResult;
                try {
                    // A command runs with arguments only when cmdMap has a non-null entry for it;
                    // a null cmdMap makes this behave like the two-argument sendListCmd. For
                    // example, cmds [a, b] with cmdMap {b: {k: v}} runs a bare and runs b with {k:
                    // v}.
                    if (cmdMap == null || cmdMap.get(cmd) == null) {
                        singleCmdResult = telnetProxyObj.execCmdLine(cmd, needLogCmd);
                    } else {
                        singleCmdResult = telnetProxyObj.execCmdLine(cmd, cmdMap.get(cmd), needLogCmd);
                    }
                    cmdResultMap.put(cmd, singleCmdResult);
                } catch (CommException e) {
                    LOGGER.error("col object " + coluuid + " send cmd " + cmd + " in telnet protocol exception {}", e);
                }
            }
            Map<String, Map<String, String>> result = new LinkedHashMap<String, Map<String, String>>();
            result.put("0", cmdResultMap);
            return result;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * <p>
     * 方法名 ：dispose
     * </p>
     * <p>
     * 功能描述 ：释放Telnet客户端代理资源
     * </p>
     */
    @Override
    public void dispose() {
        // The unlocked check skips locking when no proxy is open. The check is repeated under the
        // write lock because another thread may have cleared the field in between.
        if (telnetProxyObj != null) {
            ReentrantReadWriteLock.WriteLock writeLock = LOCK.writeLock();
            try {
                writeLock.lock();
                if (telnetProxyObj != null) {
                    telnetProxyObj.disconnect();
                }
                // Setting the field to null makes later sends return null and lets a later create
                // build a new proxy.
                telnetProxyObj = null;
            } finally {
                writeLock.unlock();
            }
        }
    }
}
