package com.weltelin.hindiserials_classes;

import android.content.Intent;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.weltelin.hindiserials.DashBoard;
import com.weltelin.hindiserials.R;
import com.weltelin.hindiserials.Search;

/**
 * Base of the app's screens: an action bar whose home button goes back to DashBoard and whose menu
 * holds the search action.
 */
public class ActionBar extends SherlockActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// DashBoard turns this off again, as it is the home screen itself.
		getSupportActionBar().setHomeButtonEnabled(true);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getSupportMenuInflater().inflate(R.menu.menu_main, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case android.R.id.home:
				startActivity(new Intent(this, DashBoard.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				return true;
			case R.id.menu_search:
				startActivity(new Intent(this, Search.class));
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
