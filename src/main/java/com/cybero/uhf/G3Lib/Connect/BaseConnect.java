/*
 * Base for reader connections that turns a raw byte stream into frames and routes them. A subclass
 * receive thread writes incoming bytes into receiveBufferManager and notifies _LockReceiveBuffer.
 * The StartProcess thread cuts frames out of that buffer, checks their CRC and 485 address, and
 * sorts them. Replies go to lastProcessFrame for a caller blocked in WaitResponse, and other
 * frames go to ProcessUploadMsg, which hands tag reads to myLog. Serial_Everay starts both threads
 * from OpenConnect, so myLog should be set first, and a command is answered by SendSingleFrame
 * followed by WaitResponse.
 */
package com.cybero.uhf.G3Lib.Connect;

import android.util.Log;

import com.cybero.uhf.G3Lib.ClouInterface.IAsynchronousMessage;
import com.cybero.uhf.G3Lib.Helper.Helper_Protocol;
import com.cybero.uhf.G3Lib.Helper.Helper_String;
import com.cybero.uhf.G3Lib.Protocol.BaseFrame;
import com.cybero.uhf.G3Lib.Protocol.EPCModel;
import com.cybero.uhf.G3Lib.RingBufferManager;

/**
 * 连接基类
 *
 */
public abstract class BaseConnect{
	/**
	 * 构造函数，初始化缓冲区
	 */
	public BaseConnect(){
        // The ring buffer holds up to MAX_BUFFER_LEN (1 MiB) of unparsed bytes, while
        // receiveBuffer is the 1024-byte scratch array used for each read.
        receiveBufferManager =new RingBufferManager(MAX_BUFFER_LEN);
		receiveBuffer= new byte[1024];
		ProcessCount=0;
		_LockReceiveBuffer= new Object();
		lastProcessFrame=null;
		_LockLastProcessFrame= new Object();
		// _IsStartRecive is the flag the processing loop and Serial_Everay's receive loop test.
		_IsStartRecive=true;
		myLog = null;
		_ConnectName="";
		_ConnectType=-1;
		_IsStartReceive=true;
		_IsReConnect=true;
		_NetByteOrder=true;
		_Is485=false;
		__485Mac=(byte)0;
		_Tag=null;
	}
	
	/**
	 * 获取当前设备的链接状态
	 */
	public abstract Boolean IsConnected();
	
	/**
	 * 打开连接
	 */
	public abstract Boolean OpenConnect();
	
	/**
	 * 开始接收数据
	 */
	public abstract void StartReceive();
	
	/**
	 * 发送一帧数据
	 * @param bf 要发送的数据帧
	 */
	public abstract boolean SendSingleFrame(BaseFrame bf);
    
	/**
	 * 关闭连接
	 */
    public abstract void CloseConnect();
	
	/**
	 * 开始处理接收的数据
	 */
	public void StartProcess(){
		
		Thread prcThread=new Thread(new Runnable(){
			@Override
			public void run() {
				Log.d("BaseConnect", "---StartProcess start---");
				while(_IsStartRecive){
					byte[] freame_byte=null;
					synchronized(_LockReceiveBuffer)
					{
						try
						{
							// Seven bytes is the smallest frame: a five-byte header plus two
							// trailing bytes with no data. The wait has no timeout, so only a
							// notify from the receive side wakes it.
							if(BaseConnect.this.receiveBufferManager.getDataCount()<7)
							{
								_LockReceiveBuffer.wait();						
								continue;
							}
							// 0xAA marks a frame start, so bytes are dropped one at a time until
							// the buffer lines up on one.
							if((receiveBufferManager.Index(0)&0xFF)!=0xAA)
							{
								receiveBufferManager.Clear(1);
								continue;
							}
						
							// The header is five bytes, or six when a 485 address byte is present,
							// and its last two bytes hold the data length. Bytes leave the buffer
							// only through the Clear calls.
							int lenIndex=5;
							if(_Is485)
							{
								lenIndex++;
							}
							byte[] len_byte =new byte[lenIndex];
							BaseConnect.this.receiveBufferManager.ReadBuffer(len_byte, 0, len_byte.length);
							int dataLen=Helper_Protocol.U16BytesToInt(len_byte, lenIndex-2);
							// A length outside 0 to 1024 means the 0xAA was not a real start, so
							// one byte is dropped and the scan resumes.
							if(dataLen<0||dataLen>1024)
							{
								BaseConnect.this.receiveBufferManager.Clear(1);
								Log.d("BaseConnect", "receiveBufferManager dataLen is wrong!");
								continue;
							}
							
							// For example, without 485 a data length of 10 gives 10 + 5 + 2 = 17
							// bytes, the 2 being the trailing bytes after the data.
							int frameLen=dataLen+lenIndex+2;
						if(BaseConnect.this.receiveBufferManager.getDataCount()<frameLen)
						{
								_LockReceiveBuffer.wait();
								continue;
							}
							freame_byte= new byte[frameLen];
							BaseConnect.this.receiveBufferManager.ReadBuffer(freame_byte, 0, frameLen);//读取所有数据
							receiveBufferManager.Clear(frameLen);
							
						}catch(Exception ex)
						{
							Log.d("BaseConnect", "receiveBuffer error：" + ex.getMessage());
						}
					
					}
					//对返回的数据帧进行处理
					if(freame_byte!=null)
					{
						// Parsing runs outside the lock so the receive thread can keep writing
						// meanwhile.
						BaseFrame bf= new BaseFrame(freame_byte);
						
						if(bf.CheckCRC())
						{
							//检查485标签
							boolean isRight=true;
							if(_Is485)
							{
								if(bf._Serial_Mac!=__485Mac)
									isRight=false;
							}
							if(isRight==false)
								continue;
							//判断返回帧
							if(bf._CW._CW_12.equals("0"))
							{
								// A reply is stored and waiters are woken; a newer reply
								// overwrites one nobody has taken yet.
								Log.d("BaseConnect","Recive："+Helper_String.PrintHexString(bf.GetByteData(_Is485)));
								synchronized(_LockLastProcessFrame)
								{
									lastProcessFrame=bf;
									_LockLastProcessFrame.notify();
								}
							}else
							{
								//处理上传数据
								ProcessUploadMsg(bf);
								// Only upload frames are counted, never replies.
								ProcessCount++;
							}
						}
					}
				}
			}
		  });
		// As a daemon the thread does not keep the process alive; it stops once _IsStartRecive is
		// false and the loop is re-checked.
		prcThread.setDaemon(true);
		prcThread.start();
	}
	
	/**
	 * 处理上传的数据
	 */
	public void ProcessUploadMsg(BaseFrame bf){
		//标签返回
		if(bf._CW._CW_MID==0x00&&bf._CW._CW_8_11.equals("0010"))
		{
			// With _CW_8_11 "0010", MID 0x00 builds the tag with second argument 0 and MID 0x20
			// with 1; other combinations do nothing. myLog is called without a null check, so it
			// must be set before tag frames arrive.
			EPCModel tag_6c= new EPCModel(bf._Data, 0);
			Log.d("EPC", "connect to EPC："+tag_6c._EPC);
			myLog.OutPutEPC(tag_6c);
		}
		else if(bf._CW._CW_MID==0x20&&bf._CW._CW_8_11.equals("0010"))
		{
			EPCModel tag_6b= new EPCModel(bf._Data, 1);
		    myLog.OutPutEPC(tag_6b);
		}
		else if(bf._CW._CW_MID==0x01&&bf._CW._CW_8_11.equals("0010"))
		{
			
		}
		else if(bf._CW._CW_MID==0x12&&bf._CW._CW_8_11.equals("0001"))
		{
			
		}
		
	}
	
	/**
	 * @return 返回对应的数据结构
	 * 等待指定命令返回数据
	 */
	public <T extends BaseFrame> T WaitResponse(Class<T> tClass){
		T rt =null;
		try
		{
			// The fully qualified name is split on underscores: a name ending "X_0010_12" with no
			// earlier underscore gives CW_8_11 "0010" and CW_MID 0x12. If parsing fails, the
			// defaults "" and -1 stay.
			String cName =tClass.getName();
			byte CW_MID=-1;
			String CW_8_11="";
			try
			{
				String[] arrName=cName.split("_");
				CW_8_11=arrName[1];
				CW_MID= Helper_String.hexStringToBytes(arrName[2])[0];
			}catch(Exception ex)
			{
			}
			
			Log.d("BaseConnect","cName:"+cName);
			// newInstance needs an accessible no-argument constructor; any failure is caught below
			// and yields null.
			rt=tClass.newInstance();
			
			BaseFrame last= null;
			synchronized(_LockLastProcessFrame)
			{
				// A stale reply for another command is dropped, so the wait below runs for this one.
				if(lastProcessFrame!=null&&!(CW_8_11.equals( lastProcessFrame._CW._CW_8_11)&&CW_MID==lastProcessFrame._CW._CW_MID))
				{
					lastProcessFrame=null;
				}
				if(lastProcessFrame==null)
				{
					// Up to three waits of 3000 ms each: waking with nothing stored counts as a
					// timeout, and each mismatched reply is discarded and uses one try.
					int tryCount=0;
					while(tryCount<3)
					{
						_LockLastProcessFrame.wait(3000);
						if(lastProcessFrame==null)
						{
							break;  //超时
						}
						if(CW_8_11.equals( lastProcessFrame._CW._CW_8_11)&&CW_MID==lastProcessFrame._CW._CW_MID)
						{
							last=lastProcessFrame;
							lastProcessFrame=null;
							break;
						}
						lastProcessFrame=null;
						tryCount++;
					}
				}
				else if(CW_8_11.equals( lastProcessFrame._CW._CW_8_11)&&CW_MID==lastProcessFrame._CW._CW_MID)
				{
					last=lastProcessFrame;
					lastProcessFrame=null;
				}
			}
			//没有收到消息 
			if(last==null)
			{
				return null;
			}
			// The received frame's fields are copied into the typed instance so the caller gets
			// the reply through its own class.
			BaseFrame rf=(BaseFrame)rt;
			rf._CW=last._CW;
			rf._Serial_Mac=last._Serial_Mac;
			rf._Data_Len=last._Data_Len;
			rf._Data=last._Data;
			rf._CRC=last._CRC;
			
		}catch(Exception ex)
		{
			Log.d("BaseConnect","Receive one item error:"+ex.getMessage());
			rt=null;
		}
		return rt;
	}
	
	/**
	 * 最大缓冲长度
	 */
	public final int MAX_BUFFER_LEN=1024*1024;
	
	
	/**
	 * 接收数据缓冲区 
	 */
	public RingBufferManager receiveBufferManager;
	/**
	 * 接收缓冲区 
	 */
	public byte[] receiveBuffer;
	/**
	 * 处理过的命令个数 
	 */
	public long ProcessCount;
	
	/**
	 * 读取缓冲区的锁
	 */
	public Object _LockReceiveBuffer;
	
	
	/**
	 * 最后一次处理的数据 
	 */
	public BaseFrame lastProcessFrame;
	
	/**
	 * 等待最后数据的锁
	 */
	public Object _LockLastProcessFrame;
	
	/**
	 * 是否开始接收数据
	 */
	public boolean _IsStartRecive;
	
	/**
	 * 是否处于重连状态
	 */
	private boolean _IsReConnect; 
	
	/**
	 * 网络字节序
	 */
	private boolean _NetByteOrder;
	
	/**
	 * 是否是485连接
	 */ 
	private boolean _Is485;
	
	/**
	 * 485设置的标签code
	 */
	private Byte __485Mac;
	/**
	 * 外部提供对象
	 */
	private Object _Tag;
	
	/**
	 * Receives every tag model built in ProcessUploadMsg.
	 */
	public IAsynchronousMessage myLog;
	
	private String _ConnectName;
	private int _ConnectType;
	private boolean _IsStartReceive;
}
