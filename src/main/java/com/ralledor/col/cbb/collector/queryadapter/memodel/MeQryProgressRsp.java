/*
 * Routes each network-element query either to a dedicated querier or to one of several
 * MeQryProcess* classes, depending on whether isOriginalDevice accepts the request's device id.
 * Most methods first pass that id through the queue manager picked by a device-type key such as
 * BRAS_TELNET or OLT_SNMP, and only then run the check, so both routes follow the queue call.
 * Devices that pass the check go to static querier calls, or to a fresh BrasArpQuerier for ARP.
 * Other devices get a new MeQryProcess* instance per call. The class keeps no state besides its
 * logger, and isOriginalDevice is static so it can be called without an instance.
 */
package com.ralledor.col.cbb.collector.queryadapter.memodel;

import com.ralledor.col.cbb.collector.queryadapter.acl.impl.Handler;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.DataFlowInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.GroupForwardTableRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.IfBindVpnInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.NatIpRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.RouteRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.SubInterfaceRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.TunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperReq;
import com.ralledor.col.cbb.collector.queryadapter.basemodel.VrrpOperRsp;
import com.ralledor.col.cbb.collector.queryadapter.inf.BrasArpQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.BrasNeighborQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.BrasUserInfoQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.BrasVrrpQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.DataFlowInfoQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.LswForwardTableQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.MacFwdTableVplsQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.NatIpSvc;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.OltQueueMgr;
import com.ralledor.col.cbb.collector.queryadapter.inf.OriginalDevice;
import com.ralledor.col.cbb.collector.queryadapter.inf.RouteVPNQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.SubInterfaceQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.TunnelQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.UserAccessInfoQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.VpnInfoQuerier;
import com.ralledor.col.cbb.collector.queryadapter.inf.VpnNameQuerier;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasArpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasNeighborRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpReq;
import com.ralledor.col.cbb.collector.queryadapter.model.BrasVrrpRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.ErrCodeBean;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelReq;
import com.ralledor.col.cbb.collector.queryadapter.model.LdpTunnelRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsReq;
import com.ralledor.col.cbb.collector.queryadapter.model.MacFwdTableVplsRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserAccessVpnRsp;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoReq;
import com.ralledor.col.cbb.collector.queryadapter.model.UserNatInfoRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltIfIndexGroupRsp;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexReq;
import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltVlanIfIndexRsp;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.model.CommParam;
import com.ralledor.col.cbb.collector.queryadapter.sendmsg.util.CommParamUtil;
import com.ralledor.col.cbb.protocol.exception.CommException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MeQryProgressRsp {
    private static final Logger LOGGER = LoggerFactory.getLogger(MeQryProgressRsp.class);

    /***
     * 查询vrrp关联接口信息
     * @param brasVrrpReq Vrrp请求参数
     * @return
     */
    public BrasVrrpRsp queryVrrpIfIndexAndVrid(BrasVrrpReq brasVrrpReq) {
        // The queue call comes before the device check, so requests for every device go through
        // the BRAS_TELNET queue manager, whether they end up at BrasVrrpQuerier or at the
        // fallback.
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(brasVrrpReq.getMeID());
        // Devices the check rejects are handed to a new MeQryProcessRouteTrunk; no other method in
        // this class uses that class.
        if (!isOriginalDevice(brasVrrpReq.getMeID())){
            return new MeQryProcessRouteTrunk().queryVrrpIfIndexAndVrid(brasVrrpReq);
        }
        return BrasVrrpQuerier.queryVrrpIfIndexAndVrid(brasVrrpReq);
    }

    /***
     * 查询Bras设备vrrp图元状态
     * @param vrrpOperReq
     * @return
     */
    public VrrpOperRsp queryVrrpOperTable(VrrpOperReq vrrpOperReq) {
        // Uses the BRAS_SNMP key, unlike the telnet keys of the neighbouring BRAS queries; the
        // fallback for rejected devices is MeQryProcessMACIP.
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_SNMP").passThroughQueue(vrrpOperReq.getMeID());
        if (!isOriginalDevice(vrrpOperReq.getMeID())){
            return new MeQryProcessMACIP().queryVrrpOperTable(vrrpOperReq);
        }
        return BrasVrrpQuerier.queryVrrpOperTable(vrrpOperReq);
    }

    /***
     * 查询NAT策略配置文件关联的接口方向
     * @param natIpReq
     * @return
     */
    public NatIpRsp queryNatInsideIp(NatIpReq natIpReq) {
        // NAT inside-address queries share the BRAS_TELNET queue key with the VRRP interface query
        // above.
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(natIpReq.getMeID());
        if (!isOriginalDevice(natIpReq.getMeID())){
            return new MeQryProcessMACIP().queryNatInsideIp(natIpReq);
        }
        // For matching devices the lookup is done by NatIpSvc.queryPrivateIpByNat rather than by a
        // querier class.
        return NatIpSvc.queryPrivateIpByNat(natIpReq);
    }

    /***
     * 查询nat信息
     * @param userNatInfoReq
     * @return
     */
    public UserNatInfoRsp queryUserNatInfo(UserNatInfoReq userNatInfoReq) {
        // The guard skips building the concatenated message when INFO is off; the request is
        // logged before queueing, so it shows up for fallback devices too.
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter](queryUserNatInfo request)meID:" + userNatInfoReq.getMeID());
        }
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(userNatInfoReq.getMeID());
        if (!isOriginalDevice(userNatInfoReq.getMeID())){
            return new MeQryProcessMACIP().queryUserNatInfo(userNatInfoReq);

        }
        // Only this path logs the response; the fallback return above skips the response log.
        UserNatInfoRsp userNatInfoRsp = BrasUserInfoQuerier.queryUserNatInfo(userNatInfoReq);
        if (LOGGER.isInfoEnabled()) {
            LOGGER.info("[PuerCollector QueryAdapter]( queryUserNatInfo response)meID:" + userNatInfoRsp.getMeID() + " CpeIp:" + userNatInfoRsp.getCpeIp() + " PublicIp:" + userNatInfoRsp.getPublicIp());
        }
        return userNatInfoRsp;
    }

    /***
     * VPN接入方式根据用户精确查询流程
     * @param dataFlowInfoReq 用户精确查询查询流程图元数据
     * @param handler 定义解析回调
     * @return
     */
    public String queryDataFlowInfo(DataFlowInfoReq dataFlowInfoReq, Handler handler) {
        // Uses the CR_TELNET queue key, and reads the id through getMeId rather than getMeID.
        OltQueueMgr.getQueueMgrByDeviceType("CR_TELNET").passThroughQueue(dataFlowInfoReq.getMeId());
        if (!isOriginalDevice(dataFlowInfoReq.getMeId())){
            // The handler parse callback is passed on only on the matching-device path; the
            // fallback receives just the request.
            return new MeQryProcessMACAluLdpTunnel().queryDataFlowInfo(dataFlowInfoReq);
        }
        return DataFlowInfoQuerier.queryDataFlowInfo(dataFlowInfoReq, handler);

    }
    /***
     * 查询olt ifIndex
     * @param indexGroupReq
     * @return
     */
    public OltIfIndexGroupRsp queryOltIfIndexs(OltIfIndexGroupReq indexGroupReq){
        // OLT_SNMP key here, while the VLAN-based OLT query below uses OLT_TELNET.
        OltQueueMgr.getQueueMgrByDeviceType("OLT_SNMP").passThroughQueue(indexGroupReq.getMeID());
        if (!isOriginalDevice(indexGroupReq.getMeID())){
            return new MeQryProcessMACAluLdpTunnel().queryOltIfIndexs(indexGroupReq);
        }
       // Matching OLTs use OltQuerier.queryOltIfIndexGroup; the same static class serves the VLAN
       // lookup further down.
       return OltQuerier.queryOltIfIndexGroup(indexGroupReq);
    }

    /***
     * 查询ARP表
     * @param brasArpReq 地址解析协议请求信息
     * @return
     */
    public BrasArpRsp queryArpInfo(BrasArpReq brasArpReq) {
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(brasArpReq.getMeId());
        if (!isOriginalDevice(brasArpReq.getMeId())){
            return new MeQryProcessMACAluLdpTunnel().queryArpInfo(brasArpReq);
        }
        // The response is created before the query so that, if the querier throws CommException,
        // there is still an object to carry the error code.
        BrasArpRsp brasArpRsp = new BrasArpRsp();
        BrasArpQuerier brasArpQuerier = new BrasArpQuerier();
        try {
            // On success the local reference is replaced by whatever object the querier returns.
            brasArpRsp = brasArpQuerier.queryArpInfo(brasArpReq,brasArpRsp);
        }catch (CommException e){
            LOGGER.error("col object {} send mibs in snmp exception {}",brasArpReq.getMeId(), e.toString());
            // CommException is turned into DEV_COMM_FAIL instead of propagating, so this path
            // returns a response on communication failure; other exceptions are not caught here.
            brasArpRsp.setErrCode(ErrCodeBean.DEV_COMM_FAIL);
        }
        // Device id and interface name are copied from the request in both the success and the
        // failure case, so the response echoes them whatever the querier set.
        brasArpRsp.setMeID(brasArpReq.getMeId());
        brasArpRsp.setInterfaceName(brasArpReq.getInterfaceName());

        // Logged at INFO without a level guard, using placeholders so no string is built when INFO
        // is off.
        LOGGER.info("[MeQryProgressRsp]meId {}， InterfaceName {}， errCode{}",brasArpRsp.getMeID(),brasArpRsp.getInterfaceName(),brasArpRsp.getErrCode());
        return brasArpRsp;
    }
    /***
     * 查询LDP Tunnel信息
     * @param ldpTunnelReq Ldp隧道请求参数
     * @return
     */
    public LdpTunnelRsp queryLdpTunnelInfo(LdpTunnelReq ldpTunnelReq) {
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(ldpTunnelReq.getMeID());
        if (!isOriginalDevice(ldpTunnelReq.getMeID())){
            return new MeQryProcessMACAluLdpTunnel().queryLdpTunnelInfo(ldpTunnelReq);
        }
       // Matching devices use VpnInfoQuerier, not TunnelQuerier, for LDP tunnels.
       return VpnInfoQuerier.queryLdpTunnelInfo(ldpTunnelReq);
    }
    /***
     * TUNNEL图元,MPLS隧道信息查询
     * @param tunnelReq 隧道请求参数
     * @return
     */
    public TunnelRsp queryTunnelById(TunnelReq tunnelReq) {
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(tunnelReq.getMeID());
        if (!isOriginalDevice(tunnelReq.getMeID())){
            return new MeQryProcessMACAluLdpTunnel().queryTunnelById(tunnelReq);
        }
        return TunnelQuerier.queryTunnelById(tunnelReq);
    }
    /***
     * 查询路由详细信息
     * @param routeReq 路由请求参数
     * @return
     */
    public RouteRsp queryRouteInfoByVPN(RouteReq routeReq) {
        // Route queries use the LSW_TELNET key, like the L2VPN group forward-table query below.
        OltQueueMgr.getQueueMgrByDeviceType("LSW_TELNET").passThroughQueue(routeReq.getMeID());
        if (!isOriginalDevice(routeReq.getMeID())){
            return new MeQryProcessMACAluLdpTunnel().queryRouteInfoByVPN(routeReq);
        }
        return RouteVPNQuerier.queryRouteInfoByVPN(routeReq);
    }
    /***
     *根据VLAN ID查询OLT上联端口索引的方法
     * @param vlanIfIndexReq OLT VLAN端口索引请求参数
     * @return
     */
    public OltVlanIfIndexRsp queryOltIfIndexByVladnID(OltVlanIfIndexReq vlanIfIndexReq) {
        OltQueueMgr.getQueueMgrByDeviceType("OLT_TELNET").passThroughQueue(vlanIfIndexReq.getMeID());
        if (!isOriginalDevice(vlanIfIndexReq.getMeID())) {
            // The fallback for this query is MeQryProcessVlanVpn, as it is for the neighbour and
            // VPN-name queries that follow.
            return new MeQryProcessVlanVpn().queryOltIfIndexByVladnID(vlanIfIndexReq);
        }
        return OltQuerier.queryOltIfIndexByVladnID(vlanIfIndexReq);
    }
    /***
     * 查询邻居流信息
     * @param brasNeighborReq 邻居流图元请求参数
     * @return
     */
    public BrasNeighborRsp queryBrasNeighborStreamInfo(BrasNeighborReq brasNeighborReq) {
        OltQueueMgr.getQueueMgrByDeviceType("BRAS_TELNET").passThroughQueue(brasNeighborReq.getMeId());
        if (!isOriginalDevice(brasNeighborReq.getMeId())){
            return new MeQryProcessVlanVpn().queryBrasNeighborStreamInfo(brasNeighborReq);
        }
        return BrasNeighborQuerier.queryNeighborStreamInfo(brasNeighborReq);
    }
    /***
     * VPN 专线流程，用户MAC精确查询流程换取VPN名称
     * @param req 接口绑定vpn 实例请求参数
     * @return
     */
    public IfBindVpnInfoRsp queryVpnNameByIf(IfBindVpnInfoReq req){
        // No queue manager call comes before the check here, so the request goes straight to
        // device routing; the same holds for queryDymVplsData, queryUserAccessVpnInfo and
        // querySubInterfaceInfo.
        if (!isOriginalDevice(req.getMeId())){
            return new MeQryProcessVlanVpn().queryVpnNameByIf(req);
        }
        return VpnNameQuerier.queryVpnNameInfo(req);
    }

    /***
     * 查询L2VPN Group收容的所有物理端口
     * @param groupForwardTableReq 交换端口组分发表请求参数
     * @return
     */
    public GroupForwardTableRsp queryLswGroupForwardInfo(GroupForwardTableReq groupForwardTableReq) {
        // LSW_TELNET gates the group forward-table query; the fallback is MeQryProcessLswVpls,
        // which the three methods that follow also use.
        OltQueueMgr.getQueueMgrByDeviceType("LSW_TELNET").passThroughQueue(groupForwardTableReq.getMeId());
        if (!isOriginalDevice(groupForwardTableReq.getMeId())){
            return new MeQryProcessLswVpls().queryLswGroupForwardInfo(groupForwardTableReq);
        }
        return LswForwardTableQuerier.queryGroupFwdTable(groupForwardTableReq);
    }
    /***
     * 查询PE(BRAS)上MAC和PE(BRAS)上L3接口的绑定关系
     * @param mftvr 动态VPLS MAC 表图元请求参数
     * @return
     */
    public MacFwdTableVplsRsp queryDymVplsData(MacFwdTableVplsReq mftvr) {
        if (!isOriginalDevice(mftvr.getMeID())){
            return new MeQryProcessLswVpls().queryDymVplsData(mftvr);
        }
        // Matching devices use the dynamic MAC VPLS query of MacFwdTableVplsQuerier.
        return MacFwdTableVplsQuerier.queryDymMacVplsData(mftvr);
    }
    /***
     * 用户承载方式为vlan场景
     * @param userAccessVpnReq 用户接入VPN虚拟专用网请求参数
     * @return
     */
    public UserAccessVpnRsp queryUserAccessVpnInfo(UserAccessVpnReq userAccessVpnReq) {
        if (!isOriginalDevice(userAccessVpnReq.getMeID())){
            return new MeQryProcessLswVpls().queryUserAccessVpnInfo(userAccessVpnReq);
        }
        return UserAccessInfoQuerier.queryUserAccessVpnData(userAccessVpnReq);
    }
    /***
     * 查询子接口信息
     * @param subInterfaceReq subInterfaceReq
     * @return
     */
    public SubInterfaceRsp querySubInterfaceInfo(SubInterfaceReq subInterfaceReq) {
        if (!isOriginalDevice(subInterfaceReq.getMeID())){
            return new MeQryProcessLswVpls().querySubInterfaceInfo(subInterfaceReq);
        }
        // Matching devices go to the static SubInterfaceQuerier.querySubInterface; its result is
        // returned unchanged.
        return SubInterfaceQuerier.querySubInterface(subInterfaceReq);

    }


    /***
     * 判断是否为原生设备
     * @param meID
     * @return
     */
    public static boolean isOriginalDevice(String meID){
        // Looks up the communication parameters stored for the device id; their type field is
        // treated as the product name.
        CommParam commParam = CommParamUtil.getNeCommPara(meID);
        String productName = commParam.getType();
        String vendorName = commParam.getVendorName();
        // Both conditions must hold: the product name is in the list held by the OriginalDevice
        // singleton, and the vendor name equals a fixed constant, ignoring case. For example, a
        // listed product type with a different vendor name gives false, and every routing method
        // above then takes its MeQryProcess* fallback.
        return OriginalDevice.getInstance().getProductNames().contains(productName) && "HUAWEI".equalsIgnoreCase(vendorName);
    }
}
