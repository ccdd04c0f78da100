/*
 * Fills a list of shows with rows that hold a thumbnail and a title. Each thumbnail is loaded off
 * the UI thread and the result is cached by row position. On a cache miss, getView starts a
 * LoadImages task that reads the thumbnail from external storage or downloads it there; when
 * storage is unusable, the task decodes it straight from the network. The task stores its result
 * in imageContainer and sets it on the row only if the row's ImageView is still tagged with the
 * same show name. Each task checks storage before it runs, and the storage warning toast is shown
 * at most once per adapter.
 */
package com.weltelin.hindiserials_adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.R;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_utilities.ImageMapper;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ShowsAdapter extends ArrayAdapter<Shows>
{	
	ArrayList<Shows> showsList;
	private Context context;	
	LayoutInflater inflater;
	Shows showsTemp = null;
	UtilityFunctions utilityFunctions;
	LoadImages loadImages;
	ImageMapper  imageMapper = new ImageMapper();	
	boolean isOldShows = false;
	Drawable drawableTemp;
	/**
	 * Bitmaps keyed by list position and filled by LoadImages.onPostExecute. A position keeps
	 * whatever was first stored for it, the channel fallback image included, so a failed thumbnail
	 * is not fetched again once its fallback is stored.
	 */
	SparseArray<Bitmap> imageContainer = new SparseArray<Bitmap>();
	/**
	 * Shared by all tasks, so the storage warning toast appears once per adapter rather than once
	 * per row.
	 */
	boolean isSDCardNotWorkingMsgDone = false;
	
	public static class ViewHolder
	{		
		public ImageView imageView_ShowPic;
		public TextView textView_ShowTitle;
	}

	public ShowsAdapter(Context myContext, int textViewResource,
			ArrayList<Shows> showsListTemp, String showName, boolean isOldShowsTemp) 
	{
		super(myContext, textViewResource, showsListTemp);

		showsList = showsListTemp;
		context = myContext;
		isOldShows = isOldShowsTemp;
		utilityFunctions = UtilityFunctions.GetInstance(context);		
	}

	@Override
	public int getCount()
	{
		// The size comes from the list passed to the constructor, the same list that getView and
		// the tasks index by position.
		return this.showsList.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		try
		{
			ViewHolder holder;

			// A fresh row is inflated and its views are cached in a ViewHolder tag; a recycled row
			// gets its holder back from the tag.
			if (convertView == null)
			{
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.layout_row_shows_list, null);				

				holder = new ViewHolder();
				holder.imageView_ShowPic = 
						(ImageView) convertView.findViewById(R.id.imageView_show_pic);
				holder.textView_ShowTitle = 
						(TextView) convertView.findViewById(R.id.textView_shows_title);				

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			showsTemp = showsList.get(position);
			// The tag marks which show this ImageView currently stands for. onPostExecute compares
			// against it, so a late result does not land on a row that has been reused for another
			// show.
			holder.imageView_ShowPic.setTag(showsTemp.getShowName());
			
			// indexOfKey returns a negative value when the key is absent, so a cached bitmap is
			// set at once and only a miss starts a task. Each miss starts a new task, so one
			// position can have several tasks in flight while it stays uncached.
			if(imageContainer.indexOfKey(position) > -1)
			{
				holder.imageView_ShowPic.setImageBitmap(imageContainer.get(position));
			}
			else
			{
				loadImages = new LoadImages(holder.imageView_ShowPic, position);
				loadImages.execute(showsList.get(position).getShowName());
			}			 
			
			holder.textView_ShowTitle.setText(showsTemp.getShowTitle());
		}
		catch(Exception E)
		{
			// Any failure, such as an out-of-range position, is only logged, and the row is
			// returned as it stands; this is null if inflation itself threw.
			Log.e("ShowsAdapter", "Error: " + E.getMessage());
		}

		return convertView;
	}	

	class LoadImages extends AsyncTask<String, Void, Bitmap> 
	{
		/**
		 * A weak reference, so a pending task does not keep a row's ImageView alive; onPostExecute
		 * does nothing once it is cleared.
		 */
		private WeakReference<ImageView> imageViewRef = null;
		Bitmap bitmapTemp = null;
		int imagePosition = -1;
		File file;
		boolean isFileFoundLocally = false;
		String fileSavePath = ""; 
		boolean isFileDownloadedSuccessfully = false;
		boolean isSDCardWorking = true;
		Bitmap bitmapCompressed = null;

		public LoadImages(ImageView imageView, int position) 
		{
			imageViewRef = new WeakReference<ImageView>(imageView);
			imagePosition = position;
		}

		@Override
		protected void onPreExecute() 
		{
			if (utilityFunctions.isExternalStorageAvailable() 
					&& utilityFunctions.isExternalStorageWriteable()
					&& utilityFunctions.isSDCardHaveSuffSpace()) 
			{				
				isSDCardWorking = true;				
			} 
			else 
			{
				isSDCardWorking = false;
				
				if(!isSDCardNotWorkingMsgDone)
				{
					Toast.makeText(context, "Unable to save data in SD Card", Toast.LENGTH_LONG).show();
					isSDCardNotWorkingMsgDone = true;
				}
			}
		}

		@Override
		protected Bitmap doInBackground(
				String... params) 
		{
			// For a show named X this is currentThumbnailLink + X + ".jpg"; the same X + ".jpg" is
			// also the file name under THUMB_DIR_PATH.
			String downloadUrl = utilityFunctions.currentThumbnailLink + params[0] + ".jpg";
			
			if (!isSDCardWorking) 
			{
				// Decoded straight from HTTP and nothing is written; a failed download (null)
				// shows the channel image.
				bitmapTemp = Download(downloadUrl);
				isFileDownloadedSuccessfully = bitmapTemp != null;
				return bitmapTemp;
			}

			String filePath = UtilityFunctions.THUMB_DIR_PATH + "/" + params[0] + ".jpg";
			file = new File(filePath);

			// A non-null result means the thumbnail is already on storage, so no download happens.
			bitmapTemp =
					utilityFunctions.ReadThumbShowImageFromSDCard(
							params[0]);

			// Download the remote file only if it isn't stored locally yet
			if (bitmapTemp == null) 
			{
				try
				{
					URL url = new URL(downloadUrl);
					URLConnection connection = url.openConnection();
					connection.connect();
					// This first connection only yields the length; the bytes come from a second
					// request that openStream opens below.
					int lengthOfFile = connection.getContentLength();
					Log.d("ANDRO_ASYNC", "Lenght of file: " + lengthOfFile);
					
					// An unknown length (-1) counts as a failed download, so onPostExecute shows
					// the channel image.
					if(lengthOfFile == -1)
					{
						isFileDownloadedSuccessfully = false;
						return null;						
					}				

					InputStream input = new BufferedInputStream(url.openStream());
					String localPath = UtilityFunctions.GALLERY_DIR_PATH;
					fileSavePath = UtilityFunctions.THUMB_DIR_PATH + "/" + params[0] + ".jpg";

					File file = new File(localPath);

					if (!file.exists()) 
					{
						file.mkdirs();
					}

					OutputStream output = new FileOutputStream(fileSavePath);

					byte data[] = new byte[1024];
					long total = 0;
					int count;

					// Copies in 1024-byte chunks until read returns -1 at the end of the stream.
					while ((count = input.read(data)) != -1) 
					{
						total += count;

						// writing data to file
						output.write(data, 0, count);
					}

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();
				}
				catch(Exception E)
				{
					// Any network or file error returns null with the flag false, so the row gets
					// the channel image.
					isFileDownloadedSuccessfully = false;
					E.printStackTrace();					
					return null;
				}
			}

			// Reached after a local hit or a download; isFileFoundLocally stays false, so
			// onPostExecute decodes from file.
			isFileDownloadedSuccessfully = true;
			return bitmapTemp;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) 
		{
			// Runs on the UI thread. If the ImageView has been collected, nothing is cached or
			// shown, and a later getView for this position starts a new task.
			ImageView imageView = imageViewRef.get();
			if (imageView != null)
			{
				if (!isFileDownloadedSuccessfully) 
				{
					// The fallback image of the current channel, used for a failure on either
					// path.
					bitmap = BitmapFactory.decodeResource(context.getResources(), utilityFunctions.currentChannelImage);
				} 
				else 
				{
					// file stays null on the direct-network path, whose bitmap is used as it is
					if (!isFileFoundLocally && file != null) 
					{
						try 
						{
							FileInputStream stream = new FileInputStream(file);
							bitmap = BitmapFactory.decodeStream(stream);
							stream.close();
						} 
						catch (IOException e) 
						{
							e.printStackTrace();
						}
					}
				}
			
				// The first bitmap stored for a position is kept; later tasks for the same
				// position do not replace it.
				if(imageContainer.indexOfKey(imagePosition) < 0)
				{
					imageContainer.put(imagePosition, bitmap);
				}
			
				// A recycled row may show another show by now; getView has then set its image.
				if (showsList.get(imagePosition).getShowName().equals(imageView.getTag()))
				{
					imageView.setImageBitmap(bitmap);
					imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				}
			}
		}

		/**
		 * Used only when storage is unusable. The bitmap is decoded straight from the HTTP body,
		 * and any failure is logged and yields null.
		 */
		Bitmap Download(String url) 
		{
			Bitmap bm = null;

			try 
			{
				InputStream is = fetch(url);
				bitmapCompressed = BitmapFactory.decodeStream(new FlushedInputStream(is));				
				bm = bitmapCompressed;
				if (is != null)
				{
					is.close();
				}
			} 
			catch (MalformedURLException e) 
			{
				Log.e("ShowsAdapter", "MalformedURLException: fetchDrawable failed", e);
			} 
			catch (IOException e) 
			{
				Log.e("ShowsAdapter", "IOException: fetchDrawable failed", e);
			}
			catch (Exception e) 
			{
				Log.e("ShowsAdapter", "Other: " + "fetchDrawable failed", e);
			}  

			return bm;
		}

		/**
		 * Any error is printed and gives null, so nothing is thrown from here despite the throws
		 * clause; Download then ends with a null bitmap.
		 */
		private InputStream fetch(String urlString) throws MalformedURLException, IOException 
		{
			InputStream content = null;

			try
			{
				DefaultHttpClient httpClient = new DefaultHttpClient();
				HttpGet request = new HttpGet(urlString);
				HttpResponse response = httpClient.execute(request);
				HttpEntity entity = response.getEntity();
				content = entity.getContent(); 
			}
			catch(Exception E)
			{
				E.printStackTrace();				
			}			 
			
			return content;
		}
	}

	/**
	 * A wrapper whose skip keeps going until byteCount bytes are skipped or the stream ends,
	 * because the inner skip may skip fewer bytes, even zero, before the end.
	 */
	static class FlushedInputStream extends FilterInputStream 
	{
		public FlushedInputStream(InputStream inputStream) 
		{
			super(inputStream);
		}

		@Override
		public long skip(long byteCount) throws IOException 
		{
			long totalBytesSkipped = 0L;

			while (totalBytesSkipped < byteCount) 
			{
				long bytesSkipped = in.skip(byteCount - totalBytesSkipped);
				// A zero skip is ambiguous, so one byte is read: -1 means end of stream and stops
				// the loop, and any other value counts as one skipped byte. For skip(10), where
				// the inner skip returns 4, then 0 (a byte is read), then 5, the total is 4 + 1 +
				// 5 = 10.
				if (bytesSkipped == 0L) 
				{
				  int b = read();
				  if (b < 0) 
				  {
				    break; 
				  } 
				  else 
				  {
				    bytesSkipped = 1;
				  }
				}
				
				totalBytesSkipped += bytesSkipped;
			}

			return totalBytesSkipped;
		}
	}	
}
