/*
 * Downloads an update package from a URL on a background thread, shows its progress in a dialog,
 * and launches the system installer only when the file's package name and signatures match the
 * installed app. UpgradeApplication builds the dialog and starts DownloadFile. The worker reports
 * back only by sending UPGRADE_DOING, UPGRADE_DONE or UPGRADE_ERROR messages, so every view change
 * happens in handleMessage on this handler's thread. The dialog and its views are set only in
 * UpgradeApplication, so that call must come before any message arrives.
 */
package com.pribevan.xygj.handler;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pribevan.xygj.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpgradeHandler extends Handler {
	/** 升级完毕 **/
	public static final int UPGRADE_DONE      = 0;
	/** 下载文件过程中 **/
	public static final int UPGRADE_DOING     = 1;
	/** 下载文件中出错 **/
	public static final int UPGRADE_ERROR     =-1;
	/** 文件下载进度 **/
	public static int loading_progress;

	/**
	 * Must be an Activity, because the done case casts it in order to finish the screen after
	 * starting the installer.
	 */
	private Context context;
	/**
	 * Created in UpgradeApplication and dismissed by both the done and the error messages.
	 */
	private AlertDialog alertDialog;
	private ProgressBar pb;
	private TextView tv;

	public UpgradeHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages that arrive on an interrupted thread are skipped, but super.handleMessage still
		// runs.
		if(!Thread.currentThread().isInterrupted()){
		switch (msg.what) {
			case UPGRADE_DONE :
				alertDialog.dismiss();
				/** 下载完成，开始安装程序 **/
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// This must be the same directory the worker writes to, because the installer
				// intent points at this exact file.
				File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
						+ File.separator
						+ "MinotecFramework"
						+ File.separator
						+ "update");
				intent.setDataAndType(Uri.fromFile(new File(file, "Minotec.apk")), "application/vnd.android.package-archive");
				context.startActivity(intent);
				((Activity) context).finish();
				break;
			case UPGRADE_DOING :
				// arg1 is already a percentage from the worker; for example, 512 of 2048 bytes
				// arrives as 25.
				pb.setProgress(msg.arg1);
				loading_progress = msg.arg1;
				tv.setText(context.getString(R.string.have_downloaded)
							+ (String.valueOf(loading_progress)) + "%");
				break;
			case UPGRADE_ERROR :
				onUpdateError(msg);
				break;
			default :
				break;
			}
		}

		super.handleMessage(msg);
	}

	/**
	 * Closes the progress dialog and toasts the text from msg.obj, which the worker sets to a
	 * string resource for each failure kind.
	 */
	public void onUpdateError(Message msg) {
			alertDialog.dismiss();
			String rspMsg = null;
			if (msg.obj != null) {
				rspMsg = msg.obj.toString();
			}
			Toast.makeText(context, rspMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Call this on the thread that owns this handler, because it creates the dialog; the download
	 * then runs on a new thread.
	 */
	public void UpgradeApplication(String url) {
		LinearLayout ly = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_loadapk, null);
		if (ly != null) {
			pb = (ProgressBar) ly.findViewById(R.id.down_pb);
			tv = (TextView)  ly.findViewById(R.id.tv);
		}
		/** 弹出对话框提示用户 **/
		alertDialog = new AlertDialog.Builder(context)
		.setView(ly)
		.setTitle(context.getString(R.string.check_new_version_message))
		.show();
		alertDialog.show();
		/** 下载文件 **/
		new Thread(new DownloadFile(url)).start();
	}

	/**
	 * Returns true only when the archive parses, has the same package name as this app, and has
	 * the same set of signatures as the installed copy. Comparing as sets ignores order. Any
	 * missing info gives false.
	 */
	private boolean isSignedLikeInstalledApp(File apk) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || archive.signatures.length == 0
				|| !context.getPackageName().equals(archive.packageName)) {
			return false;
		}
		PackageInfo installed;
		try {
			installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		if (installed.signatures == null || installed.signatures.length == 0) {
			return false;
		}
		return new HashSet<Signature>(Arrays.asList(installed.signatures))
				.equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
	}

	/**
	 * Runs the HTTP download off the handler's thread. Every path below ends by sending one
	 * UPGRADE_DONE or UPGRADE_ERROR message.
	 */
	private class DownloadFile implements Runnable {
		private final String TAG = DownloadFile.class.getSimpleName();
		private String url = null;

		private DownloadFile(String url) {
			this.url = url;
		}

		@Override
		public void run() {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet    httpGet = new HttpGet(url);
				HttpResponse httpResponse = httpClient.execute(httpGet);
				int code = httpResponse.getStatusLine().getStatusCode();
				// Any status other than 200 is reported as maintenance without reading the body.
				if (code != HttpStatus.SC_OK) {
					Message msg = obtainMessage(UPGRADE_ERROR);
					msg.obj = context.getResources().getString(R.string.system_maintenance);
					sendMessage(msg);
				} else {
					///数据拿到了
					HttpEntity entity = httpResponse.getEntity();
					/** 数据大小 **/
					float     entityLength = entity.getContentLength();
					/** 输入流 **/
					 InputStream instream = entity.getContent();
					if (instream == null) {
						Message msg = obtainMessage(UPGRADE_ERROR);
						msg.obj = context.getString(R.string.null_date);
						sendMessage(msg);
					} else {
					     ///对象拿到了
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "返回数据正常");
						}
						String  sdCardState = Environment.getExternalStorageState();
						/** SD 卡存在并且可读写，下载文件到 SD卡中 **/
						if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
							if (Log.isLoggable(TAG, Log.DEBUG)) {
								Log.d(TAG, "设备存储卡正常");
							}
							File parentFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
								+ File.separator
								+ "MinotecFramework"
								+ File.separator
								+ "update");
							/** 创建文件路径 **/
							 boolean status = parentFile.mkdirs();
							 // mkdirs returns false both when the directory already exists and
							 // when creation fails. If it is missing, the FileOutputStream below
							 // throws, and the catch turns that into an error message.
							 if (status) {
								 if (Log.isLoggable(TAG, Log.DEBUG)) {
										Log.d(TAG, "创建文件正常");
								 }
							} else {
								if (Log.isLoggable(TAG, Log.DEBUG)) {
									Log.d(TAG, "路径已经存在");
								}
							}
							 File file= new File(parentFile, "Minotec.apk");
							 /** 创建流 **/
							 FileOutputStream fileOutStream = new FileOutputStream(file);
							 int    number;
							 float  count = 0.0F;
							 byte[] buf = new byte[1024];
							 // Each read of up to 1024 bytes is written and followed by a progress
							 // message. count is a float, so the percentage is computed before the
							 // int cast; for example, 1536 of 2048 bytes gives 75.
							 while ((number=instream.read(buf)) != -1) {
								 fileOutStream.write(buf, 0, number);
								 count += number;
								 Message msg = obtainMessage(UPGRADE_DOING);
								 /** 设置下载进度 **/
								 msg.arg1=(int)(100.0F * count / entityLength);
								 sendMessage(msg);
							 }
							 // The streams are closed before the signature check so the package
							 // manager reads the complete file.
							 fileOutStream.flush();
							 fileOutStream.close();
							 instream.close();
							 // A file that fails the check is deleted and never handed to the
							 // installer.
							 if (!isSignedLikeInstalledApp(file)) {
								 file.delete();
								 Message msg = obtainMessage(UPGRADE_ERROR);
								 msg.obj = context.getResources().getString(R.string.check_new_version_exception);
								 sendMessage(msg);
								 return;
							 }
							 Message msg = obtainMessage(UPGRADE_DONE);
							 msg.arg1 =  0;
							 sendMessage(msg);
						} else {
							/**　SD卡不存在或不可读写　**/
							Message msg = obtainMessage(UPGRADE_ERROR);
							msg.obj = context.getString(R.string.sdcard_error);
							sendMessage(msg);
						}
					}
				}
			} catch (Exception e) {
				// Network, file and parsing failures all end here with one generic error message.
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Exception", e);
				}
				Message msg = obtainMessage(UPGRADE_ERROR);
				msg.obj = context.getResources().getString(R.string.check_new_version_exception);
				sendMessage(msg);
			}
		}
	}
}
