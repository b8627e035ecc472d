/*
 * Opens a WebView page for a login, logout or account-bind flow and hands the page's JSON reply
 * back to the caller as an activity result. The six static starters put a game code, a services ID
 * and an action type into the intent, then start this activity for a result from an Activity or a
 * Fragment. onCreate picks the endpoint from the action type and builds a query string from the
 * code name, services ID, device model and installation ID. It then enables JavaScript and exposes
 * the inner interface under the name Android before loading. The page calls returnJsonResult to
 * set RESULT_OK with the JSON under RETURN_RESULT_KEY and close the activity.
 */
package com.lanrotra.jollityauth;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garsalix.bbs.R;

import java.net.URLEncoder;

/**
 * onCreate must read extras with the same keys the starters write; RETURN_RESULT_KEY is public so
 * callers can read the reply in onActivityResult.
 */
public class GarsalixAuthActivity extends Activity {
	private static final String TAG = "GarsalixAuthActivity";
	
	private static final String PHONE_MODEL_KEY = "Phone_Model";
	private static final String APP_UUID_KEY = "App_UUID";
	public static final String RETURN_RESULT_KEY = "result";
	private static final String CODE_NAME_KEY = "CodeName";
	private static final String SERVICES_ID_KEY = "ServicesID";
	
	private static final String AUTH_ACTION_TYPE_KEY = "AUTH_ACTION_TYPE_KEY";	
	/**
	 * onCreate treats any action type other than TYPE_LOGOUT or TYPE_BIND as login, including a
	 * missing extra, which reads as 0.
	 */
	private static final int TYPE_LOGIN = 0;
	private static final int TYPE_LOGOUT = 1;
	private static final int TYPE_BIND = 2;
	
	/**
	 * The Activity and Fragment overloads differ only in where the result is delivered: the
	 * Fragment versions send it to that fragment's onActivityResult, with the same requestCode.
	 */
	public static void startLogin(Activity activity, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(activity, GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_LOGIN);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startLogin(Fragment fragment, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_LOGIN);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	public static void startLogout(Activity activity, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(activity, GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_LOGOUT);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startLogout(Fragment fragment, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_LOGOUT);
		fragment.startActivityForResult(intent, requestCode);
	}

	public static void startBindAccount(Activity activity, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(activity, GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_BIND);
		activity.startActivityForResult(intent, requestCode);
	}
	
	public static void startBindAccount(Fragment fragment, String gameCode, int servicesID, int requestCode) {
		Intent intent = new Intent(fragment.getActivity(), GarsalixAuthActivity.class);
		intent.putExtra(CODE_NAME_KEY, gameCode);
		intent.putExtra(SERVICES_ID_KEY, servicesID);
		intent.putExtra(AUTH_ACTION_TYPE_KEY, TYPE_BIND);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * With no extras at all, the defaults stand: an empty code name, services ID 0 and the login
	 * endpoint.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "OnCreate");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		Log.d(TAG, "setContentView");

		String domain = "";
		String codeName = "";
		int servicesID = 0;
		int authType = 0;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// getString yields null for an absent key; TextUtils.isEmpty below treats null like
			// empty, so the code name is then left out of the URL.
			codeName = bundle.getString(CODE_NAME_KEY);
			servicesID = bundle.getInt(SERVICES_ID_KEY);	
			authType = bundle.getInt(AUTH_ACTION_TYPE_KEY);	
		}
		
		WebView webview = findViewById(R.id.web_view);		
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing links
        // to another app.
        webview.setWebViewClient(new WebViewClient());    
        
        // TYPE_LOGOUT and TYPE_BIND get their own paths; everything else goes to call_api.
        if(authType == TYPE_LOGOUT) {
	        domain = "https://gateway.auth-service.example/gatewayservice/call_logout";
        }
        else if(authType == TYPE_BIND) {
        	domain = "https://gateway.auth-service.example/gatewayservice/call_bind";
        }
        else {
	        domain = "https://gateway.auth-service.example/gatewayservice/call_api";
        }
        
        String phoneModel = DeviceModelData.getDeviceName();
		Log.d(TAG, "String phoneModel = DeviceModelData.getDeviceName();");
        String appUUID = InstallationData.getInstallationId(this);
		Log.d(TAG, "String uuid = InstallationData.getInstallationId(this);");

		// Example: code name "ab" and services ID 5 give
		// domain?CodeName=ab&ServicesID=5&Phone_Model=...&App_UUID=...; with an empty code name
		// the query starts ?ServicesID=5 instead.
		String requestUrl = domain;
		if(!TextUtils.isEmpty(codeName))
			requestUrl += "?" + CODE_NAME_KEY + "=" + URLEncoder.encode(codeName);
			
		// the query string starts here when no code name was added
		requestUrl += (requestUrl.contains("?") ? "&" : "?") + SERVICES_ID_KEY + "=" + String.valueOf(servicesID);

		// These two can start with & unconditionally, because the services ID step always leaves a
		// ? in the URL.
		requestUrl += "&" + PHONE_MODEL_KEY + "=" + URLEncoder.encode(phoneModel);
		requestUrl += "&" + APP_UUID_KEY + "=" + URLEncoder.encode(appUUID);

		WebSettings webSettings = webview.getSettings();
		// JavaScript must be on before loading so the page can call the interface registered next
		// under the name Android.
		webSettings.setJavaScriptEnabled(true);
		Log.d(TAG, "webView.getSettings().setJavaScriptEnabled(true);");
		webview.addJavascriptInterface(new WebViewJavaScriptInterface(this), "Android");
		Log.d(TAG,"webView.addJavascriptInterface(new WebViewJavaScriptInterface(this), \"Android\");");
		// Loading comes last, after the client, settings and interface are all in place.
		webview.loadUrl(requestUrl);
		Log.d(TAG,"webView.loadUrl(url);");
	}	

	public class WebViewJavaScriptInterface {

		private Context context;

		/**
		 * Instantiate the interface and set the context.
		 */
		public WebViewJavaScriptInterface(Context context) {
			this.context = context;
		}

		/**
		 * The JSON string is passed through unparsed; setResult must come before finish so the
		 * caller receives RESULT_OK together with it.
		 */
		@JavascriptInterface
		public void returnJsonResult(final String jsonResult) {
			Log.d(TAG, "returnJsonResult");
			Log.i("DND2_SDK", "GarsalixAuthActivity returnJsonResult");
			final Intent data = new Intent();
			data.putExtra(RETURN_RESULT_KEY, jsonResult);
			setResult(RESULT_OK, data);
			Log.d(TAG,"returnJsonResult finish()");
			finish();
		}
		
		/**
		 * Builds the dialog with the context given at construction, which onCreate passes as the
		 * activity itself.
		 */
		@JavascriptInterface
		public void showMessage(String title, String message) {
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(title).setMessage(message).show();
		}
	}
}
