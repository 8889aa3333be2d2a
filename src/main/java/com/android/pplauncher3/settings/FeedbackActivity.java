/*
 * Hosts a feedback web page in a WebView and turns what the page submits into a server feedback
 * record plus an uploaded log bundle. Page script calls submitFeedback through the "external"
 * interface, which parses the JSON into the errorCode, message and account fields and posts
 * message 1 to FeedbackHandler. On the main thread the handler runs the page callback, and
 * sendFeedbackAndFinish starts SubmitTask with a ContentInfo built from those fields, then closes
 * the screen. A returned id other than -1 is kept in the static feedbackId, and uploadLogs asks
 * LogExporter to collect logs that UploadListener later uploads under that id.
 */
package com.android.pplauncher3.settings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.data.DataService;
import com.zalnera.android.data.account.AccountPreferences;
import com.zalnera.android.data.database.UUIDDatabaseHelper;
import com.zalnera.android.data.model.ContentInfo;
import com.zalnera.android.util.BaseActivity;
import com.zalnera.android.util.LogUtils;
import com.zalnera.androidphone.ui.diagnostics.CollectOptions;
import com.zalnera.androidphone.ui.diagnostics.LogCallback;
import com.zalnera.androidphone.ui.diagnostics.LogExporter;
import com.zalnera.androidphone.ui.diagnostics.LogUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {
	WebView webView;

	private String errorCode;
	private String message;
	private String account;

	private Handler handler = new FeedbackHandler(this);
	/**
	 * Static so UploadListener can read it when the zip is ready; -1 means no id has been
	 * received.
	 */
	static int feedbackId = -1;

	LogExporter feedbackUploader;
	LogCallback uploadListener = new UploadListener(this);

	/**
	 * Reached from SubmitTask.onPostExecute on the main thread; an id of -1 means the server gave
	 * none, so no logs are collected.
	 */
	void handleFeedbackId(int retFeedbackId) {
		if (retFeedbackId != -1) {
			feedbackId = retFeedbackId;
			uploadLogs();
		} else {
			LogUtils.error("can not get a feedback ID");
		}
	}

	/**
	 * getString throws on a missing key or bad JSON, and then all three fields get fallback values
	 * with the raw string kept as the message, overwriting any fields already read.
	 */
	private void parseFeedbackJson(String jstr) {
		try {
			JSONObject json = new JSONObject(jstr);
			this.errorCode = json.getString("error");
			this.message = json.getString("message");
			this.account = json.getString("account");
		} catch (JSONException e) {
			e.printStackTrace();
			this.errorCode = "app crach when parsing data from html5 page.";
			this.message = jstr;
			this.account = "qq:9898989898989898";
		}
	}

	private void initWebView() {
		webView = (WebView) findViewById(R.id.feedback_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Page script sees this activity's @JavascriptInterface methods, here submitFeedback, as
		// window.external.
		webView.addJavascriptInterface(this, "external");
		String fbUrl = "http://app.feedback.example/web/launcher";

		webView.loadUrl(fbUrl);
		// FeedbackWebViewClient swaps the page body for a failure text when loading fails.
		webView.setWebViewClient(new FeedbackWebViewClient(FeedbackActivity.this));

	}

	/**
	 * Intent extras fill the display fields only when present; the rest comes from the parsed page
	 * data, the app version, account preferences and the stored UUID.
	 */
	private ContentInfo buildFeedbackData() {
		ContentInfo contentInfo = new ContentInfo();
		if (getIntent()!=null) {
			contentInfo.displayName = getIntent().getStringExtra("errorcode");//errorCode
			contentInfo.displaySubtitle	= getIntent().getStringExtra("identifycode");
		}
		contentInfo.setTitle(errorCode);//errorCode
		contentInfo.setSubtitle(message);//message
		contentInfo.setCategory(DataService.getLocalVersionName(this));
		contentInfo.setSource(account);
		contentInfo.setRegion(AccountPreferences.getUsername(this));// username
		contentInfo.setEnabled(AccountPreferences.isVip(this));// vip
		contentInfo.setLabel(UUIDDatabaseHelper.getInstance(this).getUUID());

		return contentInfo;
	}

	/**
	 * The submit task keeps only a weak reference for its result, so it is started before finish()
	 * and can outlive this screen.
	 */
	final void sendFeedbackAndFinish() {
		new SubmitTask(this, this).execute(buildFeedbackData());
		hideKeyboard();
		Toast.makeText(this, getResources().getString(R.string.feedback_submit_success), Toast.LENGTH_SHORT).show();
		finish();
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		if (imm != null) {
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
		}
	}

	/**
	 * LogExporter reports back through uploadListener, whose onZipped starts the upload of these
	 * five units.
	 */
	private void uploadLogs() {
		LogUnit[] units = new LogUnit[5];
		units[0] = LogUnit.UNIT_COMMON;
		units[1] = LogUnit.UNIT_SERVER_RECOMMEND;
		units[2] = LogUnit.UNIT_SERVER_LIST;
		units[3] = LogUnit.UNIT_PLAYER;
		units[4] = LogUnit.UNIT_SDK;

		CollectOptions options = new CollectOptions();
		this.feedbackUploader.collectLogs(units, this.uploadListener, options);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_layout);
		// Must be set before any feedback id arrives, since uploadLogs and UploadListener use it.
		this.feedbackUploader = LogExporter.getInstance(this);
		initWebView();

	}

	public void onClick(View v) {
	}

	// Called by the page's JavaScript through the "external" interface
	@JavascriptInterface
	public void submitFeedback(String jstr, String func) {
		parseFeedbackJson(jstr);
		Message msg = new Message();
		msg.what = 1;
		Bundle bundle = new Bundle();
		bundle.putString("func", func);
		msg.setData(bundle);
		handler.sendMessage(msg);
	}

}
