/*
 * Home screen that sends its four buttons to other activities and, on start, makes sure the image
 * data on storage is present. SetupActivity reads directory flags and a list of missing images
 * from the launching intent. It then either downloads the full gallery zip, extracts a zip already
 * on disk, or downloads the missing images one by one. Downloads run in the inner AsyncTask, which
 * shows the custom progress dialog built by onCreateDialog and streams files to storage. On
 * success it extracts the zip, records the first launch and offers to clear favourites; on failure
 * it closes the activity.
 */
package com.weltelin.hindiserials;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.ActionBar;
import com.weltelin.hindiserials_classes.ImagesList;
import com.weltelin.hindiserials_utilities.UtilityFunctions;
import com.weltelin.hindiserials_utilities.ZipExtractorCustom;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class DashBoard extends ActionBar implements OnClickListener{
	
	
	/**
	 * Passed to DownloadFileAsync to choose its mode; only MULTIPLE_DOWNLOADS is tested, so any
	 * other value means single-file mode.
	 */
	private static final String SINGLE_DOWNLOADS = "SINGLE";
	private static final String MULTIPLE_DOWNLOADS = "MULTIPLE";

	/**
	 * Images missing from the gallery, taken from the launching intent. The list is set to null
	 * once the images are fetched or covered by an extracted zip.
	 */
	private ArrayList<ImagesList> imagesToDownload = null;
	private boolean isParentDirExists = false;
	private boolean isGalleryDirExists = false;
	private boolean isThumbnailDirExists = false;
	UtilityFunctions utilityFunctions;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setHomeButtonEnabled(false);
		setContentView(R.layout.dashboard_layout);
		
	
		
		// Crittercism is initialised before any breadcrumb is left, both here and in
		// SetupActivity.
		Crittercism.init(this,
				UtilityFunctions.CRITTERCISM_API_KEY);
		Crittercism
		.leaveBreadcrumb("Starting Activity: Dashboard");
		
		Button btn_channels = (Button) findViewById(R.id.dashboard_channels);
		btn_channels.setOnClickListener(this);
		
		Button btn_favourites = (Button) findViewById(R.id.dashboard_favourite);
		btn_favourites.setOnClickListener(this);
		
		Button btn_search = (Button) findViewById(R.id.dashboard_search);
		btn_search.setOnClickListener(this);
		
		Button btn_info = (Button) findViewById(R.id.dashboard_info);
		btn_info.setOnClickListener(this);

		
		SetupActivity();
	
		
		Crittercism
		.leaveBreadcrumb("Started Activity: Dashboard");
		
		
	}
	
	/**
	 * Checks four recovery paths in order: first launch, parent directory missing, gallery or
	 * thumbnail directory missing, and finally a non-empty list of missing images. For example, a
	 * later launch with all directories present and three images listed downloads those three one
	 * at a time, unless the full zip is still on disk, in which case extracting it supplies them.
	 */
	void SetupActivity()
	{
		// Get Data if passed from previous activity
		imagesToDownload = (ArrayList<ImagesList>) getIntent().getSerializableExtra(
				"ImagesToDownload");
		// A missing extra counts as true, so a launch without these extras skips the
		// directory-repair branches and reacts only to the launch count and the image list.
		isParentDirExists = getIntent()
				.getBooleanExtra("isParentDirExists", true);
		isGalleryDirExists = getIntent().getBooleanExtra("isGalleryDirExists",
				true);
		isThumbnailDirExists = getIntent().getBooleanExtra(
				"isThumbnailDirExists", true);

		utilityFunctions = UtilityFunctions.GetInstance(this);
		// Resets the current channel held by the UtilityFunctions object to empty.
		utilityFunctions.currentChannel = "";


		int launchCount = UtilityFunctions.GetNoOfLaunches(this);
		Crittercism
		.leaveBreadcrumb("ChannelMainActivity: LaunchCount: " + launchCount);

		if (launchCount == 0) {
			Crittercism
			.leaveBreadcrumb("ChannelMainActivity: Downloading Single File: ");
			
			
			// Download all images in one zip
			new DownloadFileAsync(SINGLE_DOWNLOADS).execute(
					utilityFunctions.currentZipfileLink, UtilityFunctions.PARENT_DIR_PATH,
					"/gallery.zip");

		} else if (!isParentDirExists) {
			Crittercism
			.leaveBreadcrumb("ChannelMainActivity: Parent dir not exist, Downloading Single File");
			

			// Download all images in one zip
			new DownloadFileAsync(SINGLE_DOWNLOADS).execute(
					utilityFunctions.currentZipfileLink, UtilityFunctions.PARENT_DIR_PATH,
					"/gallery.zip");

		} else if (isParentDirExists
				&& (!isGalleryDirExists || !isThumbnailDirExists)) {
			Crittercism
			.leaveBreadcrumb("ChannelMainActivity: Parent not exist, parent exists but not gallery or thumb");
			// Check if full zips file exist
			File zipFile = new File(UtilityFunctions.GALLERY_ZIP_FILE_PATH);
			if (!zipFile.exists()) {
				Crittercism
				.leaveBreadcrumb("ChannelMainActivity: Zip file not exist, downloading Single");

				// Download all images in one zip
				new DownloadFileAsync(SINGLE_DOWNLOADS).execute(
						utilityFunctions.currentZipfileLink, UtilityFunctions.PARENT_DIR_PATH,
						"/gallery.zip");

			} else {
				Crittercism
				.leaveBreadcrumb("ChannelMainActivity: Zip file exist, extracting files");

				// Extract the zip file downloaded earlier
				String zipFilePath = UtilityFunctions.GALLERY_ZIP_FILE_PATH;
				String unzipLocation = UtilityFunctions.PARENT_DIR_PATH + "/";
				ZipExtractorCustom extractor = new ZipExtractorCustom(zipFilePath,
						unzipLocation);
				extractor.unzip();
			}
		} else {
			// When everything is present and no images are listed, nothing is downloaded.
			if (imagesToDownload != null && imagesToDownload.size() > 0) {
				Crittercism
				.leaveBreadcrumb("ChannelMainActivity: ImagesToDownload Size: "
						+ imagesToDownload.size());
				// Check if full zips file exist
				File zipFile = new File(UtilityFunctions.GALLERY_ZIP_FILE_PATH);
				if (!zipFile.exists()) {
					Crittercism
					.leaveBreadcrumb("ChannelMainActivity: Zip file not exist, downloading multiple");
					// Download New Images
					new DownloadFileAsync(MULTIPLE_DOWNLOADS)
					.execute(utilityFunctions.currentGalleryLink, UtilityFunctions.GALLERY_DIR_PATH,
							"");
				} else {
					Crittercism
					.leaveBreadcrumb("ChannelMainActivity: Zip file found, Extraction Images");
					// Extract the zip file downloaded earlier
					String zipFilePath = UtilityFunctions.GALLERY_ZIP_FILE_PATH;
					String unzipLocation = UtilityFunctions.PARENT_DIR_PATH + "/";
					ZipExtractorCustom extractor = new ZipExtractorCustom(zipFilePath,
							unzipLocation);
					extractor.unzip();
					// The extracted zip already supplies the listed images, so the list is dropped
					// and no download starts.
					imagesToDownload = null;
				}
			}
		}

		// Saved after the branch so that the first run still sees a count of 0. The first launch
		// is only counted once its zip download succeeds (see onPostExecute), so a failed one is
		// tried again on the next launch.
		if (launchCount > 0) {
			utilityFunctions.SaveAppLaunchCount(this);
		}
	}
	

	@Override
	public void onClick(View v) {
		// Each button opens its own activity; any other id does nothing.
		switch (v.getId())
		{
		case R.id.dashboard_channels:
			startActivity (new Intent(getApplicationContext(), ChannelMainActivity.class));
			break;
		case R.id.dashboard_favourite:
			startActivity (new Intent(getApplicationContext(), ShowsFavActivity.class));
			break;
		case R.id.dashboard_search:
			startActivity (new Intent(getApplicationContext(), Search.class));
			break;
		case R.id.dashboard_info:
			startActivity (new Intent(getApplicationContext(), About.class));
			break;
		default:
			break;
		}
		
	}
	
	/**************************************************************************************************
	 * Function : Async Task for downloading all or single file in background
	 * Description : Downloads Images/Zip files to SDCard and shows the progress
	 * should be in progress dialog
	 *****************************************************************************/
	
	Dialog dialogProgress;
	ProgressBar progressBar_single_file;
	ProgressBar progressBar_multiple_file;
	TextView textView_single_file;
	TextView textView_multiple_file;
	/**
	 * Ids for the managed dialogs built in onCreateDialog; DownloadFileAsync shows only
	 * DIALOG_CUSTOM_PROGRESS.
	 */
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	public static final int DIALOG_CHECK_PROGRESS = 1;
	public static final int DIALOG_CUSTOM_PROGRESS = 2;

	/**
	 * execute takes a URL, a target directory and a file name. In multiple mode the URL and name
	 * are rebuilt for each image from currentGalleryLink and the image name, so only the directory
	 * argument is used.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, Integer> {

		boolean isDownloadingMultipleFiles = false;
		String downloadUrl = "", fileSavePath = "", fileName = "";
		int imageListLen = -1;
		/**
		 * totalInc is the overall percent and grows by singleInc per image. singleInc is 100
		 * divided by the image count: three images add 33 each and reach 99 before the final
		 * update sets 100.
		 */
		int totalInc = -1;
		int singleInc = -1;
		/**
		 * Read by onPostExecute to choose between the failure path and the success path.
		 */
		boolean isZipFileDownloadedSuccessfully = false;

		public DownloadFileAsync(String downloadType) {
			Crittercism
			.leaveBreadcrumb("ChannelMainActivity->DownloadFileAsync : Initializing Constructor");
			// Any type other than MULTIPLE_DOWNLOADS means single-file mode.
			isDownloadingMultipleFiles = downloadType
					.compareTo(MULTIPLE_DOWNLOADS) == 0;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The first time this id is shown, showDialog calls onCreateDialog, which assigns the
			// progress bar and text fields used below. They must exist before this method uses
			// them.
			showDialog(DIALOG_CUSTOM_PROGRESS);

			totalInc = 0;
			textView_multiple_file.setVisibility(View.GONE);
			// In multiple mode the label starts with the first image's name and the overall bar
			// stays visible; single mode hides that bar.
			if (isDownloadingMultipleFiles && imagesToDownload.size() > 0) {
				textView_single_file.setText(imagesToDownload.get(0)
						.getImageName());
			} else {
				progressBar_multiple_file.setVisibility(View.GONE);
				textView_single_file.setText("Downloading required files from server");
			}
		}

		@Override
		protected Integer doInBackground(String... urls) {
			downloadUrl = urls[0];
			fileSavePath = urls[1];
			fileName = urls[2];
			// Multiple mode needs a non-empty list. SetupActivity starts it only after checking
			// that size is above 0, because an empty list would make the division below throw.
			imageListLen = isDownloadingMultipleFiles ? imagesToDownload.size()
					: 1;
			singleInc = 100 / imageListLen;

			int count;
			for (int i = 0; i < imageListLen; i++) {
				progressBar_single_file.setProgress(0);

				if (isDownloadingMultipleFiles) {
					downloadUrl = utilityFunctions.currentGalleryLink
							+ imagesToDownload.get(i).getImageName() + ".jpg";
					fileName = imagesToDownload.get(i).getImageName() + ".jpg";
				} else {
					downloadUrl = urls[0];
				}

				try {
					// Canonical paths resolve "..", so the name "../x.jpg" under "/sdcard/app"
					// becomes "/sdcard/x.jpg". That path lacks the "/sdcard/app/" prefix and is
					// rejected before any connection is made.
					if (!isInsideDir(fileSavePath, fileName)) {
						throw new IOException("Invalid file name: " + fileName);
					}
					URL url = new URL(downloadUrl);
					URLConnection connection = url.openConnection();
					connection.connect();
					// this will be useful so that you can show a tipical 0-100%
					// progress bar
					int lengthOfFile = connection.getContentLength();
					Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
					// A server that reports no length gives -1. Single mode then fails the whole
					// job, while multiple mode skips that image and still advances the overall
					// bar.
					if (lengthOfFile == -1) {
						if (!isDownloadingMultipleFiles) {
							Crittercism
							.leaveBreadcrumb("ChannelMainActivity->DownloadFileAsync : File Length is -1: "
									+ downloadUrl);
							isZipFileDownloadedSuccessfully = false;
							return null;
						} else {
							totalInc += singleInc;
							publishProgress("" + i, "" + totalInc, "100");
							continue;
						}
					}

					InputStream input = new BufferedInputStream(url.openStream());
					// Check if Directory exists then Create
					String path = UtilityFunctions.GALLERY_DIR_PATH;

					// The gallery directory and any missing parents are created in both modes,
					// even though the single zip is written under fileSavePath.
					File file = new File(path);
					if (!file.exists()) {
						file.mkdirs();
					}

					// FileOutputStream truncates an existing file with the same name, so a
					// re-download replaces it.
					OutputStream output = new FileOutputStream(fileSavePath + "/"
							+ fileName);

					byte data[] = new byte[1024];
					long total = 0;

					// The current-file percent uses long arithmetic so that total * 100 cannot
					// overflow on large files; for example, 512 of 2048 bytes gives 25.
					while ((count = input.read(data)) != -1) {
						total += count;
						// publishing the progress....
						publishProgress("" + i, "" + totalInc,
								"" + (int) ((total * 100) / lengthOfFile));
						output.write(data, 0, count);
					}
					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
				} catch (Exception e) {
					Crittercism
					.leaveBreadcrumb("ChannelMainActivity->DownloadFileAsync : Error in Downloading: "
							+ e.getMessage()
							+ "isDownMultiple: "
							+ isDownloadingMultipleFiles
							+ "  url: "
							+ downloadUrl);
					// In multiple mode a failure only skips this image. The loop goes on, and the
					// flag is set true again after the loop.
					isZipFileDownloadedSuccessfully = false;
					e.printStackTrace();
					// A failed single zip download must not be reported as success
					if (!isDownloadingMultipleFiles) {
						return null;
					}
				}
				totalInc += singleInc;
				publishProgress("" + i, "" + totalInc, "100");
			}

			// The final update fills both bars to 100, whatever rounding singleInc lost.
			publishProgress("0", "100", "100");
			isZipFileDownloadedSuccessfully = true;
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// progress holds, as strings, the image index, the overall percent and the current
			// file's percent.
			if (isDownloadingMultipleFiles)
				progressBar_multiple_file.setProgress(Integer
						.parseInt(progress[1]));

			progressBar_single_file.setProgress(Integer.parseInt(progress[2]));

			// Once the current image is done, the label moves on to the next one.
			if (Integer.parseInt(progress[2]) >= 99) {
				// The index check stops at the last image: with three images, finishing index 1
				// shows image 2's name, while finishing index 2 leaves the label unchanged.
				if (isDownloadingMultipleFiles
						&& imagesToDownload.size() > 0
						&& Integer.parseInt(progress[0]) <= imagesToDownload
						.size() - 2) {
					textView_single_file.setText(imagesToDownload.get(Integer
							.parseInt(progress[0]) + 1).getImageName());
				}
			}
		}

		/**
		 * Sets the overall bar directly from a whole-number percentage.
		 */
		protected void onUpdateProgressParent(Integer total) {
			progressBar_multiple_file.setProgress(total.intValue());
		}

		/**
		 * The prefix always ends with a separator, so a sibling such as "/sdcard/app2" does not
		 * pass as being inside "/sdcard/app".
		 */
		private boolean isInsideDir(String dir, String name) throws IOException {
			String base = new File(dir).getCanonicalPath();
			String target = new File(dir + "/" + name).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.startsWith(prefix);
		}

		@Override
		protected void onPostExecute(Integer unused) {
			// On failure the app shows a toast and closes the dashboard. A first launch then
			// retries on the next start, because the launch count was not saved.
			if (!isZipFileDownloadedSuccessfully) {
				Toast.makeText(DashBoard.this,
						"Unable to download intial file. Please try again.",
						Toast.LENGTH_LONG).show();
				Crittercism
				.leaveBreadcrumb("ChannelMainActivity->DownloadFileAsync : Unable to download intial file");
				finish();
			} else {
				// Only the single zip needs extracting; afterwards the flags record that the
				// parent and gallery directories exist.
				if (!isDownloadingMultipleFiles) {
					// Extract the zip file downloaded earlier
					String zipFile = UtilityFunctions.GALLERY_ZIP_FILE_PATH;

					String unzipLocation = UtilityFunctions.PARENT_DIR_PATH + "/";

					ZipExtractorCustom extractor = new ZipExtractorCustom(zipFile,
							unzipLocation);
					extractor.unzip();
					isParentDirExists = true;
					isGalleryDirExists = true;
					// The count is saved here, and only after a successful first download. This
					// pairs with SetupActivity skipping the save while the count is 0.
					if (UtilityFunctions.GetNoOfLaunches(DashBoard.this) == 0) {
						utilityFunctions.SaveAppLaunchCount(DashBoard.this);
					}
				}
				imagesToDownload = null;
				// The dialog is dismissed rather than removed, so a later showDialog reuses it
				// together with the fields wired to its views.
				dismissDialog(DIALOG_CUSTOM_PROGRESS);
				AlertDialog.Builder builder = new AlertDialog.Builder(
						DashBoard.this);
				builder.setTitle("Warning!").setMessage(R.string.delete_data_alert);
				// Confirming deletes all saved episode and show favourites. The dialog has no
				// other button.
				builder.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								utilityFunctions.DeleteAllEpisodesFav();
								utilityFunctions.DeleteAllShowsFav();
								dialog.dismiss();
							}
						});
				builder.create();
				builder.show();

			}
		}
	}

	/**
	 * Called by the activity's managed-dialog mechanism once per id; the dialog it returns is
	 * cached and reused by later showDialog calls. Only the custom case assigns the four view
	 * fields that DownloadFileAsync updates.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DIALOG_DOWNLOAD_PROGRESS: // we set this to 0
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Downloading file..");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		case DIALOG_CHECK_PROGRESS:
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("Checking existing files");
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.setCancelable(false);
			mProgressDialog.show();
			return mProgressDialog;
		case DIALOG_CUSTOM_PROGRESS: // custom dialog
			dialogProgress = new Dialog(this);
			dialogProgress.setContentView(R.layout.progress_bar);
			progressBar_single_file = (ProgressBar) dialogProgress
					.findViewById(R.id.progressBar_single_file_progress);
			progressBar_multiple_file = (ProgressBar) dialogProgress
					.findViewById(R.id.progressBar_multiple_file_name);
			textView_multiple_file = (TextView) dialogProgress
					.findViewById(R.id.textView_multiple_file_name);
			textView_single_file = (TextView) dialogProgress
					.findViewById(R.id.textView_single_file_name);
			dialogProgress.setTitle("Downloading Required data..");
			// The dialog is not cancelable, so the back key cannot dismiss it while the download
			// runs.
			dialogProgress.setCancelable(false);
			dialogProgress.show();
			return dialogProgress;
		default:
			break;
		}

		return null;
	}
}
