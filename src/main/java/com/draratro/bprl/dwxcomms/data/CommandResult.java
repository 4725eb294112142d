/*
 * Integer result codes for one command exchange: 0 is normal, 1 to 5 are NAK, send, receive,
 * timeout and other failures, and 6 means nothing was changed.
 */
package com.draratro.bprl.dwxcomms.data;

public class CommandResult
{
	/**
	 * コマンド送信結果の列挙<br>
	 * 
	 * 
	 */
	// 正常
	public final static int E_RET_NORMAL = 0;

	// 受信NAK
	public static final int E_RET_RECV_NAK = 1;

	// 送信失敗
	public static final int E_RET_SEND_FAILED = 2;

	// 受信失敗
	public static final int E_RET_RECV_FAILED = 3;

	// 受信タイムアウト
	public static final int E_RET_RECV_TIMEOUT = 4;

	// その他のエラー
	public static final int E_RET_ERROR = 5;
	
	// 設定を実行しなかった場合
	public static final int E_RET_NO_CHANGE = 6;
}
