/*
 * Part of the TalkingData stand-in (see TalkingDataGA): the player's account, whose changes are
 * written to the log.
 */
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Each setter only logs, prefixed by the id from setAccount; no value is stored or sent.
 */
public class TDGAAccount {

    public enum AccountType { REGISTERED }

    private final String accountId;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static TDGAAccount setAccount(String accountId) {
        Log.i(TalkingDataGA.TAG, "setAccount " + accountId);
        return new TDGAAccount(accountId);
    }

    public void setGameServer(String gameServer) {
        Log.i(TalkingDataGA.TAG, accountId + " setGameServer " + gameServer);
    }

    public void setAccountName(String accountName) {
        Log.i(TalkingDataGA.TAG, accountId + " setAccountName " + accountName);
    }

    public void setLevel(int level) {
        Log.i(TalkingDataGA.TAG, accountId + " setLevel " + level);
    }

    public void setAccountType(AccountType type) {
        Log.i(TalkingDataGA.TAG, accountId + " setAccountType " + type);
    }
}
