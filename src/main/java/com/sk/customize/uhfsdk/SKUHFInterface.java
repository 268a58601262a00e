package com.sk.customize.uhfsdk;

import java.util.List;

/**
 * 标签读取操作接口
 */
public interface SKUHFInterface {


    /**
     * 初始化uhf设备
     *
     * @return boolean  true:初始化成功 false:初始化失败
     */
    boolean initDevice();

    /**
     * Releases what initDevice set up. Callers stop reading first; UHFScanActivity calls this from
     * onDestroy after clearing its loop flags.
     */
    void destroy();

    /**
     * 实时读取返回1|1个EPC
     *
     * @return byte[]
     */
    List<byte[]> inventoryRealTime();

    /**
     * 实时读取返回1|1个EPC
     *
     * @return 每次读取到结果的数组
     */
    String[] inventoryRealTimeToStrings();

    /**
     * 开启读标签
     */
    void startRead();

    /**
     * 停止读标签
     */
    void stopRead();

    /**
     * 关闭电源
     */
    void powerOff();

    /**
     * 开启电源
     */
    void powerOn();


    /**
     * 获取设备类型
     */
    int getDeviceType();
}
