package com.weltelin.hindiserials;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.ImagesList;
import com.weltelin.hindiserials_utilities.AESEncrypter;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.File;
import java.util.ArrayList;

/**
 * Entry screen that checks network, SD card, stored key and app version in order. Only on success
 * does it list missing gallery images and hand them to DashBoard.
 */
public class SplashScreenActivity extends Activity
{
	UtilityFunctions utilityFunctions;
	protected static boolean _active = true;
	protected static long _splashTime = 4000; // time to display the splash screen in ms(4 seconds)
	GetData getData = null;
	int count = -1;
	AESEncrypter encrypter = new AESEncrypter();
	byte[] keyData = null;
	long activityStartTime = 0;
	long activityEndTime = 0;
	Dialog dialogProgress;
	static int waited = 0;
	private ProgressDialog m_ProgressDialog = null; 
	private ProgressDialog mProgressDialog;
	/**
	 * operationSet is set in onPreExecute, may be changed in doInBackground, and decides the
	 * outcome in onPostExecute.
	 */
	public static enum OPERATION_SET {NO_INTERNET_CONNECTION, GETTING_KEY, ISSUE_GETTING_KEY, INVALID_KEY, GETTING_APP_VERSION, INSTALLED_OLD_VERSION, SD_NOT_AVAILABLE, SD_NOT_WRITABLE, SD_INSUFF_SPACE, COMPLETE};
	OPERATION_SET operationSet;
	public static final int DIALOG_SPINNER_PROGRESS_GETTING_KEY = 0;
	public static final int DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_splash_screen);
        
        /* Initialize Crittercism Library - CRASH ANALYTICS */
        Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);
        
        Crittercism.leaveBreadcrumb("STARTING SPLASHSCREEN");
        utilityFunctions = UtilityFunctions.GetInstance(this);
        getData = utilityFunctions.getData;
        // CheckDownloadedFiles compares against this start time to work out how much splash time
        // is left.
        activityStartTime = System.currentTimeMillis();
        
        /* READ FAVORITE SHOWS DATA FROM SD CARD */
        utilityFunctions.ReadFavShowsData(this);
        
        //Check connection, SD card, key and app version before moving ahead
        new WorkerThreadCustom().execute();
        Crittercism.leaveBreadcrumb("SPLASHSCREEN STARTED");
    }
    
    /*
     *  Function WaitAndFinish
     *  Description: Wait for few secs and close the splash screen
     */
    void WaitAndFinish()
    {
    	// _active is reset so a wait cleared by an earlier run still lasts the full splash time.
    	_active = true;
        // thread for displaying the SplashScreen
        Thread splashThread = new Thread() 
        {
            @Override
            public void run() 
            {
                try 
                {
                    waited = 0;
                    // The loop ends after _splashTime ms in 100 ms steps, or as soon as another
                    // thread clears _active.
                    while(_active && (waited < _splashTime))
                    {
                        sleep(100);
                        if(_active)
                        {
                            waited += 100;
                        }
                    }
                } 
                catch(InterruptedException e) 
                {
                    // do nothing
                } 
                finally 
                {
                    // In finally, so the activity closes even if the sleep is interrupted.
                    finish();
                    _active = false;
                }
            }
        };
        splashThread.start();
	}
    
    @Override
	protected Dialog onCreateDialog(int id) 
	{
		switch(id) 
		{
			case DIALOG_SPINNER_PROGRESS_GETTING_KEY:
				
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("Getting required data from server. This is a one time activity...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				// These spinners cannot be cancelled by the user. Only dismissDialog in
				// WorkerThreadCustom.onPostExecute closes them.
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				return mProgressDialog;
				
			case DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE:
				
				mProgressDialog = new ProgressDialog(this);
				mProgressDialog.setMessage("Please wait... Checking for Application updates...");
				mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				mProgressDialog.setCancelable(false);
				mProgressDialog.show();
				return mProgressDialog;
				
			default:
				return null;
		}
		
	}
    
	/*
	 * Function : showAppUpdateDialog
	 * Descrition : Shows a dialog with update application message
	 */
	public void showAppUpdateDialog(final Context mContext)
	{
		    final Dialog dialog = new Dialog(mContext);
		    final String APP_TITLE = "Hindi TV Shows";
		    final String APP_PNAME = mContext.getPackageName();
            dialog.setTitle("Application Updater");

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.VERTICAL);

            TextView textView = new TextView(mContext);
            textView.setText("You are using an older version of this app. Please update for more features & fixes!");
            textView.setWidth(240);
            textView.setPadding(4, 0, 4, 10);
            layout.addView(textView);
            
            Button updateButton = new Button(mContext);
            updateButton.setText("Yeah! Update "+APP_TITLE);
            // Both buttons record the next install date and continue to CheckDownloadedFiles. This
            // one also opens the store page for this package.
            updateButton.setOnClickListener(new View.OnClickListener()
            {
				@Override
				public void onClick(View v) 
				{
					/*SAVE THE CURRENT DATE AND SET TO NEXT APP INSTALL DATE*/
					utilityFunctions.SaveNextAppInstallDate(SplashScreenActivity.this);
					dialog.dismiss();
					//Call function to check the downloaded the files
					CheckDownloadedFiles checkFiles = new CheckDownloadedFiles();
					checkFiles.execute();
	                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+APP_PNAME)));
				}
            });
            layout.addView(updateButton);

            Button laterButton = new Button(mContext);
            laterButton.setText("I'll update later");
            laterButton.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) 
				{
					/*SAVE THE CURRENT DATE AND SET TO NEXT APP INSTALL DATE*/
					utilityFunctions.SaveNextAppInstallDate(SplashScreenActivity.this);
					dialog.dismiss();
					//Call function to check the downloaded the files
					CheckDownloadedFiles checkFiles = new CheckDownloadedFiles();
					checkFiles.execute();
				}
            });
            layout.addView(laterButton);

            dialog.setContentView(layout);          
            dialog.show();

	}
	
	/* 
	 * Checks the files already present in SD card and then starts the dashboard
	 */
	private class CheckDownloadedFiles extends AsyncTask<Void, Void, Void>
	{

		File fullPathParentDir;
		boolean isParentDirExists;
		File fullPathGalleryDir;
		boolean isGalleryDirExists;
		File fullPathThumbDir;
		boolean isThumbnailDirExists;
		private ArrayList<ImagesList> imagesList = null;
		private ArrayList<ImagesList> imageListToDownload = new ArrayList<ImagesList>();
		
		/**
		 * Runs on the UI thread before doInBackground, so the image list is read before any file
		 * checks. isThumbnailDirExists is not reset here and starts false.
		 */
		@Override
		protected void onPreExecute() 
		{
			/* WORK 1 - Read the Image List for all the Shows */
			imagesList = getData.GetAllShowsImagesList();
			
			/* WORK 2 - CHECK FOR PARENT DIRECTORY IN SD CARD */
			isParentDirExists = false;
			isGalleryDirExists = false;
		}
		 
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// If the parent directory is missing, every flag stays false and no images are queued.
			fullPathParentDir = new File(UtilityFunctions.PARENT_DIR_PATH);
			if(fullPathParentDir.exists() && fullPathParentDir.isDirectory())  
			{
				/* WORK 3 - PARENT DIRECTORY EXISTS SO CHECK FOR GALLERY FOLDER */
				isParentDirExists = true;
				fullPathGalleryDir = new File(fullPathParentDir.getAbsolutePath()+"/gallery");
				
				/* WORK 4 - CHECK FOR GALLERY DIR */
				if(fullPathGalleryDir.exists() && fullPathGalleryDir.isDirectory())
				{
					isGalleryDirExists = true;
				}
				else
				{
					isGalleryDirExists = false;
				}
					
				/* WORK 5 - CHECK FOR THUMBNAIL DIR */
				fullPathThumbDir = new File(fullPathParentDir.getAbsolutePath()+"/thumb");
				if(fullPathThumbDir.exists() && fullPathThumbDir.isDirectory())
				{
					isThumbnailDirExists = true;
				}
				else
				{
					isThumbnailDirExists = false;
				}
				
				// A null image list leaves the download list empty.
				if(imagesList != null)
				{
					/* WORK 6 - CHECK FOR ALL IMAGES, IF NOT EXISTS IN SD CARD, ADD THOSE TO GALLERY DOWNLOAD MANAGER LIST FOR LATER DOWNLOADING */
					for(ImagesList imageSingle : imagesList)
					{
						/* CRITERIA TO VERIFY IMAGE EXISTS/NOT YET */
						if(isGalleryDirExists)
						{
							// An image counts as present if imageName + ".jpg" exists in gallery.
							// If the gallery directory is missing, nothing is queued and the flag
							// tells DashBoard instead.
							File singleFile = new File(fullPathGalleryDir.getAbsolutePath()+"/"+imageSingle.getImageName()+".jpg");
							if(!singleFile.exists())
							{
								imageListToDownload.add(imageSingle);
							}
						}
					}
				}
			}
			else
			{
				/* WORK 3 - PARENT DIRECTORY DOESN'T EXIST */
				isParentDirExists = false;
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			
			/* WORKER THREAD LOGIC */
			activityEndTime = System.currentTimeMillis();
			
			// Splash time counts from onCreate, so work that already took part of it shortens the
			// wait. For example, if 1500 ms passed against a 4000 ms splash time, the thread waits
			// the remaining 2500 ms in 25 steps of 100 ms.
			long diffTime = (activityEndTime - activityStartTime);
			if(diffTime < _splashTime)
			{
				/* WORKER THREAD OPERATION(S) ARE COMPLETED IN PRE-CONFIGURED SPLASH TIME. SO WAIT FOR THE REST AND START DASHBOARD SCREEN */
				
				_active = true;
		        // thread for displaying the SplashScreen; the shared _splashTime itself stays as it is
		        final long remainingTime = _splashTime - diffTime;
					Thread splashThread = new Thread() 
			        {
			            @Override
			            public void run() 
			            {
			                try 
			                {
			                	waited = 0;
			                    while(_active && (waited < remainingTime))
			                    {
			                        sleep(100);
			                        if(_active)
			                        {
			                            waited += 100;
			                        }
			                    }
			                } 
			                catch(InterruptedException e) 
			                {
			                    // do nothing
			                } 
			                finally 
			                {
								// In finally, so navigation to DashBoard still happens if the
								// sleep is interrupted.
								_active = false;
			                    /* NAVIGATE TO DEFAULT DASHBOARD SCREEN */
								Intent mainIntent = new Intent().setClass(SplashScreenActivity.this,DashBoard.class);
								// An ArrayList binds to the Serializable overload of putExtra, so
								// every ImagesList element must serialize.
								mainIntent.putExtra("ImagesToDownload", imageListToDownload);
								mainIntent.putExtra("isParentDirExists", isParentDirExists);
								mainIntent.putExtra("isGalleryDirExists", isGalleryDirExists);
								mainIntent.putExtra("isThumbnailDirExists", isThumbnailDirExists);                
								startActivity(mainIntent);
								finish();
			                }
			            }
			        };
			        splashThread.start();
				
			}
			else
			{
				/* THIS SCENARIO MEANS WORKER THREAD HAS DELAYED ITS EXECUTION, AS IT WAS RUNNING BEHIND SPLASH_TIME */
				/* SO LET IT NAVIGATE TO DASHBOARD TAB IMMEDIATELY AFTER WORKER THREAD COMPLETES */
				Intent mainIntent = new Intent().setClass(SplashScreenActivity.this,DashBoard.class);
				mainIntent.putExtra("ImagesToDownload", imageListToDownload);
				mainIntent.putExtra("isParentDirExists", isParentDirExists);
				mainIntent.putExtra("isGalleryDirExists", isGalleryDirExists);
				mainIntent.putExtra("isThumbnailDirExists", isThumbnailDirExists);
				startActivity(mainIntent);
				finish();
			}
			
		}
	}
	 
	private class WorkerThreadCustom extends AsyncTask<Void, Void, Void>
	{
		//For Checking whether user has installed from correct build or not
		boolean isKeyFound = false;
		boolean isNeedAppVersionCheck = false;
		int currentOpenDialogId = -1;
		boolean isConnectedToInternet = false;
		boolean isSDCardWorking = true;
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			/* CHECKING HERE TWO THINGS
			 * 
			 * 1. WHETHER APPLICATION IS SIGNED AS EXPECTED?
			 * 2. WHETHER APPLICATION IS NEED TO CHECK FOR VERSION MANUALLY?
			 * 
			 * BEFORE THAT, INTERNET CONNECTION AND SD CARD STATE ARE CHECKED
			 */ 
			
			operationSet = OPERATION_SET.COMPLETE;
			
			// Network is checked before storage, and key and version are looked at only if both
			// pass. This all runs on the UI thread.
			if(!utilityFunctions.HaveNetworkConnection(SplashScreenActivity.this))
			{
				operationSet = OPERATION_SET.NO_INTERNET_CONNECTION;
				isConnectedToInternet = false;
			}
			else
			{
				isConnectedToInternet = true;
				if(!utilityFunctions.isExternalStorageAvailable())
				{
					operationSet = OPERATION_SET.SD_NOT_AVAILABLE;
					isSDCardWorking = false;
				}
				else if(!utilityFunctions.isExternalStorageWriteable())
				{
					operationSet = OPERATION_SET.SD_NOT_WRITABLE;
					isSDCardWorking = false;
				}
				else if(!utilityFunctions.isSDCardHaveSuffSpace())
				{
					operationSet = OPERATION_SET.SD_INSUFF_SPACE;
					isSDCardWorking = false;
				}
				else
				{
					isSDCardWorking = true;
					
					isKeyFound = utilityFunctions.CheckKeyStoreInSystem(SplashScreenActivity.this);
					isNeedAppVersionCheck = utilityFunctions.IsNeedForAppVersionCheck(SplashScreenActivity.this);
					
					/* If KEY stroke is not found then we need to talk to server for key stroke */
					if(!isKeyFound && isConnectedToInternet)
					{
						operationSet = OPERATION_SET.GETTING_KEY;
						// currentOpenDialogId records which spinner is up, so onPostExecute
						// dismisses the matching one.
						showDialog(DIALOG_SPINNER_PROGRESS_GETTING_KEY);
						currentOpenDialogId = DIALOG_SPINNER_PROGRESS_GETTING_KEY;
					}
					/* Talk to server for application version checking only if KEY stroke already found and need of version check */
					else if(isKeyFound && isConnectedToInternet)
					{
						if(isNeedAppVersionCheck)
						{
							operationSet = OPERATION_SET.GETTING_APP_VERSION;
							showDialog(DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE);
							currentOpenDialogId = DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE;
						}
						/* No need check for latest application version. We can directly move ahead with dashboard screen */
						else
						{
							// Key present and no version check due, so operationSet stays COMPLETE
							// and the dashboard opens without a server call.
							currentOpenDialogId = -1;
						}
					}
					/* Either need to connect to internet to get key stroke OR need to get application version from server */
					else
					{
						operationSet = OPERATION_SET.NO_INTERNET_CONNECTION;
						currentOpenDialogId = -1;
					}
				}
			}
			
		}
		@Override
		protected Void doInBackground(Void... arg0) 
		{
			// Only GETTING_KEY and GETTING_APP_VERSION lead to server work. Every other state
			// passes through unchanged.
			if(isConnectedToInternet && isSDCardWorking)
			{
				if(operationSet == OPERATION_SET.GETTING_KEY)
				{
					String sign = utilityFunctions.GetSignature(SplashScreenActivity.this);
					try 
					{
						// The key is kept in the static GetData.keyData. A reply of "none", in any
						// case, marks the key invalid. Any exception, including a null reply
						// failing in compareToIgnoreCase, becomes ISSUE_GETTING_KEY.
						GetData.keyData = utilityFunctions.GetKeyStroke(sign);
						if(GetData.keyData.compareToIgnoreCase("none") == 0)
						{
							operationSet = OPERATION_SET.INVALID_KEY;
						}
						else
						{
							utilityFunctions.SaveKeyStroke(SplashScreenActivity.this, GetData.keyData);
							operationSet = OPERATION_SET.COMPLETE;
						}
					} 
					catch (Exception e) 
					{
						operationSet = OPERATION_SET.ISSUE_GETTING_KEY;
						e.printStackTrace();
					}
				}
				else if(operationSet == OPERATION_SET.GETTING_APP_VERSION)
				{
					String googlePlayVersion = utilityFunctions.GetApplicationVersion();
					String installedVersion = utilityFunctions.GetApplicationInstalVersion();
					// A true result means the installed build is older and leads to the update
					// dialog instead of the dashboard.
					boolean isInstalledOldVersion = utilityFunctions.CompareAppVersion(installedVersion, googlePlayVersion);
					if(isInstalledOldVersion)
					{
						operationSet = OPERATION_SET.INSTALLED_OLD_VERSION;
					}
					else
					{
						operationSet = OPERATION_SET.COMPLETE;
					}
				}
			}
			
			return null;
		}
		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			
			// COMPLETE has no case here. It is handled after the switch, the only path that goes
			// on to the dashboard.
			switch (operationSet) 
			{
				case NO_INTERNET_CONNECTION:
					if(currentOpenDialogId == DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE)
					{
						//Dismiss the current opened dialog box
						dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE);
					}
					else if(currentOpenDialogId == DIALOG_SPINNER_PROGRESS_GETTING_KEY)
					{
						//Dismiss the current opened dialog box
						dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_KEY);
					}
					Toast.makeText(SplashScreenActivity.this, "Unable to communicate with server. " +
							"Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
					// Error states show a toast, then close the splash after the wait without
					// opening the dashboard.
					WaitAndFinish();
					break;
				case GETTING_KEY:
					//Dismiss the current opened dialog box
					dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_KEY);
					break;
				case ISSUE_GETTING_KEY:
					//Dismiss the current opened dialog box
					dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_KEY);
					Toast.makeText(SplashScreenActivity.this, "Unable to communicate with server. " +
							"Please Check your internet connection & try again", Toast.LENGTH_LONG).show();
					WaitAndFinish();
					break;
				case INVALID_KEY:
					//Dismiss the current opened dialog box
					dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_KEY);
					Toast.makeText(SplashScreenActivity.this, "Unable to verify application signature. " +
							"Unauthorized application access", Toast.LENGTH_LONG).show();
					WaitAndFinish();
					break;
				case INSTALLED_OLD_VERSION:
					if(currentOpenDialogId == DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE)
					{
						//Dismiss the current opened dialog box
						dismissDialog(DIALOG_SPINNER_PROGRESS_GETTING_APP_UPDATE);
					}
					// The flow continues from the dialog's buttons, which start
					// CheckDownloadedFiles.
					showAppUpdateDialog(SplashScreenActivity.this);
					break;
				case SD_NOT_AVAILABLE:
					Toast.makeText(SplashScreenActivity.this, "No SD Card mounted in your device. " +
					"This application requires SD Card", Toast.LENGTH_LONG).show();
					WaitAndFinish();
					break;
				case SD_NOT_WRITABLE:
					Toast.makeText(SplashScreenActivity.this, "Your SD Card have no permission to write or may get corrupted. " +
					"Please format and try again", Toast.LENGTH_LONG).show();
					WaitAndFinish();
					break;
				case SD_INSUFF_SPACE:
					Toast.makeText(SplashScreenActivity.this, "Insufficient space in your SD Card. " +
					"Please free up some space", Toast.LENGTH_LONG).show();
					WaitAndFinish();
					break;
			}
			
			/* If everything goes smooth, start dashboard by checking for downloaded files in SD card */
			if(operationSet == OPERATION_SET.COMPLETE)
			{
				// A key fetch or version check that ended here still has its spinner up
				if(currentOpenDialogId != -1)
				{
					dismissDialog(currentOpenDialogId);
				}
				/* WHENEVER APP VERSION CHANGE FROM THE PREVIOUS OLD VERSION, NEED TO DELETE ALL IMAGES FROM SD CARD */
				String appVersion = utilityFunctions.GetApplicationInstalVersion();
				String appVersionInPrefs = utilityFunctions.GetAppVersionFromPrefs();
				boolean isDeleteAppFilesInSD = false;
				
				/* APPLICATION VERSION IS STILL DEFAULT OR HAS CHANGED, UPDATE CURRENT VERSION INTO PREF AND DELETE ALL EXISTING FILES IN SD CARD */
				if(appVersionInPrefs.compareToIgnoreCase("?") == 0 || appVersion.compareToIgnoreCase(appVersionInPrefs) != 0)
				{
					utilityFunctions.SaveAppVersionInPrefs(appVersion);
					isDeleteAppFilesInSD = true;
				}
				
				/* If isDeleteFiles is true, then delete all the files from SD card */
				if(isDeleteAppFilesInSD)
				{
					File appRootDirSDCard= new File(UtilityFunctions.PARENT_DIR_PATH);
					if(appRootDirSDCard.exists() && appRootDirSDCard.isDirectory())
					{
						// This runs before CheckDownloadedFiles starts, so after an upgrade the
						// parent directory is gone and DashBoard gets all flags false and an empty
						// download list.
						UtilityFunctions.DeleteDirectory(appRootDirSDCard);
					}
				}
				//Call function to check the downloaded the files
				CheckDownloadedFiles checkFiles = new CheckDownloadedFiles();
				checkFiles.execute();
			}
			
		}
	}
	
	/* IMPORTANT - UNBINDING DRAWABLES AND FREE UP THE RESOURCES FOR ACTIVITY DESTROY */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Only m_ProgressDialog is closed here. The mProgressDialog spinners are created through
		// showDialog.
		if(m_ProgressDialog != null && m_ProgressDialog.isShowing())
		{
			m_ProgressDialog.dismiss();
			m_ProgressDialog = null;
		}
		// Clearing background callbacks through the whole tree keeps drawables from holding
		// references to these views after destroy.
		View view = findViewById(R.id.relativeLayout_main_splashScreen);
		unbindDrawables(view);
		System.gc();
	}
	
	private void unbindDrawables(View view) 
	{
	    if (view.getBackground() != null) 
	    {
	      view.getBackground().setCallback(null);
	    }
	    if (view instanceof ViewGroup) 
	    {
	      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) 
	      {
	        unbindDrawables(((ViewGroup) view).getChildAt(i));
	      }
	      // Some ViewGroups, such as AdapterView, throw UnsupportedOperationException from
	      // removeAllViews. The catch keeps teardown going for the rest of the tree.
	      try
	      {
	    	  ((ViewGroup) view).removeAllViews();
	      }
	      catch(Exception e)
	      {
	    	  e.printStackTrace();
	      }
	    }
	  }
}
