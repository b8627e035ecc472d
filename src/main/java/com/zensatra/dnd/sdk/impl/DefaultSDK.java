/*
 * Gives an empty body to every abstract hook of AbstractSdk, so any type code dispatched through
 * callFun does nothing. It also overrides getAreaCode with an empty body, replacing the base
 * locale parsing. The inherited helpers, such as setContext, format, check, setAreaCodeToGame,
 * callFun and showToast, keep their base behaviour. Can serve as a template for a new adapter.
 */
package com.zensatra.dnd.sdk.impl;

import android.content.Intent;

import com.zensatra.dnd.sdk.AbstractSdk;

/**
 * 默认空实现
 * 
 */
public class DefaultSDK extends AbstractSdk {
	
	@Override
	public void init() {
		
	}

	@Override
	public void doLogin(final String params) {
		
	}

	@Override
	public void showUserCenter(final String params) {
		
	}

	@Override
	public void showWidget(final String params) {
		
	}

	@Override
	public void hideWidget(final String params) {
		
	}

	@Override
	public void doLogout(final String params) {
		
	}

	@Override
	public void doPayment(final String params) {
		
	}

	@Override
	public void selectServer(final String params) {
		
	}

	@Override
	public void share(final String params) {
		
	}

	@Override
	public void giftCode(final String params) {
		
	}

	@Override
	public void activityOnPause(final String params) {
		
	}

	@Override
	public void activityOnResume(final String params) {
		
	}

	@Override
	public void activityOnStop(final String params) {
		
	}

	@Override
	public void exitGame(final String params) {
		
	}

	@Override
	public void activityOnDestory(final String params) {
		
	}

	@Override
	public void downloadSuccess(final String params) {
		
	}

	@Override
	public void downloadFail(final String params) {
		
	}

	@Override
	public void activityOnRestart(final String params) {
		
	}

	@Override
	public void activityOnStart(final String params) {
		
	}
	
	@Override
	public void findPrice(final String params) {
		
	}

	/**
	 * Overrides a concrete base method, so type SDK_AREA_CODE does no locale work here.
	 */
	@Override
	public void getAreaCode(final String params) {
		
	}

	@Override
	public void payOk(final String params) {
		
	}

	@Override
	public void palyerUpgrade(final String params) {
		
	}

	/**
	 * The request and result codes are ignored.
	 */
	@Override
	public void activityOnResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	@Override
	public void bindAccount(final String params) {
		
	}

	@Override
	public void inviteFriends(final String params) {
		
	}

	@Override
	public void trackEvent(final String params) {
		
	}

	@Override
	public void shareLink(final String params) {
		
	}

	@Override
	public void sharePic(final String params) {
		
	}

    @Override
    public void onSdkBtnClick(final String html) {
	
	}
	
}
