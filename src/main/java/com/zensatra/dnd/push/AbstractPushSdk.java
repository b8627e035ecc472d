/*
 * Base class for push-notification SDK adapters. Subclasses implement the abstract operations, and
 * callers reach five of them through callFun with an operation code; init is not reached this way.
 * setContext keeps the context and also casts it to Activity. callFun then posts to that
 * activity's UI thread, or runs directly on the caller's thread when no activity is set.
 * runFunByType maps the code to one abstract method.
 */
package com.zensatra.dnd.push;

import android.app.Activity;
import android.content.Context;

import com.zensatra.dnd.sync.Common;

public abstract class AbstractPushSdk {

	protected Context context = null;
	protected Activity activity = null;
	
	/**
	 * 设置当前上下文
	 * 
	 * @param ctx
	 */
	public void setContext(Context ctx) {
		this.context = ctx;
		// The cast throws ClassCastException when ctx is not an Activity, such as an application
		// context. In that case context is already set but activity stays unchanged.
		this.activity = (Activity) this.context;
	}
	/**
	 * 初始化,各个sdk需根据需求去实现
	 */
	public abstract void init();
	/**
	 * 绑定用户接口
	 * @param params json格式数据
	 * @throws Exception
	 */
	public abstract void bindPlayer(String params) throws Exception;
	/**
	 * 清除扩展数据,如果有
	 * @throws Exception
	 */
	public abstract void cleanExPushData(String params) throws Exception;
	/**
	 * 添加自定义推送,json格式
	 * @param params 需要子类特定解析
	 * @throws Exception
	 */
	public abstract void addClientPush(String params) throws Exception;
	/**
	 * 清除自定义推送,json格式
	 * @param params 需要子类特定解析
	 * @throws Exception
	 */
	public abstract void removeClientPush(String params) throws Exception;
	/**
	 * 获取扩展数据,如果有
	 * @throws Exception
	 */
	public abstract void getExPushData(String params) throws Exception;
	
	/**
	 * 调用相关方法
	 * 
	 * @param funType
	 *            操作类型
	 * @param param
	 *            扩展参数,可空值
	 */
	public void callFun(final int funType, final String param) {
		// When an activity is set, callFun returns before the operation runs because the work is
		// posted. With no activity, the operation runs synchronously.
		if (activity != null) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					runFunByType(funType,param);
				}
			});
		} else {
			runFunByType(funType,param);
		}
	}
	private void runFunByType(int funType,String param) {
		try {
			// Unknown codes fall to default and do nothing. Any exception from a subclass is
			// printed and swallowed, so callers never see failures.
			switch (funType) {
			case Common.PUSH_BIND_PLAYER:
				bindPlayer(param);
				break;
			case Common.PUSH_GET_EX_DATA:
				getExPushData(param);
				break;
			case Common.PUSH_CLEAN_EX_DATA:
				cleanExPushData(param);
				break;
			case Common.PUSH_CLIENT_ADD:
				addClientPush(param);
				break;
			case Common.PUSH_REMOVE:
				removeClientPush(param);
				break;
			default:
				break;
			}
			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
