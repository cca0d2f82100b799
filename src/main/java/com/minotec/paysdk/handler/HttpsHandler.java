/*
 * Runs HTTP requests on new background threads and delivers each outcome back through this
 * Handler's message queue. getHttpsResponse sends a GET with URL-encoded content appended to the
 * URL, and postHttp sends a multipart POST. Both first store the context in ctx and stop if
 * checkNet finds no network. Each worker posts a start message, then one of success, failure or
 * error, and handleMessage routes them by what to overridable hooks such as onHttpSuccess. GET
 * replies that parse save their Set-Cookie values to one SharedPreferences entry, which each GET
 * sends back as its Cookie header.
 */
package com.minotec.paysdk.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.minotec.fullsdk.net.HttpClientHelper;
import com.minotec.paysdk.bean.ApiPayment;
import com.minotec.paysdk.dao.BaseResponseParams;
import com.google.gson.Gson;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;

/**
 * Https安全认证 <br>
 * REQUEST_DEFAULT = 0; 默认 <br>
 * REQUEST_GET_MSG = 1; 获取消息列表 <br>
 * REQUEST_REGISTER = 2;
 */
public class HttpsHandler extends Handler {
	public static final String TAG = HttpsHandler.class.getSimpleName();

	/**
	 * Reassigned by every saveCookie; getCookie reads the preferences directly instead.
	 */
	private SharedPreferences cookiePreferences;

	/** 默认 */
	public static final int REQUEST_DEFAULT = 0;
	/** 获取消息列表 */
	public static final int REQUEST_GET_MSG = REQUEST_DEFAULT + 1;
	/**  */
	public static final int REQUEST_REGISTER = REQUEST_DEFAULT + 2;

	/**
	 * Message what codes are success 0, start 1, error 2 and failure 3. Several codes share
	 * values: start equals REQUEST_GET_MSG, NOTLOGIN equals RESPONSE_RECEIVE_TIMEOUT, and NETERROR
	 * equals RESPONSE_LOGINOUT. handleMessage accepts only 0, 1, 2, 3 and 6.
	 */
	public static final int RESPONSE_START = REQUEST_DEFAULT + 1;
	public static final int RESPONSE_SUCCESS = REQUEST_DEFAULT + 0;
	public static final int RESPONSE_ERROR = REQUEST_DEFAULT + 2;
	public static final int RESPONSE_FAILURE = REQUEST_DEFAULT + 3;
	/** 连接超时 */
	public static final int RESPONSE_CONNECT_TIMEOUT = REQUEST_DEFAULT + 4;
	/** 响应超时 */
	public static final int RESPONSE_RECEIVE_TIMEOUT = REQUEST_DEFAULT + 5;
	/** 网络错误 */
	public static final int NETERROR = 6;
	/** 退出登录 */
	public static final int RESPONSE_LOGINOUT = 6;
	/** 未登录 */
	public static final int NOTLOGIN = 5;
	
	/**
	 * Set at the start of every request call, then read later by checkNet, the toasts and the
	 * cookie methods, including from worker threads. A newer request replaces it for any request
	 * still running.
	 */
	protected Context ctx;

	/**
	 * Set only by getHttpsResponse when keepThread is true.
	 */
	private Thread thread;

	/**
	 * Runs on this Handler's Looper thread. what 6 goes to onHttpSessionTimeOut. A what of 4, 5 or
	 * any other value throws IllegalArgumentException, though the runnables never send those.
	 */
	@Override
	public void handleMessage(Message msg) {
		// Every message the runnables send sets obj, with start messages using an empty string, so
		// this print finds a non-null obj for them.
		System.out.println("aaaa"+msg.obj.toString());
		switch (msg.what) {
		case RESPONSE_SUCCESS:
			onHttpSuccess(msg);
			break;
		case RESPONSE_START:
			onHttpStart(msg);
			break;
		case RESPONSE_ERROR:
			onHttpError(msg);
			break;
		case RESPONSE_FAILURE:
			onHttpFailure(msg);
			break;
		case RESPONSE_LOGINOUT:
			onHttpSessionTimeOut(msg);
			break;
		default:
			throw new IllegalArgumentException("网络通信错误");
		}
	}

	/**
	 * Called when an request is started successfully and is in process.
	 * <p>
	 * 用于加载进度条
	 * </p>
	 * 
	 * @param msg
	 *            object:string; arg1:tag
	 */
	public void onHttpStart(Message msg) {

	}

	/**
	 * Runs on the thread that starts the request. When offline it shows an AlertDialog on ctx and
	 * returns false. The settings button opens system settings, then casts ctx to Activity to
	 * finish it, so ctx must be an Activity.
	 */
	private boolean checkNet() {
		boolean flag = isConnect(ctx);
		if (!flag) {
			AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
			builder.setMessage("亲，没有网络哦");
			builder.setTitle("温馨提示");
			builder.setPositiveButton("设置",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(
									"android.settings.SETTINGS");
							ctx.startActivity(intent);
							((Activity) ctx).finish();
						}
					});
			builder.setNegativeButton(
					ctx.getResources().getString(android.R.string.cancel),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}
		return flag;
	}

	/**
	 * Gives true only when an active network exists, reports connected and is in state CONNECTED.
	 * A null service, no network or any exception gives false.
	 */
	private boolean isConnect(Context context) {
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected()) {
					// 判断当前网络是否已经连接
					if (info.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			Log.v("error", e.toString());
		}
		return false;
	}

	/**
	 * 请求失败
	 * 
	 * @param msg
	 *            object:string; arg1:tag
	 */
	public void onHttpFailure(Message msg) {
		// A null msg gets the generic toast. Otherwise obj is read as an ApiPayment and its rspMsg
		// is shown; a null obj parses to null and shows an empty toast.
		if (msg == null) {
			Toast.makeText(ctx, "网络通信错误", Toast.LENGTH_SHORT).show();
		}
		if (msg != null) {
			Gson gson = new Gson();
			String rspMsg = msg.obj != null ? msg.obj.toString() : null;
			ApiPayment response = gson.fromJson(rspMsg, ApiPayment.class);
			Toast.makeText(ctx,response!=null ? response.getRspMsg() : "", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 网络通信错误
	 * 
	 * @param msg
	 *            object:string; arg1:tag
	 */
	public void onHttpError(Message msg) {
	}

	/**
	 * OK
	 * 
	 * @param msg
	 *            object:string; arg1:tag
	 */
	public void onHttpSuccess(Message msg) {

	}

	/**
	 * session超时
	 * 
	 * @param msg
	 */
	public void onHttpSessionTimeOut(Message msg) {
		if (msg != null) {
			Gson gson = new Gson();
			String respMsg = msg.obj != null ? msg.obj.toString() : null;
			BaseResponseParams bp = gson.fromJson(respMsg,
					BaseResponseParams.class);
		}

	}

	/**
	 * get请求
	 */
	public void getHttpsResponse(Context ctx, String url, String content) {
		// ctx is set before checkNet because the check and its dialog use it. content is UTF-8
		// URL-encoded and appended as is, so url must already end with its query key: content "a
		// b&c" becomes "a+b%26c". Messages carry arg1 0, and the method returns before the request
		// completes.
		this.ctx = ctx;
		if (checkNet() == false) {
			return;
		}
		try {
			content = URLEncoder.encode(content, "utf-8");
			new Thread(new RequestRunnable(url + content)).start();
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch is not expected
			// to run.
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "UnsupportedEncodingException", e);
			}
		}
	}

	/**
	 * When keepThread is true, the request is tagged REQUEST_DEFAULT and its thread is kept in the field.
	 * When false, it is tagged RESPONSE_START (1), and that tag is copied into arg1 of each
	 * message.
	 */
	public void getHttpsResponse(Context ctx, String url, String content,
			Boolean keepThread) {
		this.ctx = ctx;
		if (checkNet() == false) {
			return;
		}
		try {
			content = URLEncoder.encode(content, "utf-8");
			// keepThread is unboxed here, so a null value throws NullPointerException, which the
			// catch below does not handle.
			if (keepThread) {
				thread = new Thread(new RequestRunnable(url + content,
						REQUEST_DEFAULT));
				thread.start();
			} else {
				new Thread(new RequestRunnable(url + content, RESPONSE_START))
						.start();
			}
		} catch (UnsupportedEncodingException e) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "UnsupportedEncodingException", e);
			}
		}
	}
	
	/**
	 * The URL-encoded content, not the raw text, becomes the reqJson form part. Files are optional
	 * and are sent only if they exist.
	 */
	public void postHttp(Context context,String url, String content,File file1,File file2,File file3) {
		this.ctx = context;
		if (checkNet() == false) {
			return;
		}
		try {
			content = URLEncoder.encode(content, "utf-8");
			new Thread(new PostHttpRunnable(url, content,file1,file2,file3)).start();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	private class MyHostnameVerifier implements HostnameVerifier {
		// 保留系统默认的主机名校验
		private final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

		public boolean verify(String hostName, SSLSession session) {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG,
						"hostName:" + hostName + "; \nSSLSession: "
								+ session.getPeerHost() + ":"
								+ session.getPeerPort());
			}
			return defaultVerifier.verify(hostName, session);
		}
	}

	private class MyTrustManager implements X509TrustManager {
		// 使用系统默认的证书校验
		private final X509TrustManager defaultTrustManager;

		MyTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			defaultTrustManager = (X509TrustManager) tmf.getTrustManagers()[0];
		}

		public void checkClientTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType)
				throws CertificateException {
			defaultTrustManager.checkServerTrusted(chain, authType);
		}

		public X509Certificate[] getAcceptedIssuers() {
			return defaultTrustManager.getAcceptedIssuers();
		}

	}

	/**
	 * Performs one GET on a worker thread and reports it to the enclosing handler. arg1 is the tag
	 * echoed in start, failure and success messages.
	 */
	private class RequestRunnable implements Runnable {

		private String url;

		private int arg1 = REQUEST_DEFAULT;

		public RequestRunnable(String url) {
			this.url = url;
		}

		public RequestRunnable(String url, int tag) {
			this.url = url;
			arg1 = tag;
		}

		private HttpsURLConnection initHttps(String url) throws NoSuchAlgorithmException, KeyManagementException,
				KeyStoreException, IOException {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, new TrustManager[] { new MyTrustManager() },
					new java.security.SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
			HttpsURLConnection
					.setDefaultHostnameVerifier(new MyHostnameVerifier());
			return (HttpsURLConnection) new URL(url).openConnection();
		}
		/**
		 * openConnection picks the class from the URL scheme, so an https URL yields an
		 * HttpsURLConnection with the process-wide default TLS settings.
		 */
		private HttpURLConnection initHttp(String url) throws NoSuchAlgorithmException, KeyManagementException,
				IOException {
			return (HttpURLConnection) new URL(url).openConnection();
		}

		/**
		 * getCookie already returns an empty string when nothing is saved, and the check makes the
		 * result non-null in any case. Only one stored cookie string is ever sent.
		 */
		private String getLocalCookies() {
			String cookies = getCookie();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		/**
		 * Each Set-Cookie value overwrites the same preference key, so only the last survives:
		 * headers "a=1" then "b=2" leave "b=2".
		 */
		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			List<String> setCookies = headerFields.get("Set-Cookie");
			if (setCookies != null && setCookies.size() > 0) {
				for (String cookies : setCookies) {
					saveCookie(cookies);
				}
			}
		}

		@Override
		public void run() {
			// The start message is sent before any network work so the UI hook can react first;
			// sendMessage queues it for the handler's thread.
			Message msg = obtainMessage(RESPONSE_START);
			msg.arg1 = this.arg1;
			msg.obj = "";
			HttpsHandler.this.sendMessage(msg);

			HttpURLConnection conn = null;
			try {
				conn = initHttp(url);
				String cookies = getLocalCookies();
				conn.setRequestProperty("Cookie", cookies);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("GET");
				// A connect, or a read that waits past 60 seconds, throws and is reported through
				// the catch as what 2 with the network error text.
				conn.setConnectTimeout(60000);
				conn.setReadTimeout(60000);
				conn.connect();
				int responseCode = conn.getResponseCode();
				// Body lines are joined without line breaks. An empty body parses to null and is
				// sent as what 2 with a network error text and no arg1. Cookies are saved only after the body
				// parses.
				if (responseCode == 200) {
					// No charset is given, so the platform default charset decodes the body.
					BufferedReader br = new BufferedReader(
							new InputStreamReader(conn.getInputStream()));
					String respMsg = null;
					StringBuilder sb = new StringBuilder();
					while ((respMsg = br.readLine()) != null) {
						sb.append(respMsg);
					}
					Gson gson = new Gson();
					// Parsing into Object only checks that the body is JSON. Malformed JSON throws
					// JsonSyntaxException and ends in the catch as what 2.
					Object response = gson.fromJson(sb.toString(),
							Object.class);
					if (response == null) {
						msg = HttpsHandler.this
								.obtainMessage(RESPONSE_ERROR);
						msg.obj = "网络通信错误";
						HttpsHandler.this.sendMessage(msg);
						return;
					}
					setLocalCookies(conn);
					// isSuccess parses the body again as ApiPayment. If getRspCode returns null,
					// the equals call throws and the catch reports what 2.
					if (!isSuccess(sb.toString())) {
						msg = HttpsHandler.this
						.obtainMessage(RESPONSE_FAILURE);
						msg.arg1 = this.arg1; // 失败
						msg.obj = sb.toString();
						HttpsHandler.this.sendMessage(msg);
						return;
					}else{
					msg = HttpsHandler.this.obtainMessage(RESPONSE_SUCCESS);
					msg.arg1 = this.arg1; // 成功
					msg.obj = sb.toString();
					HttpsHandler.this.sendMessage(msg);
					return;
					}
					
				} else {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "responseCode" + responseCode);
					}
					// Error messages come from obtainMessage(what) alone, so arg1 stays 0 whatever
					// tag this runnable holds.
					msg = HttpsHandler.this.obtainMessage(RESPONSE_ERROR);
					msg.obj = "系统维护中, 请稍后重试";
					HttpsHandler.this.sendMessage(msg);
				}
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				msg = HttpsHandler.this.obtainMessage(RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				HttpsHandler.this.sendMessage(msg);
			}
		}
	}
	/**
	 * Whether a reply body counts as success: the gateway's rspCode "0000".
	 */
	protected boolean isSuccess(String body) {
		// Protected so a subclass can change what counts as success. Both runnables call it on
		// their worker threads.
		return new Gson().fromJson(body, ApiPayment.class).getRspCode().equals("0000");
	}

	/**
	 * Uses ctx from the latest request, so a request call must come first. All instances share one
	 * preference file and key, so cookies from any handler replace each other. commit writes
	 * synchronously on the worker thread.
	 */
	public void saveCookie(String cookie){
		cookiePreferences = ctx.getSharedPreferences("http",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = cookiePreferences.edit();
		editor.putString("cookei", cookie);
		editor.commit();
	}
	/**
	 * Returns an empty string when no cookie has been saved; the key must stay the same as in
	 * saveCookie.
	 */
	public String getCookie(){
		SharedPreferences sp = ctx.getSharedPreferences("http",Context.MODE_PRIVATE);
		return sp.getString("cookei", "");
	}
	
	/**
	 * As in the GET path, a 200 counts as success only when isSuccess accepts the body, else it
	 * sends what 3 with the body. A non-200 status sends what 2 with the GET path's maintenance text.
	 */
	private class PostHttpRunnable implements Runnable {
		private String url = null;
		private int arg1 = REQUEST_DEFAULT;
		private String arg2 = null;
		private File file1 = null;
		private File file2 = null;
		private File file3 = null;
	
		public PostHttpRunnable() {
			
		}
		public PostHttpRunnable(String url, String arg2,File file1,File file2,File file3) {
			this.url = url;
			this.arg2 = arg2;
			this.file1 = file1;
			this.file2 = file2;
			this.file3 = file3;
		}
		
		private String getLocalCookies() {
			String cookies = getCookie();
			if (cookies == null) {
				cookies = "";
			}
			return cookies;
		}

		private void setLocalCookies(HttpURLConnection conn) {
			Map<String, List<String>> headerFields = conn.getHeaderFields();
			List<String> setCookies = headerFields.get("Set-Cookie");
			if (setCookies != null && setCookies.size() > 0) {
				for (String cookies : setCookies) {
					saveCookie(cookies);
				}
			}
		}
		
		@Override
		public void run() {
			Message msg = obtainMessage(RESPONSE_START);
			// No constructor sets arg1, so every POST message that copies it carries
			// REQUEST_DEFAULT, which is 0.
			msg.arg1 = this.arg1;
			msg.obj = "";
			HttpsHandler.this.sendMessage(msg);
			
			try {
				HttpPost post = new HttpPost(url);
				HttpClient client = HttpClientHelper.getHttpClient();
				MultipartEntity mEntity = new MultipartEntity();
				mEntity.addPart("reqJson", new StringBody(arg2));  
				// Each picture part keeps its own index, so with only file2 present the request
				// holds reqJson and picture_1 and no picture_0.
				if(file1!=null&&file1.exists()){
					mEntity.addPart("picture_0", new FileBody(file1));
				}
				if(file2!=null&&file2.exists()){
					mEntity.addPart("picture_1", new FileBody(file2));
				}
				if(file3!=null&&file3.exists()){
					mEntity.addPart("picture_2", new FileBody(file3));
				}
				post.setEntity(mEntity);                             
				// execute blocks this worker thread until the response arrives.
				HttpResponse response = client.execute(post);
                int stateCode = response.getStatusLine().getStatusCode(); 
                StringBuilder sb = new StringBuilder(); 
                if (stateCode == 200) {  
                     HttpEntity result = response.getEntity(); 
                         // A null entity leaves the body empty, which isSuccess cannot parse, so
                         // it is reported through the catch.
                         if (result != null) { 
                             InputStream is = result.getContent();  
                             // Lines are joined without separators and decoded with the platform
                             // default charset.
                             BufferedReader br = new BufferedReader(new InputStreamReader(is));  
                                 String tempLine = null;  
                         while ((tempLine = br.readLine()) != null) {  
                             sb.append(tempLine);  
                          }  
                          } 
                         msg = HttpsHandler.this.obtainMessage(isSuccess(sb.toString()) ? RESPONSE_SUCCESS : RESPONSE_FAILURE);
         				 msg.arg1 = this.arg1; // 成功或失败
         				 msg.obj = sb.toString();
         				 HttpsHandler.this.sendMessage(msg);
                } else {
                	msg = HttpsHandler.this.obtainMessage(RESPONSE_ERROR);
                	msg.obj = "系统维护中, 请稍后重试";
                	HttpsHandler.this.sendMessage(msg);
                }
              // abort ends the request after its result has been read and sent.
              post.abort();   
			} catch (Exception e) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "NetworkErrorException", e);
				}
				// Any exception reaches here, including one thrown by isSuccess. As in the GET
				// path, arg1 is left at 0.
				msg = HttpsHandler.this.obtainMessage(RESPONSE_ERROR);
				msg.obj = "网络通信错误";
				HttpsHandler.this.sendMessage(msg);
			}
		}
		
	}
}
