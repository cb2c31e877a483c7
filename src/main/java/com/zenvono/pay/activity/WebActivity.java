package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.zenvono.http.log.Log2;
import com.zenvono.http.log.DensityUtil;
import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.SdkInitHelper;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.ZenvoNoSDKListener;
import com.zenvono.pay.utils.AppUtil;
import com.zenvono.pay.utils.FileManager;
import com.zenvono.pay.utils.FileUtil;
import com.zenvono.pay.utils.HttpUtil;
import com.zenvono.pay.utils.ObjectStore;
import com.zenvono.pay.utils.ToastUtil;
import com.zenvono.pay.utils.WebViewUtil;

import java.io.File;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**兼容js*/
public class WebActivity extends BaseActivity {
	public static final String TAG = WebActivity.class.getSimpleName();
	public static final String USER = "user";
	public static final String HTML = "html";
	/**
	 * Intent extra key for the title; when it is non-empty, onReceivedTitle leaves the page's own
	 * title unused, and getSyvotorTitle may rewrite it.
	 */
	public static final String TITLE = "title";
	/**
	 * Appended to the WebView's default user agent in onCreateView, followed by
	 * DensityUtil.uaSuffix, so every request from this WebView carries it.
	 */
	public static final String USER_AGENT = "/zenvono_mobile_android_sdk";
	/**
	 * Intent extra key for the start page address; isOwnPage uses it as the origin to match and
	 * onBackPressed checks it against the direct-back address.
	 */
	public static final String URL = "url";

	/**
	 * Boolean intent extra; when true, bindFinishClick makes the close button call finish().
	 */
	public static final String FINISH_ONE = "finish_one";
	public final static int FILECHOOSER_RESULTCODE = 1;
	/**
	 * Receives the payment outcome the page reports through payResult; it is always called on the
	 * UI thread via FunPayResult.
	 */
	public interface WebPayResult{
		void onPayResult(boolean isSuccessful, String msg);
	}
	public interface JSCallJavaInterface{

	}
	WebView webView;
	private ProgressBar progressBar;
	AlertDialog chooserDialog;
	/**
	 * Callback passed to the older openFileChooser variants; deliverUploadResult answers it once
	 * and then clears it.
	 */
	ValueCallback<Uri> uploadMessage;
	/**
	 * Array-form callback from onShowFileChooser; handled the same way as uploadMessage.
	 */
	ValueCallback<Uri[]> uploadMessageArray;
	/**
	 * Target path for a camera capture, regenerated each time the chooser opens; onActivityResult
	 * also reuses it as the save path for a decoded gallery pick.
	 */
	String cameraImagePath;
	/**
	 * Read once at construction, so a card mounted later is not noticed by showImageChooser.
	 */
	boolean sdCardMounted;
	/**
	 * Intent extra holding the int key under which the launcher stored a WebPayResult in
	 * ObjectStore; a missing extra falls back to key 0.
	 */
	public static final String STORED_PAY_RESULT_OBJ = "store_pay_result_obj";
	private WebPayResult payResult;
	/** 当前主页面的地址，页面开始加载时更新 */
	volatile String pageUrl;
	/**
	 * Both values are read from the SDK singleton when the activity object is built; later changes
	 * there are not seen here.
	 */
	ZenvoNoSDKListener sdkListener = ZenvoNoPaySDK.getInstance().getSdkListener();
	UserInfo userInfo = ZenvoNoPaySDK.getInstance().getUserInfo();
	public WebActivity() {
		sdCardMounted = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
	/**
	 * Finishes first, then looks up a no-argument method declared directly on the runtime class
	 * (inherited ones are not found) by the name in msg.obj. For example, "go_finish" runs
	 * go_finish(). Any lookup or invocation failure is only printed.
	 */
	protected void invokeCallback(Message msg){
		try {
			finish();
			String methodName = (String) msg.obj;
			Method method = getClass().getDeclaredMethod(methodName);
			method.invoke(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("HandlerLeak")
	protected Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 120:
					UserInfo user = (UserInfo) msg.getData().getSerializable("user");
					// A message without a user is ignored, leaving the screens open and the
					// listener uncalled.
					if (user != null) {
						finishAll();
						sdkListener.onLoginSuccess(user.getUserId(), user.getToken());
						Log2.error("HttpUtil", "登录成功");
					}
					break;
				case GO_FUNCTION:
					WebActivity.this.invokeCallback(msg);
					break;
				case 2:
					// 网页请求选择图片
					WebActivity.this.showImageChooser();
					break;
			}
		}
	};
	/**
	 * 0xFF is 255, which keeps it apart from the literal codes 120 and 2 handled above.
	 */
	public static final int GO_FUNCTION = 0xFF;
	/**
	 * Runnable whose run() is final, so subclasses put their work only in call().
	 */
	private abstract class Fun implements Runnable{
		protected abstract void call();
		@Override
		public final void run() {
			call();
		}
	}
	/**
	 * Snapshot of one payment report, carried from the JavaScript thread to the UI thread.
	 */
	private class FunPayResult extends Fun {
		boolean isSuccessful;
		String msg;
		FunPayResult(boolean isSuccessful, String msg) {
			this.isSuccessful = isSuccessful;
			this.msg = msg;
		}
		@Override
		protected void call() {
			if (payResult != null) {
				payResult.onPayResult(isSuccessful, msg);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null lookup leaves payResult null, and FunPayResult then does nothing; a stored object
		// of another type makes the cast throw.
		payResult = ((WebPayResult) ObjectStore.get(getIntent().getIntExtra(
				STORED_PAY_RESULT_OBJ, 0)));
		setContainerBackgroundWhite();
			// Seeds pageUrl with the start address, so isOwnPage has something to compare before
			// onPageStarted first reports a page.
			pageUrl = getIntent().getStringExtra(URL);
			webView.setBackgroundColor(Color.TRANSPARENT);
			WebViewUtil.loadUrl(this, webView);
			WebViewUtil.loadDataUrl(this, webView);
		bindFinishClick();
	}
	private void bindFinishClick(){
		// Only when the extra is true is the close button's listener replaced; otherwise it is
		// left as it was.
		if(getIntent().getBooleanExtra(FINISH_ONE, false)){
			getCloseButton().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}
	
	@SuppressLint("JavascriptInterface")
	@Override
	public View onCreateView() {
		View contentView = inflateViewByXML("activity_webview");
		progressBar = (ProgressBar) findViewByName(contentView, "progressBar_top");
		webView = (WebView) findViewByName(contentView, "webView");
		webView.getSettings().setJavaScriptEnabled(true);// 启用支持javascript
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setAppCachePath(FileManager.appCache.getPath());
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		//设置是否允许JS自动打开新窗口，默认为false
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		String ua = webView.getSettings().getUserAgentString();
		webView.getSettings().setUserAgentString(ua + USER_AGENT + DensityUtil.uaSuffix);
		Log2.error(TAG, "当前浏览器的ua：" + ua + USER_AGENT + DensityUtil.uaSuffix);
		/**
		 * webView与js交互代码
		 */
		if (getJsCallJavaInterface() != null) {
			// getJsCallJavaInterface builds a new MyJavaScript on each call, so the registered
			// object is the second one. It is reachable from every loaded page; login, payResult,
			// requestToken and getRole check isOwnPage themselves, while download and getGameId do
			// not.
			webView.addJavascriptInterface(getJsCallJavaInterface(), "sdk");
		}
		setupWebViewClients();

		return contentView;
	}

	private void setupWebViewClients() {
		webView.setWebChromeClient(new WebChromeClient() {

			// These overloads are not overrides: older WebView releases called them by signature,
			// and onShowFileChooser takes their place from API 21.
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				Log.e(getTag(), "openFileChooser1");
				uploadMessage = uploadMsg;
				// Posting message 2 moves the dialog onto the handler's thread instead of showing
				// it inside the WebView callback.
				handler.sendEmptyMessage(2);
				Log.e(getTag(), "openFileChooser1");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooser(uploadMsg, "");
				Log.e(getTag(), "openFileChooser2");
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				openFileChooser(uploadMsg, acceptType);
				Log.e(getTag(), "openFileChooser3");
			}

			@SuppressWarnings("all")
			@Override
			public boolean onShowFileChooser(WebView webView,
					ValueCallback<Uri[]> filePathCallback,
					FileChooserParams fileChooserParams) {
				// Returning true promises the WebView that this callback will be answered, either
				// by deliverUploadResult or with null by the chooser's dismiss listener.
				uploadMessageArray = filePathCallback;
				handler.sendEmptyMessage(2);
				Log.e(getTag(), "openFileChooser4");
				return true;
			}

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				Log2.error(TAG, "当前加载进度10:" + newProgress);

				// At 100 the bar hides; any lower value re-shows it if hidden and sets its
				// progress, e.g. 40 shows the bar at 40.
				if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				} else {
					if (progressBar.getVisibility() == View.GONE)
						progressBar.setVisibility(View.VISIBLE);
					progressBar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				Log2.error(TAG, "该网页的标题：" + title);
				if (TextUtils.isEmpty(getIntent().getStringExtra(TITLE))
						&& !TextUtils.isEmpty(title))
					setTitleText(title);
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message,
					JsResult result) {
				Log2.error(TAG,"onJsConfirm:"+message);
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message,
					JsResult result) {
				Log2.error(TAG,"onJsAlert:"+message);
				ToastUtil.toastShort(WebActivity.this, message);
				// 保留 alert 消息窗口的提示
				return false;
			}

			@Override
			public boolean onJsPrompt(WebView view, String url, String message,
					String defaultValue, JsPromptResult result) {
				return super.onJsPrompt(view, url, message, defaultValue, result);
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading( WebView view, String url) {

				Log2.error(TAG, "加载的url----》》" + url);

				if (url.startsWith("zy://")) {
					progressBar.setVisibility(View.GONE);
					String fun = url.substring(url.lastIndexOf("/") + 1);
					// 只调用本界面页面所要的go_方法
					if (!fun.startsWith("go_") || !isOwnPage()) {
						return true;
					}
					Message msg = Message.obtain();
					msg.obj = fun;
					msg.what = GO_FUNCTION;
					handler.sendMessage(msg);
					return true;
				} else if (url.startsWith("mqqwpa://")) {
					// Hands this scheme to whatever external activity handles ACTION_VIEW for it;
					// the WebView never loads it.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// Every other link is loaded into this same WebView instead of leaving the app.
				view.loadUrl(url);
				return false;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				progressBar.setVisibility(View.GONE);
				Log2.error(TAG, "页面加载失败");
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log2.error(TAG, "页面加载完成");
				// Hides the bar 500 ms later, after any final progress callbacks.
				handler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						progressBar.setVisibility(View.GONE);
					}
				}, 500);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log2.error(TAG, "页面加载开始:" + url);
				// isOwnPage reads this from the JavaScript bridge thread as well, which is why the
				// field is volatile.
				pageUrl = url;
			}
		});
	}

	/**
	 * 当前页面是否与本界面打开的页面同源；链接到的别处页面不能调用sdk接口。
	 * 只给html数据的界面信任其数据页面。
	 */
	boolean isOwnPage() {
		String start = getIntent().getStringExtra(URL);
		String page = pageUrl;
		if (page == null || TextUtils.isEmpty(start)) {
			return page == null || !URLUtil.isNetworkUrl(page);
		}
		Uri own = Uri.parse(start);
		Uri current = Uri.parse(page);
		return own.getHost() != null && own.getHost().equalsIgnoreCase(current.getHost())
				&& own.getScheme() != null && own.getScheme().equalsIgnoreCase(current.getScheme())
				&& own.getPort() == current.getPort();
	}

	@Override
	public void onBackPressed() {
		String url = getIntent().getStringExtra(URL);
		// When the start URL contains the direct-back address, Back leaves the activity at once
		// instead of stepping through the WebView history.
		if(url != null && url.contains(SdkInitHelper.getDirectBackUrl())){
			super.onBackPressed();
			return;
		}
		if (webView.getVisibility() == View.VISIBLE && webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}
	/**
	 * Subclasses may override this; returning null skips the bridge registration in onCreateView.
	 */
	public JSCallJavaInterface getJsCallJavaInterface(){
		return new MyJavaScript();
	}
	@Override
	public String getSyvotorTitle() {
		String title = getIntent().getStringExtra(TITLE);
		// The agreement title hides the back-to-game control, and the recommend title is replaced
		// by an empty title.
		if (getString("user_agreement_title").equals(title)) {
			setSyvotorBackGameVisibility(false);
		} else if (getString("user_recommend").equals(title)) {
			title = "";
		}
			
		return title;
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log2.error(getTag(), "onResume");
	}
	protected void showImageChooser() {
		// The toast is given the literal text "SDcard_no_exit".
		if (!sdCardMounted) {
			ToastUtil.toastShort(this,"SDcard_no_exit");
		} else {
			// Gives a fresh name, <temp dir>/<current millis>.jpg, for each chooser showing.
			cameraImagePath = FileManager.appTempFile.getPath() + "/"
					+ System.currentTimeMillis() + ".jpg";
			String[] items = new String[] {
					ZenvoNoPaySDK.getString("af_open_camera"), 
					ZenvoNoPaySDK.getString("af_select_gallery") };
			
			chooserDialog = new AlertDialog.Builder(getActivity(), android.app.AlertDialog.THEME_HOLO_LIGHT)
				.setTitle(ZenvoNoPaySDK.getString("af_upload_pic"))
				.setItems(items, new DialogInterface.OnClickListener() {
	
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							openCamera();
							break;
						case 1:
							openGallery();
							break;
						default:
							break;
						}
					}
				}).create();
			// Pressing Back or tapping outside the dialog answers any pending callback with null
			// so the page's file input is not left waiting. openCamera and openGallery remove this
			// listener first, because choosing an item also dismisses the dialog.
			chooserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				@SuppressLint("NewApi")
				public void onDismiss(DialogInterface dialog) {
					Log2.error(TAG, "onDismiss");
					if (uploadMessage != null)
						uploadMessage.onReceiveValue(null);
					if (uploadMessageArray != null)
						uploadMessageArray.onReceiveValue(null);
				}
			});
			// The dialog is shown only while the activity is still usable; otherwise the pending
			// callback stays unanswered.
			if (activityIsAvailable())
				chooserDialog.show();
		}
	}
	
	private void openCamera(){
		chooserDialog.setOnDismissListener(null);
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File file = new File(cameraImagePath);//拍照后的图片存储路径
		if (!file.exists()) {
			// The temp directory may not exist yet, so the camera app gets a path with an existing
			// parent directory.
			file.getParentFile().mkdirs();
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(file)); //传递路径
		} else {
			// Android 7.0及以上通过MediaStore获取存储路径的Uri
			ContentValues contentValues = new ContentValues(1);
            contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			Uri fileUri = getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,contentValues);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); //传递路径
		}
		// 请求码2：拍照
		startActivityForResult(intent, 2);
	}
	
	/**
	 * Registers the captured file with MediaStore; onActivityResult calls it only below API 24,
	 * where openCamera did not insert a row.
	 */
	private void insertImageToMediaStore() {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, cameraImagePath);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpg");
		getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}
	
	private void openGallery(){
		chooserDialog.setOnDismissListener(null);
		// Request code 3 tells onActivityResult this result came from the gallery rather than the
		// camera (2).
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// 请求码3：从图库选择
		startActivityForResult(intent, 3);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A result with no pending upload callback is ignored.
		if (uploadMessage == null && uploadMessageArray == null)
			return;
		Uri result = null;
		Bitmap bitmap = null;
		// A camera result counts only if the file now exists; a cancel or a non-OK code leaves
		// result and bitmap null, so the page receives null.
		if (requestCode == 2 && resultCode == RESULT_OK) {

			//使用相机拍摄选择按钮，Android 7.0及以上拍照前已在MediaStore登记
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
				insertImageToMediaStore();
			}
			File file = new File(cameraImagePath);
			//获取文件Uri
			if (file.exists()) {
				result = Uri.fromFile(file);
				getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				Log2.error(getTag(), "result1:" + result);
				Log2.error(getTag(), "path1:" + cameraImagePath);
				bitmap = getBitmapFromUri(result, this);
			}
		} else if (requestCode == 3 && resultCode == RESULT_OK){
			//使用图库选择按钮
			result = intent == null ? null : intent.getData();
			Log2.error(getTag(),"result2:"+result);
			bitmap = getBitmapFromUri(result, this);
		}
		// A decoded image, from either source, is re-saved to cameraImagePath, and the page gets
		// that file's Uri only when saving finishes; otherwise the raw Uri, possibly null, goes
		// straight back.
		if (bitmap != null) {
			FileUtil.saveFile(this, cameraImagePath, bitmap,
					new FileUtil.OnFinishListener() {
						//保存图片后的回调
						@Override
						public void onFinish() {
							Uri result = Uri.fromFile(new File(cameraImagePath));
							Log2.error(getTag(), "result::"	+ result);
							deliverUploadResult(result);
						}
					});
		} else
			deliverUploadResult(result);
	}

	/**
	 * Answers whichever callback is pending, checking the single-Uri form first, and clears it so
	 * it fires once. A null result becomes a null array, which the page treats as a cancel.
	 */
	private void deliverUploadResult(Uri result) {
		if (uploadMessage != null) {
			Log2.error(getTag(), "mUploadMessage:" + uploadMessage);
			uploadMessage.onReceiveValue(result);
			uploadMessage = null;
		} else if (uploadMessageArray != null) {
			Log2.error(getTag(), "mUploadMessage_2:" + uploadMessageArray);
			Uri[] uris = null;
			if (result != null) {
				uris = new Uri[]{result};
			}
			uploadMessageArray.onReceiveValue(uris);
			uploadMessageArray = null;
		}
	}

	/**
	 * Any decoding failure, including a null uri, is printed and turned into null.
	 */
	public static Bitmap getBitmapFromUri(Uri uri, Context context) {
		try {
			return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private class MyJavaScript implements JSCallJavaInterface {
		@JavascriptInterface
		public void download(final String url) {
			Log2.error(getTag(),"下载地址为"+url);
			// Opens the address in the external browser for any page, without the isOwnPage check.
			AppUtil.openBrowser(WebActivity.this, url);
		}

		@JavascriptInterface
		public void login(final String json){
			Log2.error(TAG, "第三方登录返回的字符串：" + json);
			if (!isOwnPage()) {
				return;
			}
			// Bridge methods run on a WebView background thread, so the listener and the toast are
			// moved to the UI thread.
			WebActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						JSONObject obj = new JSONObject(json);
						int code = obj.getInt("code");
						String msg = obj.getString("msg");
						String data = obj.getString("data");
						// For example, {"code":0,"msg":"","data":"…"} passes data to
						// onSendUserInfo; any other code only toasts msg. Bad JSON or a missing
						// key goes to onLoginFailure. finishAll runs in all three cases.
						if(code == 0){
							if (sdkListener != null)
							    sdkListener.onSendUserInfo(data);
						}else{
							showShortToast(msg);
						}
					} catch (Exception e) {
						if (sdkListener != null)
							sdkListener.onLoginFailure(String.valueOf(e.getMessage()));
					}
					finishAll();
				}
			});
		}
		@JavascriptInterface
		public void payResult(boolean isSuccessful, String msg) {
			if (!isOwnPage()) {
				return;
			}
			// The report is dropped for pages that fail isOwnPage; otherwise it is posted so the
			// listener runs on the UI thread.
			WebActivity.this.runOnUiThread(new FunPayResult(isSuccessful, msg));
		}
		@JavascriptInterface
		public String requestToken() {
			// Gives an empty string when there is no user or the current page fails isOwnPage.
			return userInfo==null || !isOwnPage()? "":userInfo.getToken();
		}
		@JavascriptInterface
		public String getGameId() {
			return HttpUtil.appId;
		}
		@JavascriptInterface
		public String getRole() {
			try {
				// Returns the token plus role and zone fields as a JSON string, or an empty string
				// when there is no user or role, the page fails isOwnPage, or a put throws.
				if (userInfo != null && userInfo.getRoleInfo() != null && isOwnPage()) {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("_token", userInfo.getToken());
					jsonObject.put("_roleId", userInfo.getRoleInfo().roleId);
					jsonObject.put("_roleName", userInfo.getRoleInfo().roleName);
					jsonObject.put("_roleLevel", userInfo.getRoleInfo().roleLevel);
					jsonObject.put("_roleLevelName", userInfo.getRoleInfo().roleLevelName);
					jsonObject.put("_zoneId", userInfo.getRoleInfo().zoneId);
					jsonObject.put("_zoneName", userInfo.getRoleInfo().zoneName);
					return jsonObject.toString();
				}
			} catch (Exception e) {
			}
			return "";
		}
	}
	public void go_finish() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
