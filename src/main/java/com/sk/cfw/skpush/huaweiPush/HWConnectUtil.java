/*
 * Wraps a Huawei HMS client for push. connect builds the client with the push API and registers
 * this object for both connection and failure callbacks, then starts an asynchronous connect whose
 * outcome is only logged. Each push operation first checks isConnected. When not connected it
 * logs, calls connect on the existing client and returns without retrying, so the caller must
 * invoke it again later. connect must run before any other method, since client is null until
 * then.
 */
package com.sk.cfw.skpush.huaweiPush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.PushException;
import com.huawei.hms.support.api.push.TokenResult;

public class HWConnectUtil implements HuaweiApiClient.ConnectionCallbacks, HuaweiApiClient.OnConnectionFailedListener
{
	public static final String	TAG	= "HuaweiIdActivity";
	/**
	 * Public, and replaced on each connect call; the previous instance is not disconnected here.
	 */
	public HuaweiApiClient		client;
	
	public void connect(Context context)
	{
		// 创建HuaweiApiClient实例
		client = new HuaweiApiClient.Builder(context)
				.addApi(HuaweiPush.PUSH_API)
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.build();
		// 调用建立连接接口，执行后，HUAWEI SDK会通过onConnected或onConnectionFailed接口的回调来通知调用者连接的结果
		client.connect();
	}
	
	public void DisConnect()
	{
		client.disconnect();
	}

	/**
	 * HuaweiApiClient 连接成功回调
	 */
	@Override
	public void onConnected()
	{
		Log.i(TAG, "HuaweiApiClient 连接成功");
	}

	/**
	 * HuaweiApiClient 连接断开回调
	 *
	 * @param cause 断开原因
	 */
	@Override
	public void onConnectionSuspended(int cause)
	{
		Log.i(TAG, "HuaweiApiClient 连接断开");
	}

	/**
	 * HuaweiApiClient 连接失败回调
	 */
	@Override
	public void onConnectionFailed(ConnectionResult connectionResult)
	{
		Log.i(TAG, "HuaweiApiClient连接失败，错误码：" + connectionResult.getErrorCode());
	}

	/**
	 * 同步接口获取push token
	 */
	public void getTokenSync()
	{
		// Reconnects the same client instead of building a new one, so the callbacks registered in
		// connect stay attached.
		if (!client.isConnected())
		{
			Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
			client.connect();
		}
		else
		{
			new Thread()
			{
				@Override
				public void run()
				{
					Log.i(TAG, "同步接口获取push token");
					PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
					// await blocks the worker thread until the token request completes; only a
					// return code of zero is logged, and other codes pass silently.
					TokenResult result = tokenResult.await();
					if (result.getTokenRes().getRetCode() == 0)
					{
						Log.i(TAG, "获取push token 成功，等待广播");
					}
				}
			}.start();
		}

	}

	/**
	 * 异步接口获取Push Token
	 */
	public void getTokenAsyn()
	{
		if (!client.isConnected())
		{
			Log.i(TAG, "获取token失败，原因：HuaweiApiClient未连接");
			client.connect();
		}
		else
		{
			Log.i(TAG, "异步接口获取push token");
			final PendingResult<TokenResult> tokenResult = HuaweiPush.HuaweiPushApi.getToken(client);
			tokenResult.setResultCallback(new ResultCallback<TokenResult>()
			{
				@Override
				public void onResult(TokenResult result)
				{
				}
			});
		}

	}

	/**
	 * 获取当前PUSH连接状态
	 */
	public void getPushStatus()
	{
		if (!client.isConnected())
		{
			Log.i(TAG,"获取PUSH连接状态失败，原因：HuaweiApiClient未连接");
			client.connect();
		}
		else
		{
			new Thread()
			{
				public void run()
				{
					Log.i(TAG,"开始获取PUSH连接状态");
					HuaweiPush.HuaweiPushApi.getPushState(client);
				}
			}.start();
		}

	}

	/**
	 * 设置是否接收push消息
	 *
	 * @param flag 是否接收push消息
	 */
	public void setReceiveNormalMsg(boolean flag)
	{
		if (!client.isConnected())
		{
			Log.i(TAG,"设置是否接收push消息失败，原因：HuaweiApiClient未连接");
			client.connect();
		}
		else
		{
			if (flag)
			{
				Log.i(TAG,"允许应用接收push消息");
			}
			else
			{
				Log.i(TAG,"禁止应用接收push消息");
			}
			// Runs on the caller's thread, unlike the token, state and deletion calls, which each
			// start their own thread.
			HuaweiPush.HuaweiPushApi.enableReceiveNormalMsg(client, flag);
		}

	}

	/**
	 * 删除push token
	 *
	 * @param token push token
	 */
	public void deleteToken(final String token)
	{
		if (!client.isConnected())
		{
			Log.i(TAG,"注销token失败，原因：HuaweiApiClient未连接");
			client.connect();
		}
		else
		{
			new Thread()
			{
				@Override
				public void run()
				{
					// A null or empty token is skipped without logging, and a PushException from
					// deletion is caught and logged rather than rethrown.
					if (!TextUtils.isEmpty(token))
					{
						Log.i(TAG,"删除Token：" + token);
						try
						{
							HuaweiPush.HuaweiPushApi.deleteToken(client, token);
						}
						catch (PushException e)
						{
							Log.i(TAG,"删除Token失败:" + e.getMessage());
						}
					}
				}
			}.start();
		}

	}
}
