package com.dalrevex.sdk_fho5000.constant;

/**
 * Command codes for the board protocol. Each constant carries a fixed numeric code, and the codes
 * are not contiguous: 0x0037, 0x003C, 0x003D and 0x0070 to 0x0071 are unused. So neither ordinal()
 * nor values() index gives the code; use getValue().
 */
public enum CmdMessage {
	
	//软件部分
    MSG_BASE(0x0000),//基本消息

    MSG_START_PPPOE(0x0001),//拨号
    MSG_STOP_PPPOE(0x0002),//停止拨号
    MSG_QUERYSTATUS_PPPOE(0x0003),//拨号状态
    
    MSG_SWITCH_MODE_SET(0x0004),//模式选择
    MSG_SWITCH_MODE_GET(0x0005),//模式获取
    
    MSG_OPEN_GPIO(0x0006),//打开gpio
    MSG_CLOSE_GPIO(0x0007),//关闭gpio 
    
    MSG_DEVICE_INFO_GET(0x0008),//取设备信息
    MSG_PON_INFO_GET(0x0009),//取PON信息
    MSG_REMOTE_INFO_GET(0x000A),//取远程管理信息
    
    MSG_TR069_INFO_GET(0x000B),//取TR069信息
    MSG_TR069_SET(0x000C),//设置TR069信息
    
    MSG_LAN_INFO_GET(0x000D),//取LAN信息
    MSG_LAN_SET(0x000E),//设置LAN信息
    
    MSG_LOID_GET(0x000F),//取LOID信息
    MSG_LOID_SET(0x0010),//设置LOID信息
    
    MSG_WAN_INFO_GET(0x0011),//取WAN配置
    MSG_WAN_ADD(0x0012),//新增WAN配置
    MSG_WAN_SET(0x0013),//修改WAN配置
    MSG_WAN_DELETE(0x0014),//删除WAN配置
    
    MSG_MAC_SET(0x0015),//设置mac
    MSG_MAC_GET(0x0016),//获取mac
    
    MSG_SN_SET(0x0017),//设置sn
    MSG_SN_GET(0x0018),//获取sn
    
    MSG_DOWNLOAD_IMAGE_START(0x0019),//下载镜像开始
    MSG_DOWNLOAD_IMAGE_END(0x001A),//下载镜像结束
    MSG_DOWNLOADING(0x001B),//下载中
    
    MSG_SYSTEM_REBOOT(0x001C),//重启
    MSG_WAN_STATUS_GET(0x001D),//取wan连通状态
    MSG_GPON_REGISTER_STATUS_GET(0x001E),//取gpon注册状态
    MSG_PPPOE_STATUS_GET(0x001F),//取pppoe拨号状态
    
    MSG_START_FTP_SPEEDTEST(0x0020),//启动ftp测速
    MSG_STOP_FTP_SPEEDTEST(0x0021),//停止ftp测速
    MSG_GET_FTP_SPEEDTEST(0x0022),//取ftp测速
    
    MSG_START_HTTP_SPEEDTEST(0x0023),//启动http测速
    MSG_STOP_HTTP_SPEEDTEST(0x0024),//停止http测速
    MSG_GET_HTTP_SPEEDTEST(0x0025),//取http测速
    
    /**
     * Hex literals here are written with both "0x" and "0X"; Java treats them the same, so 0X0026
     * is 38.
     */
    MSG_PING(0X0026),//ping
    MSG_PING_GET(0X0027),//ping get
    
    MSG_TRACEROUTE(0X0028),//traceroute
    MSG_TRACEROUTE_GET(0X0029),//traceroute get
    
    MSG_ROUTE_GET(0X002A),//route get
    MSG_IFCONFIG_GET(0X002B),//ifconfig get
    MSG_MODE_BRIDGE_MIRROR(0x002C),//5000光猫网桥镜像
    MSG_PON_TYPE_GET(0x002D),//获取PON类型
    MSG_IFCONFIG(0X002E),//修改ip 
    MSG_START_IPTV(0x002F), //开始iptv速度测试
    	
    MSG_STOP_IPTV(0x0030), //结束iptv速度测试
    MSG_GET_IPTV(0x0031),  //获取iptv速度测试
    MSG_GET_PON_ID(0x0032), //获取PON_ID
    MSG_GET_WLAN(0x0033),  //获取WLAN
    MSG_SET_WLAN(0x0034),  //设置WLAN
    MSG_START_SOCKET_SPEEDTEST(0x0035),//启动socket测速
    MSG_GET_SOCKET_SPEEDTEST(0x0036),//取socket测速结果
    
    MSG_SET_TIME(0X0038),//对时
    MSG_TCPDUMP(0x0039),//抓包
    MSG_STOP_TCPDUMP(0x003A),//停止抓包
    
    MSG_USB_STATUS(0x003B),//USB状态设置
    
    MSG_GET_CONNECT_WIFI_INFO(0x003E),//wifi连接信息
    MSG_CONNECT_WIFI(0x003F),//wifi连接
    MSG_GET_WIFI_INFO(0x0040),//取wifi状态信息
    MSG_SET_WIFI_CONFIG(0x0041),//设置wifi配置
    MSG_GET_WIFI_CONFIG(0x0042),//获取wifi配置
    MSG_EXIT_WIFI_MODE(0x0043),//退出wifi 模式
    MSG_SET_WIFI_MODE(0x0044),//设置 wifi 模式 
    MSG_EXIT_WIFI_SPEED_MODE(0x0045),//退出wifi 测速模式
    
    MSG_PON_SWITCH(0X0046),//开光电备通道

	/**
	 * This group jumps from 0x0046 to 0x0062, so any lookup by range has to allow for the hole.
	 */
	MSG_GET_MODE_H5(0x0062),//获取模式H5
	MSG_SWITCH_MODE_H5(0x0063),//模式选择H5

	MSG_H5(0X0064),//转发H5命令

	MSG_INTERRUPT_H5(0X0065),//H5 中断测试
   
    MSG_DHCP_START_H5(0X0066),//start dhcp
    MSG_DHCP_STOP_H5(0X0067),//stop dhcp
    MSG_DHCP_GET_H5(0X0068),//get dhcp
    
    MSG_PPPOE_START_H5(0X0069),//start pppoe
    MSG_PPPOE_STOP_H5(0X006A),//stop pppoe
	MSG_PPPOE_GET_H5(0X006B),//get pppoe
	
	MSG_SPEEDTESTADDR_GET_H5(0X006C),//get speed test addr H5 /http
	MSG_HTTP_SPEEDTEST_START_H5(0X006D),//start http speed test
	MSG_HTTP_SPEEDTEST_STOP_H5(0X006E),//stop http speed test  
	MSG_SPEEDTESTADDR_STOP_H5(0X006F),//h5测速剩余时间及当前状态，上报给客户端 ，客户端点击停止
    
  
    MSG_UPLOAD_RESULT_H5(0X0072),//与H5 备份配置数据
    MSG_STOP_UPLOAD_RESULT_H5(0X0073),//停止上传配置数据
    
    //软件部分END
    
    //扩展模块
    MSG_LINUX_COMMAND_SET(0X0078),//robet板  扩展模块 Linux命令设置
    MSG_LINUX_COMMAND_STOP(0X0079),//robet板   停止Linux命令发送 (发送 命令后 输入的命令)
    
   //WiFi 测试
    MSG_WIFI_INIT_H5(0X0082),//start wifi 
    MSG_WIFI_CONNECT_H5(0X0083),//connect wifi
    MSG_WIFI_SCAN_GET_H5(0X0084),//scan wifi
    MSG_WIFI_DHCPC_H5(0X0085),//dhcp 
    
    MSG_WIFI_IWCONFIG_H5(0X0086),//iwconfig
    MSG_WIFI_IPCONFIG_H5(0X0087),//ip config
    
    MSG_WIFI_DISCONNECT_H5(0X0088),//disconnect wifi
    MSG_WIFI_ESC_H5(0X0089),
    MSG_WIFI_SCAN_STOP_H5(0X008A),
    
	//end wifi
    MSG_TCPDUMP_H5(0X008C),
    MSG_TCPDUMP_STOP_H5(0X008D),
    
    MSG_USB_STATUS_GET_H5(0X008E),
    MSG_SFWARE_UPDATE_H5(0X0096),//H5 需要与板子软件 交互，升级软件
    MSG_VERSIONINFO_REPORT_H5(0X0097),//测试项 HTML 配置更新检查
    
    //end 扩展模块
    MSG_MAX(0X00C8),//信号最大值
    ;
    
    /**
     * Set only by the constructor, but it is not final, so the enum relies on nothing else
     * assigning it.
     */
    private int value;
    
    private CmdMessage(int value){
    	this.value = value;
    }
    
    public int getValue(){
    	return value;
    }
}
