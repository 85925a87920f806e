/*
 * Encodes a port's frame, slot and port numbers and its interface type (ETH, GPON or EPON) into a
 * 32-bit interface index and stores it, as decimal text, on a MAC forwarding response.
 * getOltIfIndex turns the type text into a type code and picks the ETH or xPON encoder. Each
 * encoder then chooses one of three bit layouts by frame: below 32, 32 to 254, or 255 and up, the
 * last shared by both encoders. The class holds no state.
 */
package com.ralledor.col.cbb.collector.queryadapter.sendmsg.util;

import com.ralledor.col.cbb.collector.queryadapter.oltmodel.OltMacFwdPortRsp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class OltFwdPortUtils
{
    /**
     * GPON
     */
    public static final String GPON = "GPON";
    
    /**
     * EPON
     */
    public static final String EPON = "EPON";
    
    /**
     * ETH
     */
    public static final String ETH = "ETH";
    
    /**
     * OMSHL 模块 IF板框ID阈值
     */
    private static final int OMSHL_IF_FRAMEID_NUM = 32;
    
    /**
     * OMSHL 模块 IF板框ID阈值
     */
    private static final int OMSHL_IF_FRAMEID_NUM_255 = 255;
    
    /**
     * 从根据IfIndex计算各个字段用到 XPON相关移位数
     */
    private static final int XPON_IFTYPE_BIT = 0x19;
    
    /**
     * Layout for frames below 32 on xPON ports: type from bit 25, frame from 19, slot from 13,
     * port from 8.
     */
    private static final int XPON_FRAME_NUM_BIT = 0x13;
    
    private static final int XPON_SLOT_NUM_BIT = 0x0D;
    
    private static final int XPON_PORT_NUM_BIT = 0x08;
    
    /**
     * OMSHL 模块 IF_EXTEND相关移位数
     */
    private static final int OMSHL_IF_FRAME_EXTEND_BIT = 0x10;
    
    /**
     * Layout for frames 32 to 254: frame id from bit 16, slot from 10, xPON port from 5.
     */
    private static final int OMSHL_IF_SLOT_EXTEND_BIT = 0x0A;
    
    private static final int OMSHL_IF_GPON_PORT_EXTEND_BIT = 0x05;
    
    /**
     * Layout for frames 255 and up: frame field from bit 5, slot from bit 2, port in bits 0 and 1.
     */
    private static final int OMSHL_IF_TYPE_DOCSIS_PORT_512_FRAME_BIT = 0x05;
    
    private static final int OMSHL_IF_TYPE_DOCSIS_PORT_512_SLOT_BIT = 0x02;
    
    /**
     * 默认IfIndex
     */
    private static final int DEFAULT_IFINDEX = 0;
    
    /**
     * 接口类型移位/偏移
     */
    private static final int OMSHL_IF_TYPE_BIT = 0x19;
    
    /**
     * The ETH low-frame layout matches xPON except that the port starts at bit 6 instead of 8.
     */
    private static final int IFINDEX_IFTYPE_OFFSET = 0x19;
    
    private static final int IFINDEX_FRAME_OFFSET = 0x13;
    
    private static final int IFINDEX_SLOT_OFFSET = 0x0D;
    
    private static final int IFINDEX_PORT_OFFSET = 0x06;
    
    /**
     * 帧号位掩码
     */
    private static final int OMSHL_IF_FRAME_MASK_BIT = 0xff;
    
    /**
     * 帧号位掩码
     */
    private static final int OMSHL_IF_FRAME_MASK_HIGH_BIT = 0x100;
    
    /**
     * 槽位号位掩码
     */
    private static final int OMSHL_IF_SLOT_MASK_BIT = 0x3f;
    
    /**
     * Mid-range ETH ports keep 7 bits (0 to 127), against 5 bits (0x1f) for xPON ports.
     */
    private static final int OMSHL_IF_ETH_PORT_EXTEND_MASK_BIT = 0x7f;
    
    /**
     * 默认端口扩展相关移位
     */
    private static final int OMSHL_IF_DEFAULT_PORT_EXTEND_BIT = 0x03;
    
    /**
     * 接口类型值
     */
    private static final int IIFTYPE_GPON = 0x7D;
    
    /**
     * Shifted left 25, the GPON (125) and EPON (126) codes set bit 31, so their indexes are
     * negative as int; ETH (7) stays positive.
     */
    private static final int IIFTYPE_EPON = 0x7E;
    
    private static final int IIFTYPE_ETH = 7;
    
    private OltFwdPortUtils()
    {
    }
    
    /**
     * 设置Olt Ifindex
     * 
     * @param macTableRsp
     *            OltMacFwdInfo
     */
    public static void setOltIfIndexByMacTableRsp(OltMacFwdPortRsp macTableRsp)
    {
        if (null == macTableRsp)
        {
            return;
        }
        
        int ifIndex = OltFwdPortUtils.getOltIfIndex(macTableRsp.getFwdFrameNo(),
                macTableRsp.getFwdSlotNo(),
                macTableRsp.getFwdPortNo(),
                macTableRsp.getType());
        
        // -1表示未知类型，保持原值；其他负数按无符号整数输出
        if (ifIndex < -1)
        {
            // Example: GPON at frame 0, slot 1, port 2 encodes to int -100654592 (0xFA002200), and
            // the unsigned form written is 4194312704.
            macTableRsp.setFwdPortIdx(String.valueOf(getUnsignedIntt(ifIndex)));
        }
        else
        {
            // Non-negative indexes and -1 are written as they are; ETH frame 0, slot 2, port 3
            // gives "234897600".
            macTableRsp.setFwdPortIdx(String.valueOf(ifIndex));
        }
    }
    
    /**
     * 根据框/槽/端口及端口类型 GPON/EPON/ETH 计算IfIndex
     * 
     * @param iFrame
     *            int
     * @param iSlot
     *            int
     * @param iPort
     *            int
     * @param ifType
     *            String
     * @return int IfIndex，类型未知时为-1
     */
    public static int getOltIfIndex(int iFrame, int iSlot, int iPort, String ifType)
    {
        if (null == ifType)
        {
            return -1;
        }
        // Type text is trimmed and compared ignoring case, so " gpon " selects GPON; null or any
        // other text returns -1.
        if (ETH.equalsIgnoreCase(ifType.trim()))
        {
            
            return ethFspToIfIndex(iFrame, iSlot, iPort, IIFTYPE_ETH);
        }
        else if (GPON.equalsIgnoreCase(ifType.trim()))
        {
            return fspToIfIndex(iFrame, iSlot, iPort, IIFTYPE_GPON);
        }
        else if (EPON.equalsIgnoreCase(ifType.trim()))
        {
            return fspToIfIndex(iFrame, iSlot, iPort, IIFTYPE_EPON);
        }
        else
        {
            return -1;
        }
        
    }
    
    /**
     * FSP转换为IfIndex
     * 
     * @param iFrame
     *            int 帧号
     * @param iSlot
     *            int 槽号
     * @param iPort
     *            int 端口
     * @param iIfType
     *            int 类型
     * @return int IfIndex
     */
    private static int fspToIfIndex(int iFrame, int iSlot, int iPort, int iIfType)
    {
        int iIfIndex = -1;
        
        // Frames below 32, including negative values, are shifted without masking, so slot must
        // fit 0 to 63 and port 0 to 31 to keep fields from overlapping.
        if (OMSHL_IF_FRAMEID_NUM > iFrame)
        {
            iIfIndex = (iIfType << XPON_IFTYPE_BIT) | (iFrame << XPON_FRAME_NUM_BIT)
                    | (iSlot << XPON_SLOT_NUM_BIT) | (iPort << XPON_PORT_NUM_BIT);
        }
        else
        {
            if (iFrame >= OMSHL_IF_FRAMEID_NUM_255)
            {
                iIfIndex = fspToIfIndexFrameId(iFrame, iSlot, iPort, iIfType);
                
            }
            else
            {
                iIfIndex = iIfType << XPON_IFTYPE_BIT;
                
                // The low 8 bits of the frame plus 0x100 always set bit 24; frame 40 becomes
                // 0x128, shifted to 0x1280000.
                int iFrameID = (iFrame & OMSHL_IF_FRAME_MASK_BIT) + OMSHL_IF_FRAME_MASK_HIGH_BIT;
                iIfIndex |= iFrameID << OMSHL_IF_FRAME_EXTEND_BIT;
                
                int iSlotID = iSlot & OMSHL_IF_SLOT_MASK_BIT;
                iIfIndex |= iSlotID << OMSHL_IF_SLOT_EXTEND_BIT;
                
                // Port keeps 5 bits and slot 6 bits, so larger values are truncated.
                int iPortID = iPort & 0x1f;
                iIfIndex |= iPortID << OMSHL_IF_GPON_PORT_EXTEND_BIT;
            }
        }
        
        return iIfIndex;
    }
    
    /**
     * FSP转换为IfIndex,当Frame取值范围在255~2047时
     * 
     * @param iFrameID
     *            int
     * @param iSlotID
     *            int
     * @param iPortID
     *            int
     * @param ilIfType
     *            int
     * @return int
     */
    private static int fspToIfIndexFrameId(int iFrameID, int iSlotID, int iPortID, int ilIfType)
    {
        int ulTemp = 0;
        int ilIfIndex = 0;
        
        ilIfIndex |= ilIfType << OMSHL_IF_TYPE_BIT;
        
        // Keeps the frame's low 11 bits and adds 0xff800, whose bits do not overlap them, so bits
        // 16 to 24 of the result are always set; frame 300 gives 0xff92c, shifted to 0x1ff2580,
        // and frames above 2047 wrap, 2048 encoding like 0.
        ulTemp = iFrameID & 0x7ff;
        ulTemp += 0xff800;
        
        ilIfIndex |= ulTemp << OMSHL_IF_TYPE_DOCSIS_PORT_512_FRAME_BIT;
        
        // Slot keeps 3 bits (0 to 7) from bit 2 and port 2 bits (0 to 3), so wider values are cut.
        ulTemp = iSlotID & 0x07;
        ilIfIndex |= ulTemp << OMSHL_IF_TYPE_DOCSIS_PORT_512_SLOT_BIT;
        
        ulTemp = iPortID & 0x03;
        
        ilIfIndex |= ulTemp;
        
        return ilIfIndex;
    }
    
    /**
     * 其他设备相关所有接口 （OmshlIfPortInfo 中存储板框号扩大信息、子端口扩展存储、槽位号扩展信息）
     * 
     * @param iFrame
     *            int
     * @param iSlot
     *            int
     * @param iPort
     *            int
     * @param iIfType
     *            int
     * @return int
     */
    private static int ethFspToIfIndex(int iFrame, int iSlot, int iPort, int iIfType)
    {
        // Always computes the low-frame layout first, then hands it with the inputs to
        // ethIfIndexCodingFrameId, which keeps it only when the frame is below 32 and otherwise
        // re-encodes.
        int iIfIndex = 0;
        
        // 为了扩展及ETH端口子端口掩码而扩充了默认比例因子
        iIfIndex = iIfType << IFINDEX_IFTYPE_OFFSET;
        iIfIndex |= iFrame << IFINDEX_FRAME_OFFSET;
        iIfIndex |= iSlot << IFINDEX_SLOT_OFFSET;
        iIfIndex |= iPort << IFINDEX_PORT_OFFSET;
        
        // Keys here must match those read back in ethIfIndexCodingFrameId and
        // ethFspToIfIndexFrameId; values are boxed Integers, so the (Integer) casts there succeed.
        Map<String, Object> map = new ConcurrentHashMap<String, Object>();
        map.put("iFrame", iFrame);
        map.put("iSlot", iSlot);
        map.put("iPort", iPort);
        map.put("iIfType", iIfType);
        map.put("iIfIndex", iIfIndex);
        
        iIfIndex = ethIfIndexCodingFrameId(map);
        
        return iIfIndex;
    }
    
    /**
     * 其他设备相关所有接口 （OmshlIfPortInfo 中存储板框号扩大信息、子端口扩展存储、槽位号扩展信息）
     * 
     * @param map
     *            包含iFrame、iSlot、iPort、iIfType、iIfIndex
     * @return int
     */
    private static int ethIfIndexCodingFrameId(Map<String, Object> map)
    {
        int ilIfIndex = (Integer) map.get("iIfIndex");
        
        int iFrameID = (Integer) map.get("iFrame");
        
        if (iFrameID < OMSHL_IF_FRAMEID_NUM)
        {
            return ilIfIndex;
        }
        // Frames 255 and up reuse the xPON encoder, so in that range ETH and xPON indexes differ
        // only in the type bits.
        if (iFrameID >= OMSHL_IF_FRAMEID_NUM_255)
        {
            ilIfIndex = ethFspToIfIndexFrameId(map);
            return ilIfIndex;
        }
        
        // Frames 32 to 254 are rebuilt from zero with the same type, frame and slot placement as
        // the xPON mid-range layout.
        ilIfIndex = 0;
        int ilIfType = (Integer) map.get("iIfType");
        ilIfIndex |= ilIfType << OMSHL_IF_TYPE_BIT;
        
        int ulTemp = (iFrameID & OMSHL_IF_FRAME_MASK_BIT)
                + OMSHL_IF_FRAME_MASK_HIGH_BIT;
        ilIfIndex |= ulTemp << OMSHL_IF_FRAME_EXTEND_BIT;
        
        int iSlotID = (Integer) map.get("iSlot");
        
        ulTemp = iSlotID & OMSHL_IF_SLOT_MASK_BIT;
        ilIfIndex |= ulTemp << OMSHL_IF_SLOT_EXTEND_BIT;
        
        // The ETH port lands in bits 3 to 9, just below the slot at bit 10; other type codes would
        // carry no port bits.
        if (IIFTYPE_ETH == ilIfType)
        {
            // 为了扩展及ETH端口子端口掩码而扩充了默认比例因子
            ulTemp = ((Integer) map.get("iPort")) & OMSHL_IF_ETH_PORT_EXTEND_MASK_BIT;
            ilIfIndex |= ulTemp << OMSHL_IF_DEFAULT_PORT_EXTEND_BIT;
        }
        
        return ilIfIndex;
    }
    
    /**
     * FSP转换为IfIndex,当Frame取值范围在255~2047时
     * 
     * @param map
     *            包含iFrame、iSlot、iPort、iIfType
     * @return int
     */
    private static int ethFspToIfIndexFrameId(Map<String, Object> map)
    {
        int iFrameID = (Integer) map.get("iFrame");
        int iSlotID = (Integer) map.get("iSlot");
        int iPortID = (Integer) map.get("iPort");
        int ilIfType = (Integer) map.get("iIfType");
        
        return OltFwdPortUtils.fspToIfIndexFrameId(iFrameID, iSlotID, iPortID, ilIfType);
    }
    
    /**
     * 无符号整数
     * 
     * @param data
     *            int
     * @return long
     */
    private static long getUnsignedIntt(int data)
    {
        // Masks to the low 32 bits as a long: -100654592 becomes 4194312704.
        return data & 0xFFFFFFFFL;
    }
}
