/*
 * Adapts the game's NofSDK calls to the ElvoVia channel SDK and feeds ElvoVia results back. init
 * must run first: it installs the lifecycle relay, registers the global ElvoVia callback,
 * initializes ElvoVia with the NofSDK context, calls its onCreate and then registers the pay-state
 * listener. Later login, logout, exit, pay and submitExtraData calls copy NofSDK data into ElvoVia
 * objects and hand them over. Callbacks post their work with runOnMainThread. A successful token
 * result stores the ElvoVia suid, which submitExtraData sends later, and reports a JSON login
 * string to NofSDK.
 */
package com.teldetro.channel.xiaoqi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.teldetro.game.sdk.NofPayParams;
import com.teldetro.game.sdk.NofUserExtraData;
import com.teldetro.game.sdk.ShActivityCallbackAdapter;
import com.teldetro.gamesdk.statistics.util.Util;
import com.teldetro.gamesdk.utils.CommonFunctionUtils;
import com.teldetro.sdk.NofChannelAgreementListener;
import com.teldetro.sdk.NofSDK;
import com.teldetro.sdk.NofSDKParams;
import com.elvovia.rh.sdk.aa.ElvoViaVSDK;
import com.elvovia.rh.sdk.b.ElvoViaChPayBean;
import com.elvovia.rh.sdk.b.ElvoViaLoginBean;
import com.elvovia.rh.sdk.b.ElvoViaPayParamsBean;
import com.elvovia.rh.sdk.b.ElvoViaUserExtraBean;
import com.elvovia.rh.sdk.i.IElvoViaOverallCallInter;
import com.elvovia.rh.sdk.i.IElvoViaPayStateByGone;
import com.elvovia.rh.sdk.p.ElvoViaVPay;
import com.elvovia.rh.sdk.p.ElvoViaVUser;
import com.elvovia.rh.sdk.u.LogUtils;

import org.json.JSONObject;

/**
 * Channel adapter that forwards NofSDK calls to the ElvoVia SDK and reports ElvoVia results back
 * to NofSDK.
 */
public class Tsdk extends BaseChannelSdk {
	/**
	 * Single shared instance. getInstance creates it on the first call and returns it on every
	 * later call.
	 */
	private static Tsdk mInstance = null;
	private String mAppKey;
	/**
	 * ElvoVia user id from the last successful token result. It stays null until onTruthResult
	 * succeeds, so submitExtraData called before login sends a null suid.
	 */
	private String suid;

	private Tsdk(){}

	public static Tsdk getInstance(){
		if(mInstance==null){
			mInstance = new Tsdk();
		}
		return mInstance;
	}

	@Override
	public void init() {
		Log.i("nof","s init sdk");
		// Relays host activity lifecycle events to ElvoViaVSDK. onCreate is not relayed here;
		// ElvoVia's onCreate is called once, directly after init.
		NofSDK.getInstance().setActivityCallback(new ShActivityCallbackAdapter(){

			@Override
			public void onCreate(Bundle savedInstanceState){
				super.onCreate(savedInstanceState);
				Log.i("nof","s init onCreate");
			}

			@Override
			public void onResume(){
				super.onResume();
				ElvoViaVSDK.getInstance().onResume();
			}

			@Override
			public void onPause(){
				super.onPause();
				ElvoViaVSDK.getInstance().onPause();
			}

			@Override
			public void onStop(){
				super.onStop();
				ElvoViaVSDK.getInstance().onStop();
			}

			@Override
			public void onStart(){
				super.onStart();
				ElvoViaVSDK.getInstance().onStart();
			}

			@Override
			public void onDestroy(){
				super.onDestroy();
				ElvoViaVSDK.getInstance().onDestroy();
			}

			@Override
			public void onRestart(){
				super.onRestart();
				ElvoViaVSDK.getInstance().onRestart();
			}

			@Override
			public void onBackPressed(){
				super.onBackPressed();
				ElvoViaVSDK.getInstance().onBackPressed();
			}

			@Override
			public void onNewIntent(Intent intent){
				super.onNewIntent(intent);
				ElvoViaVSDK.getInstance().onNewIntent(intent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode, Intent data){
				super.onActivityResult(requestCode,resultCode,data);
				ElvoViaVSDK.getInstance().onActivityResult(requestCode,resultCode,data);
			}

			@Override
			public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults){
				super.onRequestPermissionsResult(requestCode,permissions,grantResults);
				ElvoViaVSDK.getInstance().onRequestPermissionsResult(requestCode,permissions,grantResults);
			}
		});

		// Registered before ElvoViaVSDK.init is called. Only the token result, the logout and code
		// results 1, 2 and 4 change NofSDK or base-class state. The quit, pay, key and
		// one-argument switch events are empty, and the rest only log.
		ElvoViaVSDK.getInstance().setOverallCall(new IElvoViaOverallCallInter() {
			@Override
			public void onAffirmQuit() {

			}

			@Override
			public void onCancelQuit() {

			}

			@Override
			public void onPayResult(ElvoViaChPayBean elvoViaChPayBean) {

			}

			@Override
			public void onTruthResult(ElvoViaLoginBean elvoViaLoginBean) {
				ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						// On success the order is: store suid, build the login JSON from suid and
						// token, pass it to NofSDK.onLoginResult, then call loginSucc. On failure
						// only a log line is written and NofSDK is not told.
						if(elvoViaLoginBean.isSuc()){
							//获取Token成功
							String token = elvoViaLoginBean.getToken();
							suid = elvoViaLoginBean.getSuid();
							String userName = elvoViaLoginBean.getUsername();
							LogUtils.getInstance().d("获取Token成功");
							LogUtils.getInstance().d("获取suid成功:"+suid);
							LogUtils.getInstance().d("获取username成功:"+userName);
							// With suid "1001" and token "abc", the string holds name "xiaoqi",
							// openid "1001" and access_token "abc", plus the device, agent and
							// site fields.
							String loginResult = getThirdLoginParam(suid,token);
							NofSDK.getInstance().onLoginResult(loginResult,"");
							loginSucc();
						}else {
							//失败
							LogUtils.getInstance().d("获取Token失败");
						}
					}
				});

			}

			@Override
			public void onLoginCallResult(String loginResult) {
				ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.getInstance().d("The sdk login result is : SDK 登录成功:"+loginResult);
					}
				});
			}

			@Override
			public void onSwitchoverAccount() {
				ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.getInstance().i("退出当前游戏界面，切换帐号成功");
					}
				});
			}

			@Override
			public void onSwitchoverAccount(String s) {

			}

			@Override
			public void onLogout() {
				ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.getInstance().i("个人中心退出帐号成功");
						// The SDK logs out as a game logout does and tells the game.
						NofSDK.getInstance().logout();
					}
				});
			}

			@Override
			public void onKeyDowns(int i, KeyEvent keyEvent) {

			}

			@Override
			public void onCallResult(int code, String info) {
				ElvoViaVSDK.getInstance().runOnMainThread(new Runnable() {
					@Override
					public void run() {
						LogUtils.getInstance().d("->>>: "+info);
						// Only codes 1, 2 and 4 call back into the base class, through initSucc,
						// initFail and loginSucc. Codes 5, 8, 23 and 24 are only logged, and any
						// other code falls to the default and does nothing.
						switch (code){
							case 1:// 初始化成功
								LogUtils.getInstance().d("result info:初始化成功 :"+info);
								initSucc();
								break;
							case 2: //初始化失败
								LogUtils.getInstance().d("result info:初始化失败:"+info);
								initFail();
								break;
							case 4:// 登录成功
								LogUtils.getInstance().d("result info:登录成功:"+info);
								loginSucc();
								break;
							case 5:// 登录失败
								LogUtils.getInstance().d("result info:登录失败:"+info);
								break;
							case 8://退出成功
								LogUtils.getInstance().d("result info:退出成功:"+info);
								break;
							case 23:
								LogUtils.getInstance().d("result info:分享成功:"+info);
								break;
							case 24:
								LogUtils.getInstance().d("result info:分享失败:"+info);
								break;
							default:
								break;
						}
					}
				});
			}
		});
		ElvoViaVSDK.getInstance().init(NofSDK.getInstance().getContext());
		ElvoViaVSDK.getInstance().onCreate();

		// The pay listener is set after init. Success, failure and caught exceptions are all only
		// logged, so this class passes no pay result to NofSDK.
		ElvoViaVSDK.getInstance().setGoPay(new IElvoViaPayStateByGone() {
			@Override
			public void getPayResultBySuc(ElvoViaPayParamsBean elvoViaPayParamsBean) {
				LogUtils.getInstance().d("----支付状态----支付成功");
			}

			@Override
			public void getPayResultByFailed(Object o) {
				LogUtils.getInstance().d("----支付状态----支付失败");
			}

			@Override
			public void getPayResultByErrCatch(Exception e) {
				LogUtils.getInstance().d("----支付状态----支付失败");
			}
		});
	}

	@Override
	public void exit() {
		Log.i("nof","exit sdk");
		// Hands the exit request to ElvoViaVUser. The quit callbacks onAffirmQuit and onCancelQuit
		// are empty, so nothing is reported back to NofSDK.
		ElvoViaVUser.getInstance().exit();
	}

	@Override
	public void getParams(NofSDKParams sdkParams) {
		// Reads the channel key stored under XIAOQI_APP_KEY in the NofSDK parameters into mAppKey.
		mAppKey = sdkParams.getString("XIAOQI_APP_KEY");
	}

	@Override
	public void login() {
		Log.i("nof","s login sdk");
		// Only starts the ElvoVia login. The outcome returns later through onTruthResult and
		// onCallResult.
		ElvoViaVUser.getInstance().login();
	}

	@Override
	public void logout() {
		Log.i("nof","s logout sdk");
		// Starts the ElvoVia logout. The onLogout callback, when ElvoVia fires it, is what calls
		// NofSDK.logout.
		ElvoViaVUser.getInstance().logout();
	}

	@Override
	public void pay(NofPayParams nofPayParams) {
		Log.i("nof","sdk pay");
		// Copies each NofSDK pay field into a new ElvoVia object. The order ID is set twice, as
		// extension and as OrderID. String concatenation turns the price into text, so an int
		// price of 6 becomes "6".
		ElvoViaPayParamsBean elvoViaPayParamsBean = new ElvoViaPayParamsBean();
		elvoViaPayParamsBean.setBuyNum(nofPayParams.getBuyNum());
		elvoViaPayParamsBean.setCoinNum(nofPayParams.getCoinNum());
		elvoViaPayParamsBean.setExtension(nofPayParams.getOrderID());
		elvoViaPayParamsBean.setPrice(nofPayParams.getPrice() + "");
		elvoViaPayParamsBean.setProductId(nofPayParams.getProductId());
		elvoViaPayParamsBean.setProductName(nofPayParams.getProductName());
		elvoViaPayParamsBean.setProductDesc(nofPayParams.getProductDesc());
		elvoViaPayParamsBean.setRoleId(nofPayParams.getRoleId());
		elvoViaPayParamsBean.setRoleLevel(nofPayParams.getRoleLevel());
		elvoViaPayParamsBean.setRoleName(nofPayParams.getRoleName());
		elvoViaPayParamsBean.setServerId(nofPayParams.getServerId());
		elvoViaPayParamsBean.setServerName(nofPayParams.getServerName());
		elvoViaPayParamsBean.setVip(nofPayParams.getVip());
		elvoViaPayParamsBean.setOrderID(nofPayParams.getOrderID());
		ElvoViaVPay.getInstance().pay(elvoViaPayParamsBean);
	}

	/**
	 * Only writes an error-level log entry. Nothing is forwarded to ElvoVia.
	 */
	public void startGameCenter(String s) {
		Log.e("nof","点击游戏商城startGameCenter");
	}

	public void submitExtraData(NofUserExtraData nofUserExtraData) {
		ElvoViaUserExtraBean elvoViaUserExtraBean = new ElvoViaUserExtraBean();
		// Each case sets the same number it matched, and the default does too, so any data type
		// passes through unchanged: 3 stays 3 and 7 stays 7.
		switch (nofUserExtraData.getDataType()) {
			case 1:
				elvoViaUserExtraBean.setDataType(1);
				break;
			case 2:
				elvoViaUserExtraBean.setDataType(2);
				break;
			case 3:
				elvoViaUserExtraBean.setDataType(3);
				break;
			case 4:
				elvoViaUserExtraBean.setDataType(4);
				break;
			case 5:
				elvoViaUserExtraBean.setDataType(5);
				break;
			default:
				elvoViaUserExtraBean.setDataType(nofUserExtraData.getDataType());
				break;
		}
		// Money arrives as text: "120" becomes 120. "12.5" or null throws NumberFormatException,
		// which is logged and leaves the money value unset, while the rest of the fields are still
		// filled.
		try {
			elvoViaUserExtraBean.setMoneyNum(Integer.parseInt(nofUserExtraData.getMoneyNum()));
		} catch (NumberFormatException e) {
			Log.e("nof"," bean.setMoneyNum(MoneyNum) NumberFormatException: "+e.getMessage());
		}
		elvoViaUserExtraBean.setSuid(this.suid);
		// The username comes from NofSDK's current user, not from ElvoVia. The role name fills
		// both RoleName and RoleGameName.
		elvoViaUserExtraBean.setUsername(NofSDK.getInstance().getUser().getUsername());
		elvoViaUserExtraBean.setServerID(nofUserExtraData.getServerID());
		elvoViaUserExtraBean.setServerName(nofUserExtraData.getServerName());
		elvoViaUserExtraBean.setRoleID(nofUserExtraData.getRoleID());
		elvoViaUserExtraBean.setRoleName(nofUserExtraData.getRoleName());
		elvoViaUserExtraBean.setRoleLevel(nofUserExtraData.getRoleLevel());
		elvoViaUserExtraBean.setRoleGameName(nofUserExtraData.getRoleName());
		elvoViaUserExtraBean.setGameName(CommonFunctionUtils.getAppName(NofSDK.getInstance().getContext()));
		// Creation and level-up times are sent as text through concatenation, so a create time of
		// 1234 becomes "1234".
		elvoViaUserExtraBean.setMroleCTime(nofUserExtraData.getRoleCreateTime() + "");
		elvoViaUserExtraBean.setRoleLevelMTime(nofUserExtraData.getRoleGradeUTime() + "");

		ElvoViaVUser.getInstance().submitExtraData(elvoViaUserExtraBean);
	}

	@Override
	protected String getThirdLoginParam(String uid, String token) {
		// The channel name is fixed to "xiaoqi". openid and access_token carry the ElvoVia suid
		// and token.
		JSONObject param = new JSONObject();
		// An exception part way through is printed, and the JSON built so far is returned. If the
		// device lookup threw, the string would hold only name, openid and access_token.
		try {
			param.put("name", "xiaoqi");
			param.put("openid", uid);
			param.put("access_token", token);
			param.put("uuid", Util.getDeviceParams(NofSDK.getInstance().getContext()));
			param.put("agent_id", CommonFunctionUtils.getAgentId(NofSDK.getInstance().getContext()));
			param.put("site_id", CommonFunctionUtils.getSiteId(NofSDK.getInstance().getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return param.toString();
	}

	@Override
	protected void agreementAccept(Activity activity, NofChannelAgreementListener nofChannelAgreementListener) {

	}
}
