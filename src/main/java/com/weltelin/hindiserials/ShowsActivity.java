/*
 * Shows one channel's shows in two tabs, new and old, each a ListView inside a ViewFlipper, built
 * from lists passed in the launching Intent. Tapping a row stores that show in showsLocal and runs
 * GetEpisodesList, which fetches the episodes off the UI thread behind a progress dialog and, on
 * success, opens EpisodesActivity with the episodes, the show and the channel. A long press
 * records the row index and image tag, then opens a quick-action popup whose add action copies
 * that row into the favourites list and JSON array held statically by UtilityFunctions and writes
 * them out. SetupActivity must run after both adapters exist, and runs again on each configuration
 * change to rebind the newly inflated views.
 */
package com.weltelin.hindiserials;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.ShowsAdapter;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_classes.ShowsFav;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.simple.JSONObject;

public class ShowsActivity extends AdWareAdmobActivity
{
	protected ViewFlipper										viewFlipperShowsList;
	ShowsAdapter											showsAdapter, showsAdapterOld;
	ListView												listView_showsList_new, listView_showsList_old = null;
	ArrayList<Shows>										showsList = new ArrayList<Shows>(), showsListOld = new ArrayList<Shows>();
	UtilityFunctions										utilityFunctions;
	GetData													getData;
	LinearLayout											linearLayout_Adv_Container;
	String													selectedChannel;
	TextView												textView_topBar;
	private static final int								ID_ADD				= 1;
	/**
	 * Position of the last long-pressed row, -1 until the first long press; the quick action reads
	 * it together with currentShowsTab to pick the list.
	 */
	int														selectedShowIndexInListView	= -1;
	public static final int									progress_bar_type	= 0;
	private ProgressDialog									pDialog;
	/**
	 * currShowImageTag is the long-pressed row's image tag and is the key for the
	 * duplicate-favourite check; dialogMessage is read by onCreateDialog when the progress dialog
	 * is built.
	 */
	String													currShowImageTag = "", dialogMessage = "";
	/**
	 * Show whose episodes are being fetched; set by a row tap and read later by the background
	 * task and by onPostExecute.
	 */
	Shows													showsLocal;
	private final String									RETRIEVING_EPISODES = "Please wait.. Retrieving Episodes List ...";
	public enum CurrentShowsTab
	{
		NEW_SHOWS, OLD_SHOWS
	}
	/**
	 * Tells the quick action which list its index belongs to, and tells SetupActivity which page
	 * to restore after a configuration change.
	 */
	CurrentShowsTab											currentShowsTab;
	boolean													isShowAlreadySaved	= true;
	ShowsFav												singleShow			= null;
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shows_list);
		Crittercism.init(this,
				UtilityFunctions.CRITTERCISM_API_KEY);
		
		Crittercism.leaveBreadcrumb("Starting Shows Activity");
		utilityFunctions = UtilityFunctions.GetInstance(this);
		getData = utilityFunctions.getData;
		// The adapters below wrap these same list objects, so a click position can index the list
		// directly.
		showsList = (ArrayList<Shows>) getIntent().getSerializableExtra("ShowsList");
		showsListOld = (ArrayList<Shows>) getIntent().getSerializableExtra("ShowsListOld");
		selectedChannel = getIntent().getStringExtra("SelectedChannel");
		showsAdapter = new ShowsAdapter(ShowsActivity.this, 1, showsList, selectedChannel, false);
		showsAdapterOld = new ShowsAdapter(ShowsActivity.this, 1, showsListOld, selectedChannel, true);
		// currentShowsTab is still null here, so SetupActivity takes its default branch and leaves
		// the new-shows tab active.
		SetupActivity();
		currentShowsTab = CurrentShowsTab.NEW_SHOWS;
		Crittercism.leaveBreadcrumb("Started Activity");
	}
	@Override
	public void onConfigurationChanged(Configuration configuration)
	{
		super.onConfigurationChanged(configuration);
		// The layout is inflated again, but the adapters and currentShowsTab persist, so
		// SetupActivity rebinds the lists and returns to the tab that was showing.
		setContentView(R.layout.layout_shows_list);
		SetupActivity();
	}
	/**
	 * Initialize all the required details of this current activity
	 */
	private void SetupActivity()
	{
		Crittercism.leaveBreadcrumb("Setting up Shows Activity");
		linearLayout_Adv_Container = (LinearLayout) findViewById(R.id.linear_layout_adv_container_shows_list);
		SetupAds(linearLayout_Adv_Container);
		viewFlipperShowsList = (ViewFlipper) findViewById(R.id.viewFlipper_shows_list);
		listView_showsList_new = (ListView) findViewById(R.id.list_main_shows_list_new);
		listView_showsList_new.setAdapter(showsAdapter);
		// One popup is shared by the long-press handlers of both lists, so its add action must
		// work out which list it came from.
		final QuickAction mQuickAction = new QuickAction(this);
		listView_showsList_new.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rows map one to one onto showsList, so position 2 is showsList.get(2).
				showsLocal = showsList.get(position);
				Crittercism.leaveBreadcrumb("Clicked on show: " + position);
				if (showsLocal != null)
				{
					new GetEpisodesList().execute();
				}
			}
		});
		listView_showsList_new.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectedShowIndexInListView = position;
				ImageView imageView_ShowImage = (ImageView) view.findViewById(R.id.imageView_show_pic);
				currShowImageTag = imageView_ShowImage.getTag().toString();
				// Returning true consumes the long press, so no row click follows.
				mQuickAction.show(view);
				// Consumed, so releasing the finger does not also fetch the episodes.
				return true;
			}
		});
		ActionItem addItem = new ActionItem(ID_ADD, "Add To Fav Shows", getResources().getDrawable(R.drawable.quickaction_ico_add));
		mQuickAction.addActionItem(addItem);
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				ActionItem actionItem = source.getActionItem(pos);

				// ID_ADD is the only item added to this popup, so the else branch is reached only
				// for other action ids.
				if (actionId == ID_ADD)
				{
					isShowAlreadySaved = false;
					singleShow = new ShowsFav();
					singleShow.setShowChannelName(selectedChannel);

					// The stored index is a position within the visible list; a long press on row
					// 3 of the old tab reads showsListOld.get(3), not showsList.get(3).
					if (currentShowsTab == CurrentShowsTab.NEW_SHOWS)
					{
						singleShow.setShowDescription(showsList.get(selectedShowIndexInListView).getShowDescription());
						singleShow.setShowTitle(showsList.get(selectedShowIndexInListView).getShowTitle());
						singleShow.setShowLink(showsList.get(selectedShowIndexInListView).getShowLink());
						singleShow.setShowName(showsList.get(selectedShowIndexInListView).getShowName());
					}
					else
					{
						singleShow.setShowDescription(showsListOld.get(selectedShowIndexInListView).getShowDescription());
						singleShow.setShowTitle(showsListOld.get(selectedShowIndexInListView).getShowTitle());
						singleShow.setShowLink(showsListOld.get(selectedShowIndexInListView).getShowLink());
						singleShow.setShowName(showsListOld.get(selectedShowIndexInListView).getShowName());
					}
					// Duplicates are detected by the row image's tag, not by comparing the copied
					// fields.
					isShowAlreadySaved = utilityFunctions.IsShowSavedInFav(ShowsActivity.this, currShowImageTag);
					if (isShowAlreadySaved == false)
					{
						// The in-memory list and the JSON array are appended together before the
						// write, so the two stay in step.
						UtilityFunctions.showsFavList.add(singleShow);
						JSONObject showJson = new JSONObject();
						showJson.put("channel", singleShow.getShowChannelName());
						showJson.put("title", singleShow.getShowTitle());
						showJson.put("description", singleShow.getShowDescription());
						showJson.put("showLink", singleShow.getShowLink());
						showJson.put("showName", singleShow.getShowName());
						UtilityFunctions.showsFavJsonArray.add(showJson);
						utilityFunctions.WriteFavShowData(ShowsActivity.this);
						Toast.makeText(ShowsActivity.this, "Added to Favourite Shows", Toast.LENGTH_SHORT).show();
					}
					else
					{
						Toast.makeText(ShowsActivity.this, "Already Saved in your Favorites Shows List", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(ShowsActivity.this, actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{

			}
		});
		// The old-shows list is wired only while its adapter exists.
		if (showsAdapterOld != null)
		{
			listView_showsList_old = (ListView) findViewById(R.id.list_main_shows_list_old);
			listView_showsList_old.setAdapter(showsAdapterOld);
			listView_showsList_old.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					showsLocal = showsListOld.get(position);
					Crittercism.leaveBreadcrumb("Clicked on show: " + position);
					if (showsLocal != null)
					{
						new GetEpisodesList().execute();
					}
				}
			});
			listView_showsList_old.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
			{
				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
				{
					selectedShowIndexInListView = position;
					ImageView imageView_ShowImage = (ImageView) view.findViewById(R.id.imageView_show_pic);
					currShowImageTag = imageView_ShowImage.getTag().toString();
					mQuickAction.show(view);
					return true;
				}
			});
		}
		// The disabled button marks the active tab, so each button can flip the ViewFlipper only
		// once before the other is pressed.
		final Button button_newShows = (Button) findViewById(R.id.button_shows_list_new_shows);
		final Button button_oldShows = (Button) findViewById(R.id.button_shows_list_old_shows);
		button_newShows.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewFlipperShowsList.setInAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.right_in));
				viewFlipperShowsList.setOutAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.right_out));
				viewFlipperShowsList.showPrevious();
				button_newShows.setEnabled(false);
				button_oldShows.setEnabled(true);
				currentShowsTab = CurrentShowsTab.NEW_SHOWS;
			}
		});
		button_oldShows.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				viewFlipperShowsList.setInAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.left_in));
				viewFlipperShowsList.setOutAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.left_out));
				viewFlipperShowsList.showNext();
				button_newShows.setEnabled(true);
				button_oldShows.setEnabled(false);
				currentShowsTab = CurrentShowsTab.OLD_SHOWS;
			}
		});
		// Restores the old-shows page after a rebuild: if the user was on the old tab, the fresh
		// flipper steps forward once and the buttons are set to match.
		if (currentShowsTab == CurrentShowsTab.OLD_SHOWS)
		{
			viewFlipperShowsList.setInAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.left_in));
			viewFlipperShowsList.setOutAnimation(AnimationUtils.loadAnimation(ShowsActivity.this, R.anim.left_out));
			viewFlipperShowsList.showNext();
			button_newShows.setEnabled(true);
			button_oldShows.setEnabled(false);
			currentShowsTab = CurrentShowsTab.OLD_SHOWS;
		}
		else
		{
			button_newShows.setEnabled(false);
		}
	}
	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		// Activity keeps managed dialogs by id, so this runs on the first showDialog for
		// progress_bar_type, and later calls reuse the same dialog.
		switch (id)
		{
			case progress_bar_type:
				pDialog = new ProgressDialog(this);
				pDialog.setMessage(dialogMessage);
				pDialog.setIndeterminate(false);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// A cancelable dialog can be dismissed with Back; onPostExecute then sees it
				// closed and drops the result.
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
		}
	}
	/**
	 * Fetches the episodes of showsLocal; its lifecycle callbacks run on the UI thread and
	 * doInBackground runs on a worker thread.
	 */
	public class GetEpisodesList extends AsyncTask<String, Void, ArrayList<EpisodeList>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Without a network the task is cancelled before the dialog appears; a cancelled
			// AsyncTask does not call onPostExecute.
			if (utilityFunctions.HaveNetworkConnection(ShowsActivity.this) == false)
			{
				Toast.makeText(ShowsActivity.this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
				cancel(true);
			}
			else
			{
				dialogMessage = RETRIEVING_EPISODES;
				showDialog(progress_bar_type);
				Log.d("ShowsActivity", "PREExecute");
			}
		}
		@Override
		protected ArrayList<EpisodeList> doInBackground(String... params)
		{
			Crittercism.leaveBreadcrumb("Requesting episodes");
			// The network request runs here, off the UI thread, using the link of the show that
			// was tapped.
			ArrayList<EpisodeList> episodesList = getData.GetEpisodeList(showsLocal.getShowLink());

			// A null list and an empty list both come back as null, so onPostExecute has one
			// failure case to test.
			if (episodesList == null)
			{
				Crittercism.leaveBreadcrumb("episodes list is null");
				episodesList = null;
			}
			else if (episodesList.size() <= 0)
			{
				Crittercism.leaveBreadcrumb("episodes list is zero");
				episodesList = null;
			}
			else
			{
				Crittercism.leaveBreadcrumb("Got episodes list");
			}
			return episodesList;
		}
		@Override
		protected void onPostExecute(ArrayList<EpisodeList> episodesList)
		{
			// The result is used only while the progress dialog is still up. If the user cancelled
			// it (it is cancelable), or the screen was destroyed (pDialog is then null), the fetched
			// list is dropped and no episode screen opens.
			if (pDialog != null && pDialog.isShowing())
			{
				if (episodesList == null || episodesList.size() == 0)
				{
					// The dialog is closed before the toast in both branches, so it never stays up
					// after a result arrives.
					dismissDialog(progress_bar_type);
					Toast.makeText(ShowsActivity.this, "Unable to receive episodes for this show. Please try again.", Toast.LENGTH_LONG).show();
				}
				else
				{
					dismissDialog(progress_bar_type);

					// EpisodesActivity receives the episodes, the tapped show, this screen as its
					// parent and the channel name.
					Intent mainIntent = new Intent().setClass(ShowsActivity.this, EpisodesActivity.class);
					mainIntent.putExtra("EpisodesList", episodesList);
					mainIntent.putExtra("ShowsData", showsLocal);
					mainIntent.putExtra("parentActivity", UtilityFunctions.e_ParentActivityName.SHOWS);
					mainIntent.putExtra("SelectedChannel", selectedChannel);
					try
					{
						startActivity(mainIntent);
					}
					catch (Exception e)
					{
						// A failed launch falls to the default case of updateUI, which shows the
						// generic error.
						updateUI(2);
					}
				}
			}
		}
	}
	/**
	 * Shows one of three error toasts: 0 for no connection, 1 for no episodes, and any other value
	 * for a generic failure; this screen passes only 2.
	 */
	public void updateUI(int mode)
	{
		try
		{
			switch (mode)
			{
				case 0:
					Toast.makeText(ShowsActivity.this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG)
							.show();
					break;
				case 1:
					Toast.makeText(ShowsActivity.this, "No episode present for this show", Toast.LENGTH_LONG).show();
					break;
				default:
					Toast.makeText(ShowsActivity.this, "Unable to process request", Toast.LENGTH_LONG).show();
					break;

			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
   @Override  
    protected void onResume()  
    {  
        super.onResume();  
        // The shared UtilityFunctions instance is pointed back at this activity each time it
        // returns to the foreground.
        utilityFunctions.SetContext(ShowsActivity.this);  
    }  
   @Override
   public void onDestroy()
   {
	   	super.onDestroy();
	   	// Dropping these references lets them be collected; setting pDialog to null also makes a
	   	// task that finishes later skip the body of onPostExecute.
	   	showsAdapter = null;
	   	showsAdapterOld = null;
	   	showsList = null;
	   	showsListOld = null;
	   	pDialog = null;
	   	unbindDrawables(findViewById(R.id.relativeLayout_main_shows_list));
	   	System.gc();
   }
}
