/*
 * Opens a channel: it shows the channel's shows in a gallery and a grid of option tiles, and
 * routes taps to the screens that handle them. onCreate reads the channel from the launching
 * intent and loads its shows list when the channel has shows. SetupActivity then wires the gallery
 * and the grid, and rotation rebuilds the views through that same method. Gallery taps and the
 * schedule and just-in tiles run AsyncTasks. Each task checks the network, shows the one shared
 * progress dialog, fetches on a background thread and starts the next activity with the result as
 * extras. The shows and favorites tiles start their activities directly.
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
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_adapter.ChannelChartAdapter;
import com.weltelin.hindiserials_adapter.ImageGalleryAdapter;
import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_classes.ImageMapperChannel;
import com.weltelin.hindiserials_classes.MainMenuShows;
import com.weltelin.hindiserials_classes.ScheduleShow;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

/* Shows Launcher File
 * Shows the channel's shows as a gallery and the channel options (shows, live, schedule,
 * just in, favorites) as a grid.
 * */

@SuppressWarnings("deprecation")
public class ShowsMainActivity extends AdWareAdmobActivity{

	/********************************* GALLERY   ***************************************************************************************************************/

	ImageGalleryAdapter imageGalleryAdapter = null;

	Gallery gallery;

	ChannelChartAdapter channelChartAdapter = null;

	GridView gridView;

	String requestingFor ="";

	/**
	 * Shows of the selected channel, loaded in onCreate only when the channel reports shows,
	 * otherwise null. Gallery clicks index into it by position, and GetShows passes it on as the
	 * ShowsList extra.
	 */
	ArrayList<Shows> showsList = null;

	String selectedChannel = "";

	/**
	 * Channel passed in as the channelData extra. Its flags decide whether shows are loaded and
	 * which option tiles appear; onCreate uses it without a null check, so the extra is required.
	 */
	ImageMapperChannel currentChannel = null;

	/**
	 * Gallery position of the last tapped show, -1 until a tap; it is sent to EpisodesActivity as
	 * ShowImageIndex.
	 */
	int showImagePosition = -1;

	ImageView imageView_shows, imageView_justIn, imageView_showSchedule;

	ArrayList<ScheduleShow> scheduleList = null;

	/**
	 * Older shows of the channel, loaded again on each shows-tile tap under the key
	 * selectedChannel plus "_old", so a channel named X reads X_old.
	 */
	ArrayList<Shows> showsListOld = null;

	ImageView imageView_liveStreaming, imageView_favVideos;

	/**
	 * Show behind the last gallery tap, sent as ShowsData together with its episodes. GetFavorites
	 * sets it to null, so the favorites screen carries no show.
	 */
	Shows showsLocal;

	/**
	 * Tag of the tapped gallery view, used as the argument to GetEpisodesList.
	 */
	String showLink;

	/***********************************************************************************************************************************************************/

	ArrayList<EpisodeList> episodesList = null;

	Intent mainIntent;

	/**
	 * Data source taken from the shared UtilityFunctions instance in onCreate; every fetch in this
	 * activity goes through it.
	 */
	GetData getData;

	UtilityFunctions utilityFunctions;

	/**
	 * Replaced by a new list on each GetActivityOptions call.
	 */
	ArrayList<MainMenuShows> images = null; 

	MainMenuShows mainMenuShows;

	//......................................................................................
	//////// Get Episode List, Get Schedule data and Launch Video ........................
	//......................................................................................
	String dialogMessage = "";
	private final String RETRIEVING_JUST_IN = "Please wait.. Retrieving Episodes List ...";
	private final String RETRIEVING_SCHEDULE = "Please wait.. Retrieving Show Schedule ...";
	private final String RETRIEVING_EPISODES = "Please wait.. Retrieving Episodes List ...";
	/**
	 * Created by onCreateDialog on the first showDialog call and reused after that. Each task's
	 * onPostExecute reads isShowing to tell whether the user dismissed it.
	 */
	private ProgressDialog pDialog = null;
	/**
	 * Only dialog id used here; all three tasks pass it to showDialog and dismissDialog.
	 */
	public final int progress_bar_type = 0; 

	//......................................................................................
	////////On Create ........................................................................
	//......................................................................................
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_shows_main);

		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);
		Crittercism.leaveBreadcrumb("STARTING SHOWSMAINACTIVITY");
		// Shared UtilityFunctions instance bound to this activity.
		this.utilityFunctions = UtilityFunctions.GetInstance(this);

		getData = utilityFunctions.getData;

		currentChannel =  (ImageMapperChannel)getIntent().getSerializableExtra("channelData");
		selectedChannel = getIntent().getStringExtra("SelectedChannel");	

		//Set top bar text
		this.getSupportActionBar().setTitle(selectedChannel);

		// The shows list is fetched on the main thread here, unlike the episode, schedule and
		// just-in fetches, which run in AsyncTasks.
		if (currentChannel.isShowsPresent()){
			showsList = getData.GetShowsList(selectedChannel);
		}else{
			showsList =  null;
		}

		SetupActivity(this.getResources().getConfiguration().orientation);

		//Clear Episode list and fav json array
		UtilityFunctions.episodeList.clear();
		// Both lists are static on UtilityFunctions, so emptying them here drops episodes or
		// favorites left over from an earlier screen.
		UtilityFunctions.favJsonArray.clear();

		Crittercism.leaveBreadcrumb("SHOWSMAINACTIVITY Started");


	}//End onCreate

	//......................................................................................
	////////Handle the screen orientation changes ............................................
	//......................................................................................
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The layout is inflated again on rotation. The gallery adapter is reused; the chart
		// adapter is built again for the new orientation.
		setContentView(R.layout.layout_shows_main);
		// Set to null because the adapter is built with the device orientation, and SetupActivity
		// only builds one when this field is null.
		channelChartAdapter = null;
		SetupActivity(this.getResources().getConfiguration().orientation);
	}

	//......................................................................................
	//////// Activity Options ................................................................
	// shows, live, schedule and justin depend on the channel; favorites is always added
	//......................................................................................

	private ArrayList<MainMenuShows> GetActivityOptions(){
		// Tiles are added in a fixed order and those the channel lacks are skipped. A channel with
		// only a schedule gets two tiles: schedule, then favorites.
		images = new ArrayList<MainMenuShows>();
		//Shows Option
		if (currentChannel.isShowsPresent()){
			mainMenuShows = new MainMenuShows();	
			mainMenuShows.setIconName(R.drawable.icon_shows);
			// The tag is what the grid click handler compares against, so the strings here and
			// there must match.
			mainMenuShows.setIconTag("shows");
			images.add(mainMenuShows); 
		}
		//Live Streaming
		if (currentChannel.isLiveLinkPresent()){
			mainMenuShows = new MainMenuShows();	
			mainMenuShows.setIconName(R.drawable.icon_live);
			mainMenuShows.setIconTag("live");
			images.add(mainMenuShows); 
		}
		//Schedule
		if (currentChannel.isSchedulePresent()){
			mainMenuShows = new MainMenuShows();	
			mainMenuShows.setIconName(R.drawable.icon_schedule);
			mainMenuShows.setIconTag("schedule");
			images.add(mainMenuShows); 
		}
		//Just In
		if(currentChannel.isJustInPresent()) {
			mainMenuShows = new MainMenuShows();	
			mainMenuShows.setIconName(R.drawable.icon_just_in);
			mainMenuShows.setIconTag("justin");
			images.add(mainMenuShows); 
		}
		//favorites
		mainMenuShows = new MainMenuShows();	
		mainMenuShows.setIconName(R.drawable.icon_favorites);
		mainMenuShows.setIconTag("favorites");
		images.add(mainMenuShows); 

		return images;
	}

	//......................................................................................
	////////Setup Activity ...................................................................
	//......................................................................................
	private void SetupActivity(int deviceOrientation){	

		Crittercism.leaveBreadcrumb("Setting up activity");

		LinearLayout linearLayout_Adv_Container = (LinearLayout)findViewById(R.id.linear_layout_adv_container_main_menu);
		// Ads are set up on every call, including after rotation, because the container view is
		// freshly inflated.
		SetupAds(linearLayout_Adv_Container);

		//................................................................................
		//Setup Gallery
		//................................................................................
		gallery = (Gallery) findViewById(R.id.gallery_main_mainPage);
		// Built once per activity, so rotation reuses the same gallery adapter.
		if (imageGalleryAdapter==null)
			imageGalleryAdapter = new ImageGalleryAdapter(this, selectedChannel, showsList);

		//Consume the adapter
		gallery.setAdapter(imageGalleryAdapter);

		//Click on an element in the gallery
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Stored in a field because GetEpisodesList reads it later, in onPostExecute.
				showImagePosition = position;
				Crittercism.leaveBreadcrumb("Click on Galary Image : "+ showImagePosition);

				//A "null" tag marks the Just In item, so request Just In instead of show episodes
				if (view.getTag().toString().compareToIgnoreCase("null")==0){
					Crittercism.leaveBreadcrumb("Calling JustIn123");
					new GetJustInNew().execute();
				}else{
					// The position is used directly as an index into showsList, so every gallery
					// item not tagged "null" must line up with that list.
					showsLocal = showsList.get(showImagePosition);

					//Grab the episodes
					showLink = view.getTag().toString();
					new GetEpisodesList().execute(showLink);
				}
			}
		});

		if (currentChannel.isShowsPresent())
			gallery.setSelection(1);
		else
			gallery.setSelection(0);

		//................................................................................
		//Setup Channel Chart
		//................................................................................
		gridView = (GridView)findViewById(R.id.gridview_channelChart);

		if (channelChartAdapter == null){
			// GetActivityOptions is only called here, so the tile set stays fixed until rotation
			// rebuilds the adapter.
			channelChartAdapter = new ChannelChartAdapter(this, GetActivityOptions(), deviceOrientation);
		}

		gridView.setAdapter(channelChartAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Tiles are told apart by the view tag set in GetActivityOptions, compared
				// ignoring case. A tag matching none of these four branches does nothing.
				if ("schedule".compareToIgnoreCase(view.getTag().toString())==0) {
					Crittercism.leaveBreadcrumb("Clicked on Schedule Button");
					//Schedule button is clicked
					new GetSchedule().execute();
				}
				else if ("shows".compareToIgnoreCase(view.getTag().toString())==0) {
					Crittercism.leaveBreadcrumb("Clicked on Shows Button");
					//Shows button is clicked
					GetShows();
				}
				else if ("favorites".compareToIgnoreCase(view.getTag().toString())==0) {
					Crittercism.leaveBreadcrumb("Clicked on Fav Button");
					GetFavorites();
				}
				else if ("justin".compareToIgnoreCase(view.getTag().toString())==0){
					Crittercism.leaveBreadcrumb("Clicked on JustIn Button");
					new GetJustInNew().execute();
				}

			}
		});

	}//End SetUpActivity


	//......................................................................................
	////////Dialog to show Progress on AsyncTask ............................................
	//......................................................................................
	@Override
	protected Dialog onCreateDialog(int id){
		Dialog dialog = null;
		// Any other id returns a null dialog.
		switch (id){
		case progress_bar_type:
			// showDialog only calls this the first time for an id and reuses the dialog after
			// that; onPrepareDialog sets the current dialogMessage on each later show.
			pDialog = new ProgressDialog(this);
			// dialogMessage must be set before showDialog, as each task's onPreExecute does.
			pDialog.setMessage(dialogMessage);
			pDialog.setIndeterminate(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Cancelable, so back can dismiss the dialog; the tasks then find it not showing and
			// skip launching.
			pDialog.setCancelable(true);
			pDialog.show();
			dialog = pDialog;
		default:
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog){
		super.onPrepareDialog(id, dialog);
		((ProgressDialog) dialog).setMessage(dialogMessage);
	}

	//......................................................................................
	////////Get Shows Streaming .............................................................
	//......................................................................................
	private void GetShows(){

		Crittercism.leaveBreadcrumb("Getting shows start");

		// With no network the user gets the code 0 message and no activity starts.
		if(utilityFunctions.HaveNetworkConnection(this)==false){
			updateUI(0);
		}else{
			Crittercism.leaveBreadcrumb("Preparing to launch shows activity");
			//Setup old shows list
			showsListOld = getData.GetShowsList(this.selectedChannel+"_old");

			//Launch Intent
			mainIntent = new Intent().setClass(ShowsMainActivity.this, ShowsActivity.class);
			mainIntent.putExtra("SelectedChannel", selectedChannel);
			mainIntent.putExtra("ShowsList", showsList);
			mainIntent.putExtra("ShowsListOld", showsListOld);
			try {
				startActivity(mainIntent);
			}
			catch (Exception ex) {
				ex.printStackTrace();
				// A failed launch falls through to updateUI's generic message, code 3.
				updateUI(3);
			}
		}
		Crittercism.leaveBreadcrumb("Getting shows end");

	}//End Get Shows

	//......................................................................................
	////////Get Favorites ...................................................................
	//......................................................................................
	private void GetFavorites(){
		Crittercism.leaveBreadcrumb("Getting fav start");
		// Unlike the other options, favorites makes no network check; the list is read from local
		// favorites data for this channel.
		mainIntent = new Intent().setClass(this, EpisodesActivity.class);

		//Read the favorite videos of this channel
		utilityFunctions.ReadFavVideosData(this, this.selectedChannel);

		//Pass the episodes list to Episodes Activity
		mainIntent.putExtra("EpisodesList", UtilityFunctions.episodeList);
		// Cleared so the favorites screen receives a null ShowsData rather than the last tapped
		// show.
		showsLocal = null;
		mainIntent.putExtra("ShowsData", showsLocal);
		// parentActivity tells EpisodesActivity which screen launched it: FAV_EPISODES here,
		// JUST_IN and GALLERY from the tasks below.
		mainIntent.putExtra("parentActivity", UtilityFunctions.e_ParentActivityName.FAV_EPISODES);
		mainIntent.putExtra("topBarName", "FAVORITES");
		mainIntent.putExtra("SelectedChannel", selectedChannel);

		try {
			startActivity(mainIntent);
		}
		catch (Exception ex) {        
			updateUI(3);
		}
		Crittercism.leaveBreadcrumb("Getting fav end");
	}//End Get Favorites

	//.....................................................................................................
	//To show error messages on the UI
	//.....................................................................................................
	public void updateUI(int code){
		/*
	 		Codes
	 		0 : No Network Connection
		 */

		try {


			// 0 = no network, 1 = episodes failed, 2 = Just In failed, and any other code gives a
			// generic message.
			if (code==0){
				// For example, GetShows with no network calls updateUI(0), which shows this toast.
				Toast.makeText(this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
			}else if (code==1){
				Toast.makeText(this, "Unable to retrive episodes for this show", Toast.LENGTH_LONG).show();
			}else if (code==2){
				Toast.makeText(this, "Unable to receive JustIn for this show. Please try again.", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(this, "Unable to process your request", Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A failing toast is only logged, so updateUI never throws to its caller.
			e.printStackTrace();
		}
	}

	//.......................................................................................
	/////*********CODE BELONGS TO SHOWS*******************************************************
	//.......................................................................................
	/***************************************************************************************************************************************************************/
	class GetSchedule extends AsyncTask<String, Void, ArrayList<ScheduleShow>>{

		/**
		 * onPreExecute runs on the main thread and checks the network and shows the dialog.
		 * doInBackground fetches the schedule, and onPostExecute opens ShowsScheduleActivity or
		 * reports the failure.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			//Check for internet connection
			if(utilityFunctions.HaveNetworkConnection(ShowsMainActivity.this)==false){
				Toast.makeText(ShowsMainActivity.this, "Unable to get Schedule. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();

				// A task cancelled here gets no onPostExecute call, so the dialog is never shown
				// or dismissed for it.
				cancel(true);
				return;
			}
			// Set before showDialog so that onCreateDialog or onPrepareDialog picks up this text.
			dialogMessage = RETRIEVING_SCHEDULE;
			showDialog(progress_bar_type);

			Log.d("ShowsMainActivity", "PREExecute");
		}

		@Override
		protected ArrayList<ScheduleShow> doInBackground(String... params) {
			//Get the show schedule
			Crittercism.leaveBreadcrumb("Requesting schedule");

			// Also kept in the scheduleList field. The returned value is what onPostExecute
			// receives.
			scheduleList = getData.GetShowsSchedule(selectedChannel);
			Crittercism.leaveBreadcrumb("Got schedule list");


			if (scheduleList==null){
				Crittercism.leaveBreadcrumb("Schedule list is null");
				return null;
			}else{
				return scheduleList;
			}

		}

		@Override
		protected void onPostExecute(ArrayList<ScheduleShow> scheduleList) {

			// Goes on only while the dialog is still up, or when it was never created. If the user
			// cancelled it, the result is dropped and nothing launches.
			if ((pDialog==null)||(pDialog.isShowing())){

				// An empty schedule is treated the same as a failed fetch, and the dialog is
				// dismissed on both paths.
				if ((scheduleList==null)||(scheduleList.size()==0)){
					dismissDialog(progress_bar_type);
					Toast.makeText(ShowsMainActivity.this, "Unable to get Schedule. Please try again later", Toast.LENGTH_LONG).show();
					return;
				}


				mainIntent = new Intent().setClass(ShowsMainActivity.this, ShowsScheduleActivity.class);
				mainIntent.putExtra("ScheduleList", scheduleList);
				mainIntent.putExtra("SelectedChannel", selectedChannel);

				dismissDialog(progress_bar_type);
				//Launch schedule activity
				try {
					startActivity(mainIntent);
				}
				catch (Exception ex) {
					// A failed launch is only printed; the dialog has already been dismissed.
					ex.printStackTrace();

				}
			}
		} 

	}//End Get Schedule
	/***************************************************************************************************************************************************************/
	//.......................................................................................
	////End SHOWS
	//.......................................................................................

	//.......................................................................................
	////Start JUST IN
	//.......................................................................................
	/***************************************************************************************************************************************************************/
	class GetJustInNew extends AsyncTask<String, Void, ArrayList<EpisodeList>>{

		/**
		 * Same flow as GetSchedule, but it fetches the channel's Just In episodes and opens
		 * EpisodesActivity with parentActivity JUST_IN.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//Check for internet connection
			if(utilityFunctions.HaveNetworkConnection(ShowsMainActivity.this)==false){
				Toast.makeText(ShowsMainActivity.this, "Unable to get new episodes list. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();

				cancel(true);
				return;
			}
			// The text is identical to RETRIEVING_JUST_IN.
			dialogMessage = RETRIEVING_EPISODES;
			showDialog(progress_bar_type);

			Log.d("ShowsMainActivity", "PREExecute");
		}

		@Override
		protected ArrayList<EpisodeList> doInBackground(String... params) {
			//Requesting Just In
			Crittercism.leaveBreadcrumb("Requesting JustIn");

			// Fetched by channel name rather than by show, so gallery and grid just-in taps get
			// the same list.
			episodesList = getData.GetJustInList(selectedChannel);

			Crittercism.leaveBreadcrumb("Got JustIn List");


			// Both null and empty come back as null, leaving onPostExecute a single failure case
			// to handle.
			if (episodesList == null) {
				Crittercism.leaveBreadcrumb("JustIn is null");
				return null;
			}else if (episodesList.size() ==0){
				Crittercism.leaveBreadcrumb("JustIn list size is zero");
				return null;
			}
			else {
				Crittercism.leaveBreadcrumb("Passing Justing list to next activity");
				return episodesList;
			}


		}

		@Override
		protected void onPostExecute(ArrayList<EpisodeList> episodesList) {

			// Dropped without launching if the user dismissed the dialog while the fetch ran.
			if ((pDialog==null)||(pDialog.isShowing())){

				if ((episodesList==null)||(episodesList.size()==0)){
					dismissDialog(progress_bar_type);
					Toast.makeText(ShowsMainActivity.this, "Unable to receive JustIn for this show. Please try again.", Toast.LENGTH_LONG).show();
					return;
				}

				dismissDialog(progress_bar_type);
				mainIntent = new Intent().setClass(ShowsMainActivity.this, EpisodesActivity.class);

				//Pass the episodes list to Episodes Activity
				mainIntent.putExtra("EpisodesList", episodesList);
				// No ShowsData extra goes with this path, unlike the gallery path.
				mainIntent.putExtra("parentActivity", UtilityFunctions.e_ParentActivityName.JUST_IN);
				mainIntent.putExtra("topBarName", "JUST IN");
				mainIntent.putExtra("SelectedChannel", selectedChannel);

				//Launch episodes activity
				try {
					// A failed launch is ignored here without a message.
					startActivity(mainIntent);
				}
				catch (Exception ex) {        
				}
			}//handle if pDialog != null
		}

	}//End get Just In
	/***************************************************************************************************************************************************************/
	//End Just In
	
	//.......................................................................................
	////Start GetShow Episodes
	//.......................................................................................
	/***************************************************************************************************************************************************************/

	class GetEpisodesList extends AsyncTask<String, Void, ArrayList<EpisodeList>>{

		/**
		 * Fetches the episodes of one show. The link arrives as params[0], which is the tapped
		 * gallery view's tag.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//Check for internet connection
			if(utilityFunctions.HaveNetworkConnection(ShowsMainActivity.this)==false){
				Toast.makeText(ShowsMainActivity.this, "Unable to get episodes. Please Check your internet connection & try again", Toast.LENGTH_LONG).show();

				cancel(true);
				return;
			}
			dialogMessage = RETRIEVING_EPISODES;
			showDialog(progress_bar_type);

			Log.d("ShowsMainActivity", "PREExecute");
		}

		@Override
		protected ArrayList<EpisodeList> doInBackground(String... params) {
			//Requesting episodes
			Crittercism.leaveBreadcrumb("Requesting episodes");

			// Also kept in the episodesList field; the returned value is what onPostExecute
			// receives.
			episodesList = getData.GetEpisodeList(params[0]);

			if (episodesList == null) {
				Crittercism.leaveBreadcrumb("episodes list is null");
				return null;
			}else if (episodesList.size() ==0){
				Crittercism.leaveBreadcrumb("episodes list is zero");
				return null;
			}
			else {
				Crittercism.leaveBreadcrumb("Got episodes list");
				return episodesList;
			}


		}

		@Override
		protected void onPostExecute(ArrayList<EpisodeList> episodesList) {

			// Skips the launch if the dialog was dismissed while the fetch ran.
			if ((pDialog==null)||(pDialog.isShowing())){

				if ((episodesList==null)||(episodesList.size()==0)){
					dismissDialog(progress_bar_type);
					Toast.makeText(ShowsMainActivity.this, "Unable to receive JustIn for this show. Please try again.", Toast.LENGTH_LONG).show();
					return;
				}

				dismissDialog(progress_bar_type);
				mainIntent = new Intent().setClass(ShowsMainActivity.this, EpisodesActivity.class);

				//Pass the episodes list to Episodes Activity
				mainIntent.putExtra("EpisodesList", episodesList);
				// showsLocal and showImagePosition come from the gallery tap that started this
				// task.
				mainIntent.putExtra("ShowsData", showsLocal);
				mainIntent.putExtra("parentActivity", UtilityFunctions.e_ParentActivityName.GALLERY);
				mainIntent.putExtra("SelectedChannel", selectedChannel);
				mainIntent.putExtra("ShowImageIndex", showImagePosition);

				//Launch episodes activity
				try {
					startActivity(mainIntent);
				}
				catch (Exception ex) {        
				}
			}//handle if pDialog != null
		}

	}//END GET EPISODES LIST


	/***************************************************************************************************************************************************************/
	//END shows epislodes

	protected void onResume() {
		super.onResume();
		// Points the shared UtilityFunctions back at this activity when it returns to the
		// foreground. ShowsScheduleActivity, for one, sets it to itself.
		utilityFunctions.SetContext(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drawables under the root layout are unbound after destruction, and System.gc only
		// requests a collection.
		super.unbindDrawables(findViewById(R.id.relativeLayout_main_shows_main));
		System.gc();
	}
}
