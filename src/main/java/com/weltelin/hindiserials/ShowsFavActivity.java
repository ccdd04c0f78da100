/*
 * Shows the user's favourite shows from the static list in UtilityFunctions, with a single
 * placeholder row when that list is empty. Tapping a row copies the entry into a Shows object,
 * sets the shared current channel and runs GetEpisodesList. That task fetches episodes off the UI
 * thread behind a spinner dialog and, on success, opens EpisodesActivity with the episodes, show
 * and channel as extras. A long press opens a quick-action popup whose Delete item removes the
 * remembered entry and saves the change. The fields showsLocal, selectedChannel and
 * selectedShowIndexInListView carry state from the listeners to the task and the popup.
 */
package com.weltelin.hindiserials;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.ShowsFavAdapter;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_classes.ShowsFav;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import net.londatiga.android.ActionItem;
import net.londatiga.android.QuickAction;

public class ShowsFavActivity extends AdWareAdmobActivity
{
	ShowsFavAdapter showsFavAdapter;
	ListView listView_showFavList;
	/**
	 * Stays -1 until a long press stores a row position; the Delete handler uses this value as the
	 * index into both static favourite structures.
	 */
	int selectedShowIndexInListView = -1;
	Shows showsLocal;
	String selectedChannel;

	public static final int progress_bar_type = 0; // id of the progress dialog
	/**
	 * Read by onCreateDialog when the progress dialog is built, so it must be set before
	 * showDialog is called.
	 */
	String dialogMessage = "";
	private ProgressDialog pDialog;
	private final String RETRIEVING_EPISODES = "Please wait.. Retrieving Episodes List ...";
	private static final int ID_DELETE = 1;

	GetData getData;

	UtilityFunctions utilityFunctions;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_fav_shows_list);
		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);

		utilityFunctions = UtilityFunctions.GetInstance(this);
		getData = utilityFunctions.getData;
		SetupActivity(getResources().getConfiguration().orientation);
	}

	private void SetupActivity(int deviceOrientation)
	{
		final LinearLayout linearLayout_Adv_Container = (LinearLayout) findViewById(R.id.linear_layout_adv_container_fav_shows_list);
		SetupAds(linearLayout_Adv_Container);


		ArrayList<ShowsFav> showsFavTemp;
		// With no favourites, the adapter gets a one-item list whose show name is NOSHOWFOUND;
		// both list listeners skip a row whose view tag equals that string.
		if (UtilityFunctions.showsFavList.size() == 0)
		{
			ShowsFav showsFavLocal = new ShowsFav();
			showsFavLocal.setShowTitle("No Favorite Shows Found");
			showsFavLocal.setShowChannelName("");
			showsFavLocal.setShowDescription("");
			showsFavLocal.setShowName("NOSHOWFOUND");
			showsFavTemp = new ArrayList<ShowsFav>();
			showsFavTemp.add(showsFavLocal);
		}
		else
		{
			// The static list itself is handed to the adapter here, and the delete handler later
			// removes from this same list before calling notifyDataSetChanged.
			showsFavTemp = UtilityFunctions.showsFavList;
		}

		showsFavAdapter = new ShowsFavAdapter(this, showsFavTemp);

		listView_showFavList = (ListView) findViewById(R.id.list_fav_main_shows_list);
		listView_showFavList.setAdapter(showsFavAdapter);

		final QuickAction mQuickAction = new QuickAction(this);

		listView_showFavList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Row positions are used directly as indexes into showsFavList, so the placeholder
				// row must be rejected before any lookup.
				if (view != null && view.getTag() != null && view.getTag().equals("NOSHOWFOUND"))
					return;

				showsLocal = new Shows();
				showsLocal.setShowDescription(UtilityFunctions.showsFavList.get(position).getShowDescription());
				showsLocal.setShowLink(UtilityFunctions.showsFavList.get(position).getShowLink());
				showsLocal.setShowTitle(UtilityFunctions.showsFavList.get(position).getShowTitle());
				showsLocal.setShowName(UtilityFunctions.showsFavList.get(position).getShowName());
				selectedChannel = UtilityFunctions.showsFavList.get(position).getShowChannelName();

				// A channel named "default" in any letter case is stored as an empty string, for
				// example "Default" becomes "" while "Star" stays "Star".
				utilityFunctions.currentChannel = selectedChannel.compareToIgnoreCase("default") == 0 ? "" : selectedChannel;

				new GetEpisodesList().execute();
			}

		});

		listView_showFavList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
			{
				// A null view or a missing tag is treated as a real row; only the placeholder
				// falls through and returns false.
				if (view == null || view.getTag() == null || (!view.getTag().equals("NOSHOWFOUND")))
				{
					selectedShowIndexInListView = position;
					mQuickAction.show(view);
					// Consumed, so releasing the finger does not also open the show's episodes.
					return true;
				}
				return false;
			}
		});

		// create quick actions
		ActionItem deleteItem = new ActionItem(ID_DELETE, "Delete", getResources().getDrawable(R.drawable.quickaction_ico_remove));
		// add to quickactions
		mQuickAction.addActionItem(deleteItem);

		// Set listener when quick action's list item is clicked
		mQuickAction.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener()
		{
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId)
			{
				if (actionId == ID_DELETE)
				{
					// The JSON array and the list are both trimmed at the same index, which relies
					// on them holding favourites in the same order, before WriteFavShowData saves
					// the result.
					UtilityFunctions.showsFavJsonArray.remove(selectedShowIndexInListView);
					UtilityFunctions.showsFavList.remove(selectedShowIndexInListView);
					utilityFunctions.WriteFavShowData(ShowsFavActivity.this);
					showsFavAdapter.notifyDataSetChanged();
					Toast.makeText(ShowsFavActivity.this, "Deleted", Toast.LENGTH_LONG).show();
				}
				else
				{
					Toast.makeText(ShowsFavActivity.this, "Unable to get Currect Input", Toast.LENGTH_LONG).show();
				}
			}
		});

		// set listener for on dismiss event
		mQuickAction.setOnDismissListener(new QuickAction.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
			}
		});

	}

	/**
	 * Showing Dialog
	 * */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		switch (id)
		{
			// Legacy managed dialogs are built once per id and reused by later showDialog calls,
			// so the message set here is the one from the first creation.
			case progress_bar_type: // we set this to 0
				pDialog = new ProgressDialog(this);
				pDialog.setMessage(dialogMessage);
				pDialog.setIndeterminate(false);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setCancelable(true);
				pDialog.show();
				return pDialog;
			default:
				return null;
		}
	}

	/**
	 * Code 0 means a connection failure, 1 means no episodes and any other value gives a generic
	 * message; within this class only 2 is passed.
	 */
	public void updateUI(int code)
	{
		try
		{
			if (code == 0)
			{
				Toast.makeText(this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
			}
			else if (code == 1)
			{
				Toast.makeText(this, "No episode present for this show", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, "Unable to process request", Toast.LENGTH_LONG).show();
			}
		}
		catch (Exception c)
		{
			c.printStackTrace();
		}
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The UtilityFunctions instance is a shared singleton, so its context is pointed back at
		// this activity each time the activity resumes.
		utilityFunctions.SetContext(this);
	}

	public class GetEpisodesList extends AsyncTask<String, Void, ArrayList<EpisodeList>>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Cancelling here stops the fetch, and onPostExecute is not called for a cancelled
			// task, so no dialog is shown or dismissed.
			if (!utilityFunctions.HaveNetworkConnection(ShowsFavActivity.this))
			{
				Toast.makeText(ShowsFavActivity.this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
				cancel(true);
			}
			else
			{
				dialogMessage = RETRIEVING_EPISODES;
				showDialog(progress_bar_type);
				Log.d("ShowsFavActivity", "PREExecute");
			}
		}

		@Override
		protected ArrayList<EpisodeList> doInBackground(String... params)
		{
			Crittercism.leaveBreadcrumb("Requesting episodes");
			// Runs on a background thread and reads showsLocal, which the click handler sets
			// before execute.
			ArrayList<EpisodeList> episodesList = getData.GetEpisodeList(showsLocal.getShowLink());

			// A null result and an empty result both become null, so onPostExecute needs only one
			// failure check.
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
			// Goes on only if the dialog was never created or is still showing; because the
			// spinner is cancellable, a user who dismissed it gets the result dropped without a
			// message.
			if ((pDialog == null) || (pDialog.isShowing() == true))
			{
				if ((episodesList == null) || (episodesList.size() == 0))
				{
					dismissDialog(progress_bar_type);
					Toast.makeText(ShowsFavActivity.this, "Unable to receive episodes list. Please try again.", Toast.LENGTH_LONG).show();
					return;
				}
				dismissDialog(progress_bar_type);

				// EpisodesActivity receives the episodes, the show, FAV_SHOWS as the parent marker
				// and the raw channel name, including "default" where that is the stored value.
				Intent mainIntent = new Intent().setClass(ShowsFavActivity.this, EpisodesActivity.class);
				mainIntent.putExtra("EpisodesList", episodesList);
				mainIntent.putExtra("ShowsData", showsLocal);
				mainIntent.putExtra("parentActivity", UtilityFunctions.e_ParentActivityName.FAV_SHOWS);
				mainIntent.putExtra("SelectedChannel", selectedChannel);
				try
				{
					startActivity(mainIntent);
				}
				catch (Exception exception)
				{
					// If startActivity throws, the generic message for code 2 is shown instead.
					updateUI(2);
				}
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drawables under the root layout are released after super.onDestroy, followed by a
		// request for garbage collection.
		unbindDrawables(findViewById(R.id.relativeLayout_main_fav_shows));
		System.gc();
	}
}
