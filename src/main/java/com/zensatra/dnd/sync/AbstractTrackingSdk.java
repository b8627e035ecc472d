/*
 * Base for analytics back ends that receive events as a numeric type code plus one pipe-separated
 * parameter string. callFun hands each request to runFunByType, which maps the Common TRACK_*
 * codes to the abstract hooks each back end fills in. When the shared activity is set, this runs
 * on its UI thread; unknown codes are ignored. The activity and context are static, so every
 * subclass instance shares them, and setContext must run before initOnStart or any hook that
 * touches the activity. Subclasses split parameters with format and guard field counts with check.
 */
package com.zensatra.dnd.sync;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public abstract class AbstractTrackingSdk {
    public static Context context = null;
    public static Activity activity = null;
    public static final boolean OPEN_SDK = true;
    public static final String SPLIT_CHAR = "[|]";

    /**
     * The argument must be an Activity: the cast throws ClassCastException for any other context,
     * after context has already been stored. Passing null clears both fields, which makes callFun
     * run hooks on the caller's thread.
     */
    public static void setContext(Context context) {
        AbstractTrackingSdk.context = context;
        AbstractTrackingSdk.activity = (Activity) AbstractTrackingSdk.context;
    }

    protected void log(String log) {
        Log.i("LOG_TRACK", log);
    }

    protected void dlog(String log) {
        // Prints only while the global debug flag in Common is on.
        if (Common.getDebug()) {
            log(log);
        }
    }

    public String getString(int resId) {
        // Needs setContext first; with activity null this throws NullPointerException.
        return AbstractTrackingSdk.activity.getString(resId);
    }

    public abstract void init(String params);

    public void logFbTrackEvent(String data) {}

    public abstract void initOnStart();

    public void callFun(final int type, final String params) {
        try {
            // With an activity, the hook runs on its UI thread and is queued when called from
            // another thread, so callFun may return before the hook has run. Without an activity
            // it runs synchronously here.
            if (activity != null) {
                AbstractTrackingSdk.activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        runFunByType(type, params);
                    }

                });
            } else {
                runFunByType(type, params);
            }
        } catch (Exception e) {
            // Catches only failures while scheduling; errors thrown inside a hook are handled by
            // the per-case catch blocks in runFunByType.
            e.printStackTrace();
        }

    }

    public abstract void logOnActivityResume(String params);

    public abstract void logOnActivityPause(String params);

    public abstract void logLogin(String params);

    public abstract void logLevel(String params);

    public abstract void logPurchase(String params);

    public abstract void logEventCustom(String params);

    public abstract void logOnActivityStart(String params);

    public abstract void logOnActivityStop(String params);

    public abstract void logEventMission(String params);

    public abstract void logEventGainDiamond(String params);

    public void runFunByType(int type, String params) {
        // Codes not listed, including the SDK_* and BASIC_* ones, fall through without any call.
        // Each hook runs in its own try, so a parse error in one back end is printed and swallowed
        // rather than thrown to the caller; for example, a malformed number field raises
        // NumberFormatException.
        switch (type) {
            case Common.TRACK_ACTIVITY_RESUME: {
                try {
                    this.logOnActivityResume(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_ACTIVITY_PAUSE: {
                try {
                    this.logOnActivityPause(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_LOGIN: {
                try {
                    this.logLogin(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_LEVEL: {
                try {
                    this.logLevel(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_PURCHACE: {
                try {
                    this.logPurchase(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_EVENT_CUSTOM: {
                try {
                    this.logEventCustom(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_EVENT_MISSION: {
                try {
                    this.logEventMission(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_EVENT_GAIN_DIAMOND: {
                try {
                    this.logEventGainDiamond(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_ACTIVITY_ONSTART: {
                try {
                    this.logOnActivityStart(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
            case Common.TRACK_ACTIVITY_ONSTOP: {
                try {
                    this.logOnActivityStop(params);
                } catch (Exception e) {
                    System.out.println("error  tracking sdk");
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    public String[] format(String params) {
        // The regex [|] matches a literal pipe. String.split drops trailing empty fields, so
        // "a|b||" yields two elements, and a null string throws NullPointerException.
        return params.split(SPLIT_CHAR);
    }

    public boolean check(String[] splitStr, int len) {
        // True when the array has at least len entries; hooks use it to skip events with too few
        // fields instead of indexing out of bounds.
        return splitStr != null && splitStr.length >= len;
    }
}
