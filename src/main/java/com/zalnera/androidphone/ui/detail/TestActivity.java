/*
 * Hosts a ChannelDetailFragment in R.id.miniplayerContainer inside a bare activity.
 */
package com.zalnera.androidphone.ui.detail;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.android.pplauncher3.R;

public class TestActivity extends Activity {
	
	private Fragment miniPlayerFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		
		// On first creation the fragment is added; after recreation the restored instance is
		// looked up instead so a second copy is not added.
		if (savedInstanceState == null) {
			miniPlayerFragment = new ChannelDetailFragment();
			getFragmentManager()
				.beginTransaction()
				.add(R.id.miniplayerContainer, miniPlayerFragment)
				.commit();
		} else {
			miniPlayerFragment = getFragmentManager().findFragmentById(R.id.miniplayerContainer);
		}
	}
	
}
