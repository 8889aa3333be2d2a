/*
 * About screen that shows the app version and a forum address; tapping the link row sends an
 * ACTION_VIEW intent for that address, so whichever app handles web links opens it. The lifecycle
 * overrides only call through to the superclass.
 */
package com.android.pplauncher3.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.pplauncher3.R;
import com.zalnera.android.util.DeviceInfo;

public class LauncherSettingPreferencesAbout extends Activity implements View.OnClickListener {

	private TextView versionText;
	private TextView webText;
	private ViewGroup webLink;

	private String versionName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before the views exist; initViews shows a toast instead of text when the name is
		// null or empty.
		versionName = DeviceInfo.getAppVersionName(this);
		setContentView(R.layout.launcher_about_us_layout);
		initViews();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		finish();
		super.onDestroy();
	}

	private void initViews() {
		versionText = (TextView) findViewById(R.id.version_number);
		if (TextUtils.isEmpty(versionName)) {
			Toast.makeText(this, "获取版本信息失败", Toast.LENGTH_LONG).show();
		} else {
			versionText.setText(versionName);
		}

		webText = (TextView) findViewById(R.id.textView_web);
		webText.setText("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=83");
		webLink = (ViewGroup) findViewById(R.id.web_link);
		webLink.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the web_link row registers this listener; clicks from other ids fall through.
		switch (v.getId()) {
		case R.id.web_link:
			Uri uri = Uri.parse("http://bbs.forum.example/forum.php?mod=forumdisplay&fid=83");
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		}
	}
}
