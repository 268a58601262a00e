/*
 * Drives a UHF tag reader module over a serial port obtained from the SerialAdapt singleton.
 * Commands go out through transmit_1 or transmit_2 as frames of 0xAA, a length byte, a command
 * byte, an optional payload and 0x55, and each send is followed by a 200 ms pause. The Rmu*
 * methods then take whatever bytes GetRecvData finds waiting and accept a reply only if it starts
 * with 0xAA, ends with 0x55 and has a nonzero length byte. enablePower(true) powers the module and
 * opens the port at 57600, so it must come before any command. Inventory replies are split into
 * frames by AnalysisEpcData, which counts repeated EPCs in caller-owned collections. A background
 * thread started by the constructor also exchanges sendBuf for recvBuf whenever handler is set,
 * then reports the outcome as a Message.
 */
package com.cybero.lib.cl7202g;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Runs as a thread from construction onward, so its run loop can touch the serial port at the same
 * time as the blocking Rmu* calls made by other threads.
 */
public class UHF extends Thread {
    private SerialAdapt adapt;
    private int serno;
    private Handler handler;
    /**
     * sendBuf and sendLen hold the request that run writes out; only the first sendLen bytes are
     * sent.
     */
    private byte[] sendBuf;
    private int sendLen;
    /**
     * Filled by run with the reply, and recvLen counts the bytes stored; capacity is 256 bytes.
     */
    private byte[] recvBuf;
    private int recvLen;
    /**
     * WHAT_OK, WHAT_ERR and WHAT_TIMOUT are the Message.what codes 0, 1 and 2 that run posts to
     * handler.
     */
    private int WHAT_OK;
    private int WHAT_ERR;
    private int WHAT_TIMOUT;
    /**
     * Time limit in milliseconds for the polling loops of halfDuplexReadReceive and
     * RmuInventory_3, measured from the first poll.
     */
    private int ReadTimeout;
    public UHF()
    {
        // Only the adapter is cached; each method calls getSerial again, so it uses whatever port
        // the adapter holds at that moment.
        adapt = SerialAdapt.getInstance();
        serno = 0;
        handler = null;
        sendBuf = new byte[256];
        recvBuf = new byte[256];
        WHAT_OK = 0;
        WHAT_ERR = 1;
        WHAT_TIMOUT = 2;
        ReadTimeout = 500;
        // Called last so that every field is set before run first reads them.
        start();
    }
    public void run() {
        while(!Thread.currentThread().isInterrupted()) {
            Serial serial = adapt.getSerial();
            // A non-null handler starts exactly one exchange; it is cleared again at the end of
            // that pass.
            if(handler != null) {
                try {
                    serial.getOutputStream().write(sendBuf, 0, sendLen);
                    serial.getOutputStream().flush();
                    recvLen = 0;
                    int avail;
                    boolean b0 = false;
                    int i;
                    // Polls at most 10 times, 50 ms apart, for a wait of about 500 ms. For
                    // example, if bytes arrive before polls 2 and 3 and poll 4 finds nothing, the
                    // loop breaks with i = 3 and recvLen holds both chunks.
                    for(i = 0; i < 10; i++) {
                        Thread.sleep(50);
                        avail = serial.getInputStream().available();
                        // b0 records that data has started to arrive; after that, the first empty
                        // poll is taken as the end of the reply.
                        if(b0) {
                            if(avail <= 0)
                                break;
                        } else {
                            if(avail > 0)
                                b0 = true;
                        }
                        // Caps each read at the space left in recvBuf; once the buffer is full,
                        // further reads ask for zero bytes.
                        if(avail > recvBuf.length - recvLen)
                            avail = recvBuf.length - recvLen;
                        avail = serial.getInputStream().read(recvBuf, recvLen, avail);
                        recvLen += avail;
                    }

                    // An empty result after all 10 polls is reported as a timeout. An empty result
                    // after an early break is reported as an error.
                    if(recvLen <= 0){
                        if(i>=10){
                            Message msg = new Message();
                            msg.what = WHAT_TIMOUT;
                            handler.sendMessage(msg);
                        }else{
                            Message msg = new Message();
                            msg.what = WHAT_ERR;
                            handler.sendMessage(msg);
                        }

                    }else{
                        Message msg = new Message();
                        msg.what = WHAT_OK;
                        handler.sendMessage(msg);
                    }

                } catch(IOException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = WHAT_ERR;
                    handler.sendMessage(msg);
                } catch(InterruptedException e) {
                    e.printStackTrace();
                    Message msg = new Message();
                    msg.what = WHAT_ERR;
                    handler.sendMessage(msg);
                }
                // Cleared on both the success and the exception paths, so a failed exchange is
                // never retried until a handler is set again.
                handler = null;
            }
        }
    }

    /**
     * Sends a frame with no payload and returns true only if the write succeeded and the following
     * sleep was not interrupted; nothing is read here.
     */
    public boolean transmit_1(byte cmd){
        boolean b=false;
        if(adapt==null||(adapt.getSerial()==null)){
            return b;
        }

        // The frame is four bytes: 0xAA, 0x02, the command and 0x55. The length 2 counts the
        // command and end bytes.
        int sendlen=0;
        byte[] send=new byte[256];
        send[sendlen++] = (byte)0xAA;
        send[sendlen++] = (byte)0x02;
        //CMD
        send[sendlen++] = (byte)cmd;
        //end byte
        send[sendlen++] = (byte)0x55;

        Serial serial = adapt.getSerial();
        try {
            serial.getOutputStream().write(send,0,sendlen);
            serial.getOutputStream().flush();
            System.out.println("transmit_1发送数据:");
            // Prints the entire 256-byte array, so the output shows the zero padding after the
            // four frame bytes.
            printHexString(send);
        } catch (IOException e) {
            e.printStackTrace();
            return b;
        }
        try {
            // Gives the module time to answer, because every caller then reads with GetRecvData,
            // which takes only what has already arrived.
            Thread.sleep(200);
            b=true;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Builds a frame around a payload. It returns false when there is no port, when the write
     * throws, or when the pause is interrupted.
     */
    public boolean transmit_2(byte cmd,byte [] info){
        boolean b=true;

        if(adapt==null||(adapt.getSerial()==null)){
            return false;
        }

        // Offsets 0 to 2 are kept free for the header, and the payload is copied in from offset 3.
        int sendlen=3;
        byte[] send=new byte[256];
        if(info != null && info.length > 0){
            System.arraycopy(info, 0, send, sendlen, info.length);
            sendlen += info.length;
        }

        // The length byte is computed before the end byte is appended. With a 2-byte payload
        // sendlen is 5, so the length is 4: the command, the two payload bytes and the end byte.
        send[0] = (byte)0xAA;
        //length
        send[1] = (byte)(sendlen - 1);
        //cmd
        send[2] = (byte)cmd;
        //end byte
        send[sendlen++] = (byte)0x55;

        // The write covers sendlen bytes, the end byte included.
        Serial serial = adapt.getSerial();
        try {
            serial.getOutputStream().write(send,0,sendlen);
            serial.getOutputStream().flush();
            System.out.println("transmit_2发送数据");
            printHexString(send);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
            b=false;
        }
        return b;
    }

    /**
     * Reads only the bytes available right now, without blocking for more. The read is capped at
     * recv.length so it fits the caller's buffer. The method returns 0 when
     * nothing is waiting or on an IOException.
     */
    public int GetRecvData(byte[] recv){
        int ret=0;
        int recvlen;
        Serial serial = adapt.getSerial();

        try{
            // The result is used as a read size, so the read does not block waiting for bytes that
            // have not yet arrived.
            recvlen=serial.getInputStream().available();
            System.out.println("接收数据sendlen1:"+String.valueOf(recvlen));
            if(recvlen>recv.length){
                recvlen = recv.length;
            }
            recvlen = serial.getInputStream().read(recv,0,recvlen);
            System.out.println("接收数据长度2:"+String.valueOf(recvlen));
            ret = recvlen;
        }catch (IOException e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Polls GetRecvData with no pause between calls and adds each chunk to tmpList. It stops once
     * ParsePacket accepts the bytes gathered so far, or once ReadTimeout ms have passed.
     */
    private boolean halfDuplexReadReceive(byte[] buff){
        boolean bRet=false;
        List<Byte> tmpList=new ArrayList<Byte>();
        Date nowDate = new Date();
        long nowTime = nowDate.getTime();

        while(true){
            Date ndate = new Date();
            if((ndate.getTime()- nowTime < ReadTimeout))
            {
                byte[] tmpbuff=new byte[1024];
                int byteLen=GetRecvData(tmpbuff);

                byte[] recv=new byte[byteLen];
                System.arraycopy(tmpbuff, 0, recv, 0, byteLen);
                // byteTolist appends to the same list, and the whole list is turned back into an
                // array on each pass, so every check sees all the bytes received so far.
                tmpList=byteTolist(recv,tmpList);
                byte[] bytes=listTobyte(tmpList);

                bRet=ParsePacket(bytes);
                if(bRet)
                {
                    System.out.println("读取bytes:"+Integer.toString(bytes.length));
                    printHexString(bytes);
                    bRet=true;
                    break;
                }
            }else{
                break;
            }
        }
        return bRet;
    }

    /**
     * Accepts any buffer of four or more bytes, which is the size of the shortest frame transmit_1
     * sends. Neither the start byte nor the end byte is checked.
     */
    private boolean ParsePacket(byte[] buff){
        boolean bRet=false;
        if(buff.length>=4){
            bRet=true;
        }
        return bRet;
    }

    /**
     * Decodes EPC frames from buff into returnEpc, a list of uppercase hex strings. epcNum is kept
     * parallel to it, so epcNum[k] counts how many times returnEpc.get(k) was seen. The caller
     * must size epcNum for every distinct EPC that may be found.
     */
    private void AnalysisEpcData(byte[] buff,List<String> returnEpc,int[] epcNum){
        if(buff.length>=4){
            int index=-1;
            //find the AA

            for(int i=0;i<buff.length;i++){
                // Any bytes before the first 0xAA are skipped.
                if(buff[i]==(byte)0xAA){
                    index=i;
                    break;
                }
            }
            System.out.println("index:"+Integer.toString(index));

            // Needs at least the AA, length, command and status bytes. The length byte then goes
            // through a hex round trip, which gives back the same value for 0 to 0x7F; for
            // example, 0x11 gives 17.
            if(index!=-1 && buff.length >= index + 4)
            {
                //赋值长度
                int len= Integer.parseInt(Integer.toHexString(buff[index + 1]), 16);
                System.out.println("len:"+Integer.toString(len));
                // The whole frame is len + 2 bytes (AA, the len byte, then len bytes), so this
                // bound needs exactly that before reading.
                if(buff.length >= index + len + 2){
                    if(buff[index + 3]==0 || len > index + 5){
                        // The EPC bytes run from index+6 to index+len, just before the end byte.
                        // With len 17, the 12 bytes at index+6 through index+17 become a
                        // 24-character hex string.
                        byte[] tmpepc=new byte[len-5];
                        System.arraycopy(buff, index+6, tmpepc, 0, len-5);
                        String stmp=HexToString(tmpepc);
                        System.out.println("stmp:"+stmp);

                        int epcnum=0;
                        boolean epcSame=false;
                        // A repeated EPC increments its existing counter instead of adding a
                        // second list entry.
                        if(returnEpc.size()!=0){
                            for(int i=0;i<returnEpc.size();i++){
                                //if is the same EPC
                                if(stmp.equals(returnEpc.get(i))){
                                    epcNum[i]++;
                                    epcSame=true;
                                    break;
                                }
                            }
                            //All the epc are not the same
                            if(!epcSame){
                                returnEpc.add(stmp);
                                // A new EPC is placed at the end of the list, and its counter is
                                // set at the same index.
                                epcNum[returnEpc.size()-1]=1;
                            }
                        }else{
                            //first
                            returnEpc.add(stmp);
                            // This branch runs only for an empty list, so epcnum is 0 and the
                            // first EPC's count goes in slot 0.
                            epcNum[epcnum]=1;
                        }
                        System.out.println("epcNum[0]:"+Integer.toString(epcNum[0]));
                        // parse the rest of the buffer after this packet
                        if(buff.length!=index+len){
                            byte[] tmpleft=new byte[buff.length-index-len-2];
                            System.arraycopy(buff, index+len+2, tmpleft, 0, tmpleft.length);
                            AnalysisEpcData(tmpleft,returnEpc,epcNum);

                        }
                    }
                }
            }
        }
    }

    /**
     * Writes each byte as two uppercase hex digits; for example, {0x0A, 0xFF} gives "0AFF". The &
     * 0xFF stops sign extension from producing "ffffffff".
     */
    public String HexToString(byte[] b) {
        StringBuffer returnValue = new StringBuffer();
        for (int i = 0; i < b.length; i++) {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            returnValue.append(hex.toUpperCase());
        }
        return returnValue.toString();
    }

    /**
     * Adds to the list passed in and returns that same list, which lets the polling loops
     * accumulate bytes across calls.
     */
    private List<Byte> byteTolist(byte[] buff,List<Byte> list){

        for(int i=0;i<buff.length;i++){
            list.add(new Byte(buff[i]));
        }
        return list;
    }

    /**
     * Returns null for a null list; otherwise returns the bytes in list order.
     */
    private byte[] listTobyte(List<Byte> list){
        byte[] bytes=null;
        if(list!=null && list.size() >= 0){

            int size=list.size();
            bytes=new byte[size];
            int        i=0;
            Iterator<Byte> iterator = list.iterator();

            while(iterator.hasNext()){
                bytes[i] = iterator.next().byteValue();
                i++;
            }
        }
        return bytes;
    }

    /**
     * Prints to standard output as a side effect and also returns the bracketed text; for example,
     * {0xAA, 0x02} gives "[AA 02 ]" with a trailing space.
     */
    public String printHexString(byte[] b)
    {
        StringBuffer returnValue = new StringBuffer();
        for (int i = 0; i< b.length; i++)
        {
            String hex = Integer.toHexString(b[i] & 0xFF);
            if (hex.length() == 1)
            {
                hex = '0' + hex;
            }
            System.out.print(hex.toUpperCase() + " ");
            returnValue.append(hex.toUpperCase()+ " ");
        }
        return '['+returnValue.toString()+']';
    }

    /**
     * Returns true only if Power.enable returned a non-negative value. Switching off stops there.
     * Switching on also opens the port and waits 100 ms.
     */
    public boolean enablePower(boolean en){
        boolean bret=false;
        int ret =  Power.enable(1,en);
        Log.v("打开电源", String.valueOf(ret));
        if (ret >= 0) {
            if (false == en) {
                bret=true;
            }else{
                // The result of RmuOpenAndConnect is only logged, so enablePower(true) can return
                // true even though the port did not open.
                Log.v("打开并连接串口：", String.valueOf(RmuOpenAndConnect()));
                try {
                    Thread.sleep(100);
                    bret=true;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // If the settle wait is interrupted, the module is powered off again and false
                    // is returned.
                    Power.enable(1, false);
                }
            }
        }
        return bret;
    }

    /**
     * Returns true only when adapt.Connect(1) succeeded and a Serial object exists for setOption
     * to configure.
     */
    public boolean RmuOpenAndConnect(){
        boolean b=false;
        boolean ret = adapt.Connect(1);
        if(ret){
            Serial  serial = adapt.getSerial();
            if (serial != null)
            {
                serial.setOption(57600, 0, 8, 1);
                b=true;
            }
        }
        return b;
    }

    /**
     * Closes only the port; power stays on until enablePower(false) is called.
     */
    public void RmuCloseAndDisconnect ()
    {
        Serial serial = adapt.getSerial();
        if(serial != null){
            serial.close();
        }
    }

    /**
     * Sends command 0x00 and returns the byte at offset 3 as hex text without a sign mask; for
     * example, 0x01 gives "1". Returns null when the send fails or the reply fails the frame
     * check.
     */
    public String RmuGetPaStatus (){
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x00);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("询问 RMU的功放状态_recv:"+String.valueOf(len));
            printHexString(recv1);
            // The frame check used by most commands. Because the read happens 200 ms after sending
            // and does not wait, a reply that has only partly arrived fails this check.
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                i=Integer.toHexString(recv1[3]);
                System.out.println("查询成功:"+i);
            }
        }else{
            System.out.println("失败，返回flase");
        }

        return i;
    }

    /**
     * Sends command 0x01 and returns the power value from offset 4, converted by GetIntFromByte.
     */
    public String RmuGetPower (){
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x01);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("读取RMU的功率设置_recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                i=GetIntFromByte(recv1[4]);
                System.out.println("读取RMU的功率_recv:"+i);
            }
        }

        return i;
    }

    /**
     * Drops the top bit and returns the rest as decimal text; for example, 0x9E becomes 0x1E,
     * which gives "30".
     */
    private String GetIntFromByte(byte hexData){

        byte retData = (byte)(hexData & 0x7F);
        int retInt = Integer.parseInt(Integer.toHexString(retData & 0xff), 16);
        return Integer.toString(retInt);
    }

    /**
     * Sends command 0x02 with the caller's payload and returns the value at offset 3, converted by
     * GetIntFromByte.
     */
    public String RmuSetPower (byte[] send){
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x02,send);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("设置RMU的功率_recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                i=GetIntFromByte(recv1[3]);
                System.out.println("设置RMU的功率_recv:"+i);
            }
        }
        return i;
    }

    /**
     * Sends command 0x05. The low 7 bits of byte 6, shifted left by 3, form the part before the
     * dot; byte 7 times 125 forms the part after it. For example, 0x73 and 0x02 give "920.250".
     */
    public String RmuGetFrequency (){
        int retInt;
        int retInt2;
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x05);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("读取RMU频率设置_recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                retInt = Integer.parseInt(Integer.toHexString((recv1[6] & 0x7f) << 3 ), 16);
                retInt2 = Integer.parseInt(Integer.toHexString( recv1[7]), 16);
                i=Integer.toString(retInt)+"."+Integer.toString(retInt2*125);
                System.out.println("读取RMU频率_recv:"+i);
            }
        }

        return i;
    }

    /**
     * Sends command 0x06 with the payload and, if the reply passes, returns the reply text from
     * offset 3 decoded as GBK.
     */
    public String RmuSetFrequency (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x06,send);
        if(result){
            int len=GetRecvData(recv);
            System.out.println("设置RMU频率_recv:"+String.valueOf(len));
            printHexString(recv);
            // This check runs on the full 256-byte buffer, so the end byte is looked up at len-1.
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                s=new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
        }
        return s;
    }

    /**
     * Sends command 0x10 and returns the reply body decoded as GBK, or null.
     */
    public String RmuInventory_1 (){
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x10);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Sends command 0x11 and discards the reply content: it returns "" for a reply that passes the
     * frame check and null otherwise.
     */
    public String RmuInventory_2 (byte[] send){
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x11,send);

        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return "";
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }

    }

    /**
     * Sends the same command 0x11, then collects reply bytes for up to ReadTimeout ms and fills
     * returnEpc and epcNum from them. It returns true once four or more bytes have arrived.
     */
    public boolean RmuInventory_3 (byte[] send, List<String> returnEpc, int[] epcNum){
        boolean bRet=false;
        boolean result = this.transmit_2((byte)0x11,send);
        if(result)
        {
            List<Byte> tmpList=new ArrayList<Byte>();
            Date nowDate = new Date();
            long nowTime = nowDate.getTime();
            // Polls back to back and stops at the first buffer ParsePacket accepts, so frames
            // arriving after that point are not read.
            while(true)
            {
                Date ndate = new Date();
                if(ndate.getTime()- nowTime < ReadTimeout)
                {
                    byte[] tmpbuff=new byte[1024];
                    int byteLen=GetRecvData(tmpbuff);

                    byte[] recv1=new byte[byteLen];
                    System.arraycopy(tmpbuff, 0, recv1, 0, byteLen);
                    tmpList=byteTolist(recv1,tmpList);
                    byte[] bytes=listTobyte(tmpList);

                    bRet=ParsePacket(bytes);
                    if(bRet)
                    {
                        System.out.println("读取bytes:"+Integer.toString(bytes.length));
                        printHexString(bytes);
                        // Any partial frame at the end of the collected bytes is left undecoded by
                        // AnalysisEpcData.
                        AnalysisEpcData(bytes, returnEpc, epcNum);
                        break;
                    }
                }else{
                    break;
                }
            }
        }
        return bRet;
    }

    /**
     * Sends command 0x18, reads once and decodes any frames into returnEpc and epcNum.
     */
    public boolean RmuInventorySingle(List<String> returnEpc, int[] epcNum){
        boolean bRet = false;
        byte[] recv = new byte[256];
        boolean result = transmit_1((byte) 0x18);
        if(result){
            int len = GetRecvData(recv);
            byte[] recv1 = new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("单步获取标签UII_recv:" + String.valueOf(len));
            printHexString(recv1);
            AnalysisEpcData(recv1 , returnEpc, epcNum);
            // Set whenever the send succeeded, even if nothing was received or no EPC was decoded.
            bRet = true;
        }
        return bRet;
    }

    /**
     * Sends command 0x19 and returns the reply body as GBK text, or null.
     */
    public String RmuWiegandInventory (){
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x19);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Sends command 0x12 and returns the byte at offset 3 as hex text, or null.
     */
    public String RmuStopGet (){
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x12);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("停止识别标签 _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                i=Integer.toHexString(recv1[3]);
                System.out.println("停止识别标签:"+i);
            }
        }

        return i;
    }

    /**
     * Sends command 0x13 with the caller's payload and returns the reply body as GBK text, or
     * null.
     */
    public String RmuReadData (byte[] send){
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x13,send);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Sends command 0x20 with the payload; it returns the same shape of result as RmuReadData.
     */
    public String RmuReadDataSingle (byte[] send){
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x20,send);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Sends command 0x14 with the payload and returns the status byte at offset 3.
     */
    public String RmuWriteData (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x14,send);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("写入标签数据 _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                // Converted as a signed value, so 0xFF gives "-1".
                s=Integer.toString(recv1[3]);

            }
        }
        return s;
    }

    /**
     * Sends command 0x21 with the payload and returns the reply body as GBK text, or null.
     */
    public String RmuWriteDataSingle (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x21,send);
        if(result){
            int len=GetRecvData(recv);
            System.out.println("写入标签数据 _recv:"+String.valueOf(len));
            printHexString(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                s=new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
        }
        return s;
    }

    /**
     * Sends command 0x15 with the payload and returns the signed status byte at offset 3 as
     * decimal text.
     */
    public String RmuEraseData (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x15,send);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("擦除标签数据   _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                s=Integer.toString(recv1[3]);
            }
        }
        return s;
    }

    /**
     * Sends command 0x16 with the payload and returns the signed status byte at offset 3 as
     * decimal text.
     */
    public String RmuLockMem (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x16,send);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("锁定标签  _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                s=Integer.toString(recv1[3]);
            }
        }
        return s;
    }

    /**
     * Sends command 0x17 with the payload and returns the signed status byte at offset 3 as
     * decimal text.
     */
    public String RmuKillTag (byte[] send){
        String s = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x17,send);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("销毁标签  _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                s=Integer.toString(recv1[3]);
            }
        }
        return s;
    }

    /**
     * Sends command 0x07 and builds a version string from byte 10 of the reply.
     */
    public String RmuGetVersion (){
        String i = null;
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x07);
        if(result){
            int len=GetRecvData(recv);
            byte[] recv1=new byte[len];
            System.arraycopy(recv, 0, recv1, 0, len);
            System.out.println("读取 RMU 信息   _recv:"+String.valueOf(len));
            printHexString(recv1);
            if(len>0 && recv1[0]==(byte)0xAA  && recv1[recv1.length-1]==(byte)0x55 && recv1[1]!=0)
            {
                // The two hex digits of byte 10 are split by a dot; for example, 0x12 gives
                // "Vision:1.2".
                i="Vision:"+String.format("%02x",recv[10]&0xff).substring(0,1)+"."+String.format("%02x",recv[10]&0xff).substring(1,2);
                System.out.println("读取 RMU 信息   _recv:"+i);
            }
        }
        return i;
    }

    /**
     * Sends command 0x08 and returns the reply body as GBK text, or null.
     */
    public String RmuGetAntenna (){
        byte[] recv=new byte[256];
        boolean result = this.transmit_1((byte)0x08);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

    /**
     * Frames command 0x19 with the caller's payload and returns the reply body as GBK text, or
     * null.
     */
    public String RmuSetAntenna(byte[] send){
        byte[] recv=new byte[256];
        boolean result = this.transmit_2((byte)0x19,send);
        if(result){
            int len=GetRecvData(recv);
            if(len>0 && recv[0]==(byte)0xAA  && recv[len-1]==(byte)0x55 && recv[1]!=0)
            {
                return new String(recv,3,Integer.parseInt(Integer.toHexString(recv[1] & 0xff))-2,Charset.forName("gbk"));
            }
            else
            {
                return null;
            }
        }else{
            return null;
        }
    }

}
