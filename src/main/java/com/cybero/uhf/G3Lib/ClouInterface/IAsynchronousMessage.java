package com.cybero.uhf.G3Lib.ClouInterface;

import com.cybero.uhf.G3Lib.Protocol.EPCModel;

/**
 * 提供给外部的异步输出接口
 *
 */
public interface IAsynchronousMessage {
    /**
     *标签数据输出
     */
    void OutPutEPC(EPCModel tag);
}
