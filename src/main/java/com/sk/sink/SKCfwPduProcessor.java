/*
 * Drives the login on the CFW session. SetLoginParam stores the credentials, and a successful
 * OnConnect sends the login request. An SK_OK login respond fills the server core and sends the
 * auth request. Replies become messages for the login handler: 14 on connect, 12 and 33 carry raw
 * payloads, 32 means the domain is stored, 16 and 30 are specific refusals, and 0 carries an error
 * code. The handler can be set or cleared from any thread, and messages are dropped while none is
 * set.
 */
package com.sk.sink;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.cynodex.SKMainChannelMgr;
import com.cynodex.data.GlobalData;
import com.mivino.lang.SGByteStream;
import com.mivino.lang.SGMemoryStream;
import com.sk.common.HandlerMsgObject;
import com.sk.common.SKSrvCore;
import com.sk.constants.SKERROR;
import com.sk.constants.SKPDU;
import com.sk.constants.SK_PDU_PRIORITY;
import com.sk.constants.SK_SESSION_TYPE;
import com.sk.domain.SKDomain;
import com.sk.util.SKLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Network sink of the CFW session: writes the login PDUs and turns the server's replies into
 * messages for the login handler. A PDU is an int code followed by its fields.
 */
public class SKCfwPduProcessor implements ISKNetSink {

	private Context context;
	private Handler loginHandler;
	private String strUserName = "";
	private String strPassWord = "";
	/**
	 * Read by OnConnect both for the global domain and for the login request.
	 */
	private int nDomainID;

	public void setContext(Context context) {
		this.context = context;
	}

	public synchronized void SetLoginHandler(Handler handler) {
		loginHandler = handler;
	}

	public synchronized void UnSetLoginHandler() {
		loginHandler = null;
	}

	/**
	 * Must be called before the session connects, since OnConnect and SendAuthRequestPdu read
	 * these fields; unset values go out as 0 and "".
	 */
	public void SetLoginParam(String userName, String passWord, int domainId) {
		strUserName = userName;
		strPassWord = passWord;
		nDomainID = domainId;
	}

	public void SendLoginRequestPdu(int domainId, String userName) {
		SGMemoryStream os = new SGMemoryStream();
		os.init(64, false);
		// The field order is the PDU layout: code, domain id, user name.
		os.writeInt(SKPDU.SK_CFW_PDU_LOGIN_REQUEST);
		os.writeInt(domainId);
		os.writeString(userName);
		send(os);
	}

	/**
	 * Sent only from OnLoginRespond after an SK_OK result, so the password is sent only once the
	 * server has answered the login request.
	 */
	private void SendAuthRequestPdu() {
		SGMemoryStream os = new SGMemoryStream();
		os.init(64, false);
		os.writeInt(SKPDU.SK_CFW_PDU_AUTH_REQUEST);
		os.writeString(strUserName);
		os.writeString(strPassWord);
		send(os);
	}

	private void send(SGMemoryStream os) {
		// os.tell() is passed as the length, so only the bytes written so far are sent.
		SKMainChannelMgr.getInstance().SendData(SK_SESSION_TYPE.SK_SESSION_CFW, os.getData(), os.tell(), false,
				false, SK_PDU_PRIORITY.SK_PDU_HIGH);
	}

	@Override
	public void OnConnect(int ioError, int nSessionID) {
		SKLogger.d(this, "OnConnect,ioError:" + ioError + ",nSessionID:" + nSessionID);
		// A failed connect posts nothing here; an error is posted only through OnError.
		if (ioError == 0) {
			postMessage(14, null);
			GlobalData.getInstance().SetDomain(nDomainID);
			SendLoginRequestPdu(nDomainID, strUserName);
		}
	}

	@Override
	public void OnError(int ioError, int nSessionID, int err) {
		SKLogger.e(this, "OnError:" + err);
		postLoginFailed(err);
	}

	@Override
	public boolean HandleData(int nSessionID, byte[] lpData, int nLen, int nSessionType) {
		// Other session types and unknown codes return false and leave the data unhandled.
		if (nSessionType != SK_SESSION_TYPE.SK_SESSION_CFW) {
			return false;
		}
		SGByteStream is = new SGByteStream(lpData, 0, nLen, true);
		int nPdu = is.readInt();
		switch (nPdu) {
			case SKPDU.SK_CFW_PDU_LOGIN_RESPOND:
				OnLoginRespond(is);
				break;
			case SKPDU.SK_CFW_PDU_AUTH_RESULT:
				// The login screen reads the fields that follow the code itself.
				postPayload(12, Arrays.copyOfRange(lpData, is.tell(), nLen));
				break;
			case SKPDU.SK_CFW_PDU_RETURN_DOMAIN:
				OnReturnDomain(is);
				break;
			case SKPDU.SK_CFW_PDU_ONLINEUSERLIST:
				postPayload(33, Arrays.copyOfRange(lpData, is.tell(), nLen));
				break;
			default:
				return false;
		}
		return true;
	}

	private void OnLoginRespond(SGByteStream is) {
		// The first field after the code is the result; on SK_OK the server fields follow it.
		int nResult = is.readInt();
		switch (nResult) {
			case SKERROR.SK_OK: {
				SKSrvCore srvCore = GlobalData.getInstance().getSrvCore();
				// These reads must keep the server's field order; a change shifts every later
				// field.
				srvCore.setVersion(is.readInt());
				srvCore.setAbility(is.readInt());
				srvCore.setFunction(is.readInt());
				srvCore.setDBType(is.readInt());
				srvCore.setBuildVersion(is.readInt());
				srvCore.setServerGroupID(is.readString());
				srvCore.setServerAlias(is.readString());
				srvCore.setSzServerId(is.readString());
				SendAuthRequestPdu();
			}
			break;
			case SKERROR.SK_ERR_NO_USER:
				postMessage(16, null);
				break;
			case SKERROR.SK_ERR_DOMAIN_STOPPED:
				postMessage(30, null);
				break;
			default:
				// Any result without its own message becomes message 0 carrying that code.
				postLoginFailed(nResult);
		}
	}

	private void OnReturnDomain(SGByteStream is) {
		// Fields are read in wire order. tCreateTime and tLastChangeTime read themselves from the
		// stream at their positions.
		SKDomain domain = new SKDomain();
		domain.dwId = is.readInt();
		domain.strName = is.readString();
		domain.strDescription = is.readString();
		domain.strAddress = is.readString();
		domain.strEmail = is.readString();
		domain.strFax = is.readString();
		domain.strRepresentative = is.readString();
		domain.strTel1 = is.readString();
		domain.strTel2 = is.readString();
		domain.strUrl = is.readString();
		domain.strZip = is.readString();
		domain.bDisabled = is.readInt();
		domain.tBeginTime = is.readInt();
		domain.tEndTime = is.readInt();
		domain.nMaxConnect = is.readInt();
		domain.nMaxUser = is.readInt();
		domain.tCreateTime.serializeFrom(is);
		domain.tLastChangeTime.serializeFrom(is);
		domain.nFlag = is.readInt();
		domain.wParam = is.readInt();
		domain.lParam = is.readInt();
		domain.nBackupKeepTime = is.readInt();
		domain.bEnableGuest = is.readInt();
		domain.bEnablePublic = is.readInt();
		domain.bEnableIM = is.readInt();
		domain.strAppkey = is.readString();
		domain.strAppsecret = is.readString();
		domain.b3PartyAuth = is.readInt();
		domain.str3pAuthServer = is.readString();
		domain.strWebServer = is.readString();
		// Stored before message 32 is posted, so the handler already sees the new domain.
		GlobalData.getInstance().SetDomain(domain);
		postMessage(32, null);
	}

	/** Hands the bytes that follow the PDU code to the login handler as a HandlerMsgObject. */
	private void postPayload(int what, byte[] data) {
		HandlerMsgObject obj = new HandlerMsgObject();
		obj.setData(data);
		postMessage(what, obj);
	}

	private void postLoginFailed(int nErrorCode) {
		List<Integer> list = new ArrayList<>();
		list.add(nErrorCode);
		// The failure message carries a one-element list holding the error code.
		postMessage(0, list);
	}

	/**
	 * Synchronized with SetLoginHandler and UnSetLoginHandler, so the handler cannot be cleared
	 * between the null check and the send.
	 */
	private synchronized void postMessage(int what, Object obj) {
		if (loginHandler != null) {
			loginHandler.sendMessage(loginHandler.obtainMessage(what, obj));
		}
	}
}
