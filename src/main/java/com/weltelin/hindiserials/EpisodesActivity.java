/*
 * Shows a list of episodes passed in through the launching intent and lets the user open one, page
 * in more, or edit favorites. onCreate reads the list, show, channel and parent screen from the
 * intent and may append one placeholder row, a "Load More Videos" row or a no-favorites message.
 * SetupActivity then binds the adapter and the listeners, and it runs again on configuration
 * changes. Tapping the trailing Load More row runs GetEpisodesList, which fetches the next batch
 * off the UI thread and splices it in where that row was. Long-pressing an episode opens a
 * quick-action menu whose add and remove actions edit the favorites list and JSON array held by
 * UtilityFunctions, then write them out for the channel.
 */
package com.weltelin.hindiserials;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.EpisodesAdapter;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;
import com.weltelin.hindiserials_utilities.UtilityFunctions.e_ParentActivityName;

import java.util.ArrayList;
import java.util.Random;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

import org.json.simple.JSONObject;

/**
 * Covers the framework-managed dialog calls (showDialog, dismissDialog, onCreateDialog) and
 * getResources().getDrawable(int) used below.
 */
@SuppressWarnings("deprecation")
public class EpisodesActivity extends AdWareAdmobActivity
{
	// Utility Objects
	UtilityFunctions utilityFunctions;
	GetData getData;

	// Adapters
	EpisodesAdapter episodesAdapter = null;

	/**
	 * Replaced in onCreate by the intent's list; real episodes may be followed by one placeholder
	 * row whose title the click handlers test for.
	 */
	ArrayList<EpisodeList> episodeList = new ArrayList<EpisodeList>();

	// For Quick Action
	EpisodeList singleEpisode = null;
	/**
	 * Supplies the show link that GetEpisodesList fetches further pages from.
	 */
	Shows showsLocal = null;
	/**
	 * Set by a long press and -1 before that; Remove uses it as an index into the local list and
	 * into both favorites stores, so all three must hold the same episode at that index.
	 */
	int selectedEpisodeIndex = -1;
	/**
	 * Matched against actionId in the quick-action listener; a menu gets either add or remove,
	 * never both, plus watch.
	 */
	private final static int ID_ADD = 1;

	private final static int ID_WATCH = 2;
	private final static int ID_REMOVE = 3;

	// Progress Object
	public final int progress_bar_type = 0;

	// UI Controls
	ImageView imageView_episodePic, imageView_show;
	TextView textViewRowTitle = null;
	View newRowView;
	ListView listView_episodesList;

	/**
	 * Created by onCreateDialog the first time the progress dialog is shown; null before any Load
	 * More request.
	 */
	ProgressDialog pDialog = null;
	final String RETRIEVING_EPISODES = "Retrieving more episodes ...";
	Random randomGenerator = new Random();
	boolean isFromShowsList = false;

	Integer selectedShowImageIndex = -1;

	/**
	 * True only while a Load More row ends the list; set when the first batch has 10 or more items
	 * and cleared when paging stops.
	 */
	boolean canMakeRequestForEpisodes = false;

	EpisodeList singleEpisodeTemp = null;

	boolean isVideoAlreadySaved = true;

	String selectedChannel;

	e_ParentActivityName parentActivity;

	JSONObject episodeJson = null;

	boolean isYoutubeInstalled = true;

	/**
	 * Reflects the intent's list before any placeholder row is added.
	 */
	boolean isEpisodeListEmpty = false;

	TextView textView_topBar;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_episodes_list);

		// The breadcrumbs left here and below record each step of setup and each click for crash
		// reports.
		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);
		Crittercism.leaveBreadcrumb("STARTING EPISODEACTIVITY");
		// Initilize Objects
		utilityFunctions = UtilityFunctions.GetInstance(EpisodesActivity.this);
		getData = utilityFunctions.getData;

		// Get Data from intents
		episodeList = (ArrayList<EpisodeList>) getIntent().getSerializableExtra("EpisodesList");
		showsLocal = (Shows) getIntent().getSerializableExtra("ShowsData");
		selectedChannel = getIntent().getStringExtra("SelectedChannel");
		// Defaults to -1 when the extra is absent.
		selectedShowImageIndex = getIntent().getIntExtra("ShowImageIndex", -1);
		singleEpisodeTemp = new EpisodeList();
		parentActivity = (e_ParentActivityName) getIntent().getSerializableExtra("parentActivity");

		Crittercism.leaveBreadcrumb("Not from ShowsList" + parentActivity);

		isFromShowsList = parentActivity == e_ParentActivityName.SHOWS || parentActivity == e_ParentActivityName.GALLERY
				|| parentActivity == e_ParentActivityName.FAV_SHOWS;

		// Measured before any placeholder row is appended, so a list holding only a placeholder
		// still counts as empty.
		int listSize = episodeList.size();

		isEpisodeListEmpty = listSize == 0;

		if (listSize > 0)
		{
			// Create Load More Button
			if ( parentActivity == e_ParentActivityName.SHOWS || parentActivity == e_ParentActivityName.GALLERY || parentActivity == e_ParentActivityName.FAV_SHOWS)
			{
				// Paging only starts when the first batch holds at least 10 episodes, and only then
				// is the Load More row appended.
				if (listSize >= 10)
				{
					canMakeRequestForEpisodes = true;
					singleEpisodeTemp.setEpisodeTitle("Load More Videos");
					episodeList.add(singleEpisodeTemp);
				}
			}
		}
		else
		// On Empty List (shows list) make "no fav saved"

		{

			// For example, an empty FAV_EPISODES list gets one message row, while an empty SHOWS
			// or GALLERY list gets no row at all.
			if (parentActivity == e_ParentActivityName.FAV_EPISODES)
			{
				singleEpisodeTemp.setEpisodeTitle("No Favorite episodes Saved");
				episodeList.add(singleEpisodeTemp);
			}
			else
			{
				if (parentActivity == e_ParentActivityName.FAV_SHOWS)
				{
					singleEpisodeTemp.setEpisodeTitle("No Favorite shows Saved");
					episodeList.add(singleEpisodeTemp);
				}
			}

		}  

		Crittercism.leaveBreadcrumb("Initilized vars");

		SetupActivity();

		Crittercism.leaveBreadcrumb("EPISODEACTIVITY DONE");

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// Re-inflating gives fresh views, so the list view and listeners must be found and bound
		// again.
		setContentView(R.layout.layout_episodes_list);

		SetupActivity();

	}

	private void SetupActivity()
	{
		Crittercism.leaveBreadcrumb("Setting up activity start");

		LinearLayout linearLayout_Adv_Container = (LinearLayout) findViewById(R.id.linear_layout_adv_container_episode_list);

		SetupAds(linearLayout_Adv_Container);

		// The adapter is built once and reused, so rows added by paging survive a configuration
		// change.
		if (episodesAdapter == null)
		{
			episodesAdapter = new EpisodesAdapter(EpisodesActivity.this, 1, episodeList, parentActivity, canMakeRequestForEpisodes,isEpisodeListEmpty);
		}

		// Set The Programs List
		listView_episodesList = (ListView) findViewById(R.id.list_main_episodes_list);
		listView_episodesList.setAdapter(episodesAdapter);

		// Initilize Quick Acction
		final QuickAction mQuickAction = new QuickAction(EpisodesActivity.this);

		// The favorites screen offers Remove, and every other parent offers Add; Watch follows in
		// both cases.
		if ( parentActivity != e_ParentActivityName.FAV_EPISODES)
		{
			ActionItem addItem = new ActionItem(ID_ADD, "Add To Fav Episodes", getResources().getDrawable(R.drawable.quickaction_ico_add));
			mQuickAction.addActionItem(addItem);
		}
		else
		{
			ActionItem removeItem = new ActionItem(ID_REMOVE, "Remove", getResources().getDrawable(R.drawable.quickaction_ico_remove));
			mQuickAction.addActionItem(removeItem);
		}

		ActionItem watchItem = new ActionItem(ID_WATCH, "Watch", getResources().getDrawable(R.drawable.quickaction_ico_watch));
		mQuickAction.addActionItem(watchItem);

		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				ActionItem actionItem = source.getActionItem(pos);

				// check for id
				if ( actionId == ID_ADD)
				{
					Crittercism.leaveBreadcrumb("Quick Add to FAV: " + pos);
					// Null after the menu is dismissed, in which case Add does nothing.
					if (singleEpisode != null)
					{
						isVideoAlreadySaved = utilityFunctions.IsVideoSavedInFav(EpisodesActivity.this, singleEpisode.getEpisodeVideoID());

						if ( !isVideoAlreadySaved)
						{
							utilityFunctions.episodeList.add(singleEpisode);

							// Add to favJson Array and save

							episodeJson = new JSONObject();

							// One JSON entry per saved episode, kept parallel to
							// utilityFunctions.episodeList so both can be removed by the same
							// index.
							episodeJson.put("count", singleEpisode.getEpisodeCount());
							episodeJson.put("description", singleEpisode.getEpisodeDescription());
							episodeJson.put("duration", singleEpisode.getEpisodeDuration());
							episodeJson.put("thumbnail", singleEpisode.getEpisodeImage());
							episodeJson.put("rating", singleEpisode.getEpisodeRating());
							episodeJson.put("title", singleEpisode.getEpisodeTitle());
							episodeJson.put("id", singleEpisode.getEpisodeVideoID());

							utilityFunctions.favJsonArray.add(episodeJson);

							// Writes the whole favorites array under the selected channel, not
							// just the new entry.
							utilityFunctions.WriteFavVideosData(EpisodesActivity.this, selectedChannel);

							Toast.makeText(EpisodesActivity.this, "Added to Favorites Episodes", Toast.LENGTH_SHORT).show();
						}
						else
						{
							Toast.makeText(EpisodesActivity.this, "Episode already Saved in your Favorites List", Toast.LENGTH_LONG).show();
						}
					}
				}
				else
				{
					if ( actionId == ID_REMOVE)
					{
						Crittercism.leaveBreadcrumb("Quick Remove Fav: " + pos);

						// The same index is removed from the stored list, the JSON array and the
						// local list, and only then is the view refreshed, so the screen matches
						// what was written.
						utilityFunctions.episodeList.remove(selectedEpisodeIndex);
						utilityFunctions.favJsonArray.remove(selectedEpisodeIndex);
						utilityFunctions.WriteFavVideosData(EpisodesActivity.this, selectedChannel);
						episodeList.remove(selectedEpisodeIndex);
						episodesAdapter.notifyDataSetChanged();

					}
					else
					{
						if ( actionId == ID_WATCH)
						{
							Crittercism.leaveBreadcrumb("Quick Watch: " + pos);

							// The Watch action needs the YouTube app, because the intent below
							// uses its vnd.youtube scheme with the episode's video id.
							isYoutubeInstalled = utilityFunctions.IsPackageInstalled(EpisodesActivity.this, "com.google.android.youtube");

							if (isYoutubeInstalled)
							{
								Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube://" + singleEpisode.getEpisodeVideoID()));
								startActivity(intent);
							}
							else
							{
								Toast.makeText(EpisodesActivity.this, "You need Youtube installed on your device", Toast.LENGTH_LONG).show();
							}
						}
						else
						{
							Toast.makeText(EpisodesActivity.this, actionItem.getTitle() + " selected", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});

		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				// Clearing the selection here means each menu acts only on the row that opened it.
				singleEpisode = null;
			}
		});

		listView_episodesList.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int rowIndex, long id)
			{
				Crittercism.leaveBreadcrumb("Click on a episode");

				try
				{
					textViewRowTitle = (TextView) view.findViewById(R.id.textView_episode_title);
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				Crittercism.leaveBreadcrumb("TextViewRowText: " + textViewRowTitle);

				// The only row in an empty favorites list is its message, so the tap is only
				// logged.
				if ( parentActivity == e_ParentActivityName.FAV_EPISODES && isEpisodeListEmpty)
				{
					Crittercism.leaveBreadcrumb("No Fav saved: Returning ");
				}
				else
				// If clicked on load more
				{
					// For example, with 12 episodes plus Load More, the count is 13, so tapping
					// index 12 requests the next page, and tapping any other row opens that
					// episode.
					if ( (rowIndex == listView_episodesList.getCount() - 1) && isFromShowsList && canMakeRequestForEpisodes)
					{
						Crittercism.leaveBreadcrumb("Clicked on Add More");

						boolean haveNetworkConnection = utilityFunctions.HaveNetworkConnection(EpisodesActivity.this);
						if (haveNetworkConnection)
						{
							Crittercism.leaveBreadcrumb("Ready to request more episodes");
							// The tapped row index goes to the task so it can later remove that
							// same Load More row.
							new GetEpisodesList(rowIndex).execute(showsLocal.getShowLink());
						}

					}
					// Else Start a Intent for sending episodes data
					else
					{

						Crittercism.leaveBreadcrumb("Clicked on video");

						try
						{
							imageView_episodePic = (ImageView) view.findViewById(R.id.imageView_episode_pic);
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}

						// A tapped row is looked up by position, so rowIndex must match
						// episodeList.
						singleEpisode = episodeList.get(rowIndex);

						Crittercism.leaveBreadcrumb("Passing data to SingleEpisodeView");

						Intent mainIntent = new Intent().setClass(EpisodesActivity.this, EpisodeSingleViewActivity.class);

						// pass necessary information to the next activity
						mainIntent.putExtra("SingleEpisode", singleEpisode);

						mainIntent.putExtra("ChannelName", selectedChannel);

						startActivity(mainIntent);

					}
				}

			}

		});
		
		// The long-press menu is only wired up when the current channel name has four or more
		// characters; otherwise long presses fall through to the list's default handling.
		if(utilityFunctions.currentChannel.length() >= 4)
		{
			
			listView_episodesList.setOnItemLongClickListener(new OnItemLongClickListener()
			{

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
				{
					try
					{
		
						textViewRowTitle = (TextView) view.findViewById(R.id.textView_episode_title);
		
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
		
					// Placeholder rows are recognised by their title text, ignoring case, so the
					// menu never opens on "No Favorite episodes Saved" or "Load More Videos".
					if (textViewRowTitle.getText().toString().compareToIgnoreCase("No Favorite episodes Saved") != 0 && textViewRowTitle.getText().toString().compareToIgnoreCase("Load More Videos") != 0)
					{
		
						singleEpisode = episodeList.get(position);
						selectedEpisodeIndex = position;
						mQuickAction.show(view);
						// Consumed, so releasing the finger does not also open the episode.
						return true;
					}
		
					return false;
				}
			});
		}

		Crittercism.leaveBreadcrumb("Setting up activity end");

	}

	// ========================================= Get Episodes List Using Async
	// Task =========================================
	public class GetEpisodesList extends AsyncTask<String, ArrayList<EpisodeList>, ArrayList<EpisodeList>>
	{

		/**
		 * Position of the Load More row that was tapped; it is both sent with the request and
		 * removed when results arrive.
		 */
		int rowIndexList = -1;

		public GetEpisodesList(int rowIndex)
		{
			rowIndexList = rowIndex;
		}

		@Override
		protected void onPreExecute()
		{
			// Shows the dialog built by onCreateDialog before the background fetch starts.
			showDialog(progress_bar_type);
		}

		protected ArrayList<EpisodeList> doInBackground(String... params)
		{
			Crittercism.leaveBreadcrumb("Requesting more episodes");

			// Runs on a worker thread, so it touches no views; its result reaches onPostExecute on
			// the UI thread.
			ArrayList<EpisodeList> episodeListNew = getData.GetEpisodeListNew(params[0], rowIndexList);

			Crittercism.leaveBreadcrumb("Got episodes list");

			return episodeListNew;
		}

		protected void onPostExecute(ArrayList<EpisodeList> episodeListLocal)
		{
			// Nothing is updated once the progress dialog has been cancelled
			if (pDialog == null || pDialog.isShowing())
			{
				if (pDialog.isShowing())
				{
					dismissDialog(progress_bar_type);
				}

				if (episodeListLocal == null)
				{
					Crittercism.leaveBreadcrumb("episoded list is null");
					Toast.makeText(EpisodesActivity.this, "No more videos for this Show", Toast.LENGTH_LONG).show();

					// Drops the trailing Load More row only if one is present, then stops further
					// paging.
					if (canMakeRequestForEpisodes)
					{

						episodeList.remove(episodeList.size() - 1);
						canMakeRequestForEpisodes = false;
						episodesAdapter.ChangeEmptyList(false);
						episodesAdapter.notifyDataSetChanged();
					}
				}
				else
				{
					Crittercism.leaveBreadcrumb("Adding episodes to list");

					// Remove the load more Button becuz we have successfully got
					// episodes
					episodeList.remove(rowIndexList);

					// Append the new episodes
					episodeList.addAll(episodeListLocal);

					// IF 0< x < 10 remove load more
					if (episodeListLocal.size() < 10)
					{
						// For example, a batch of 7 replaces the Load More row with 7 episodes and
						// adds no new one, which ends paging.
						Crittercism.leaveBreadcrumb("cannot make more requests");
						episodesAdapter.ChangeEmptyList(false);
						canMakeRequestForEpisodes = false;
					}
					else
					{
						// Paging is capped near 40 rows: starting from 10 episodes plus Load More,
						// full batches of 10 give 20 and then 30 episodes, each with a new Load
						// More row, and the batch after that reaches 40 and stops.
						if (episodeList.size() < 40)
						{
							// Add a new Load More row at the end
							singleEpisodeTemp = new EpisodeList();
							singleEpisodeTemp.setEpisodeTitle("Load More Videos");
							episodeList.add(singleEpisodeTemp);
						}
						else
						{
							canMakeRequestForEpisodes = false;
							episodesAdapter.ChangeEmptyList(false);
						}
					}

					Crittercism.leaveBreadcrumb("Updating episodes list");

					episodesAdapter.notifyDataSetChanged();

				}
			}

		}
	}

	// ======================================= Function To Show Progress Dialog
	// ====================================================
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
		// progress_bar_type is 0, so showDialog(0) and dismissDialog(0) both reach this case.
		case progress_bar_type:
			pDialog = new ProgressDialog(this);
			pDialog.setMessage(RETRIEVING_EPISODES);
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable, so the user can back out; onPostExecute then skips the update because
			// the dialog is no longer showing.
			pDialog.setCancelable(true);
			pDialog.show();
			return pDialog;
		default:
			return null;
		}

	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Points the UtilityFunctions object from GetInstance back at this activity whenever it
		// returns to the foreground.
		utilityFunctions.SetContext(this);

	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Clear Image View
		super.unbindDrawables(findViewById(R.id.relativeLayout_main_episode_list));

		// Asks for a collection after the drawables in the root layout have been unbound.
		System.gc();

	}

}
