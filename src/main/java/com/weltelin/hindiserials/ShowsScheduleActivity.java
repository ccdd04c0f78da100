/*
 * Lists a channel's show schedule in a ListView with ads above it; the schedule arrives from
 * ShowsMainActivity as the ScheduleList extra. SetupActivity builds the views and a new adapter,
 * and it runs again after rotation.
 */
package com.weltelin.hindiserials;

import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.ShowScheduleAdpater;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

public class ShowsScheduleActivity extends AdWareAdmobActivity{

	ArrayList<ScheduleShow> scheduleList;

	ShowScheduleAdpater showsScheduleAdapter;

	UtilityFunctions utilityFunctions;

	String selectedChannel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shows_schedule_list);

		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);

		this.utilityFunctions = UtilityFunctions.GetInstance(this);

		// The cast is unchecked; the list is used as received and handed to the adapter along with
		// the channel name.
		scheduleList = (ArrayList<ScheduleShow>)getIntent().getSerializableExtra("ScheduleList");
		selectedChannel = getIntent().getStringExtra("SelectedChannel");

		SetupActivity();

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again, so SetupActivity must find the views and attach a fresh
		// adapter.
		setContentView(R.layout.layout_shows_schedule_list);
		SetupActivity();
	}

	private void SetupActivity(){

		LinearLayout linearLayout_Adv_Container = (LinearLayout)findViewById(R.id.linear_layout_adv_container_schedule);
		SetupAds(linearLayout_Adv_Container);

		ListView listView_showSchedule = (ListView)findViewById(R.id.list_main_shows_schedule_list);
		showsScheduleAdapter = new ShowScheduleAdpater(this, 1, this.scheduleList, selectedChannel);
		listView_showSchedule.setAdapter(showsScheduleAdapter);
	}

	protected void onResume() {
		super.onResume();
		// Rebinds the shared UtilityFunctions to this screen when it is shown again.
		utilityFunctions.SetContext(this);

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the drawables under the root layout, then asks for a garbage collection.
		super.unbindDrawables(findViewById(R.id.relativeLayout_main_shows_schedule));
		System.gc();
	}
}
