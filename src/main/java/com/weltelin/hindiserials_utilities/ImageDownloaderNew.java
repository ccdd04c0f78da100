package com.weltelin.hindiserials_utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.actionbarsherlock.R;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/*Image Download with a bitmap cache keyed by url. Usage ->> ImageDownloaderNew downloader = new ImageDownloaderNew();
 * downloader.download(imageUrl, YOURIMAGEVIEW, isNeedResize, height, width);
*/

public class ImageDownloaderNew
{

    /**
     * Maps each url to the bitmap decoded for it. Failed downloads are not kept, and the least
     * recently used entry is dropped beyond MAX_CACHED_BITMAPS. The key is the url alone, so a
     * later call with a different height and width gets the bitmap decoded by the first call.
     */
    Map<String,Bitmap> bitmapCache;

    private static final int MAX_CACHED_BITMAPS = 50;

    DownloadImage downloadImageTemp;

    Bitmap bitmapCompressed;

    // boolean to check whether image compress is required
    boolean isNeedResize;

    // constructor
    public ImageDownloaderNew()
    {
        bitmapCache = new LinkedHashMap<String, Bitmap>(16, 0.75f, true)
        {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest)
            {
                return size() > MAX_CACHED_BITMAPS;
            }
        };
        downloadImageTemp = null;
        bitmapCompressed = null;
    }

    // from ui thread download image
    public void download(String urlString, ImageView imageViewCtl, boolean isNeedResizeFlag,int showsPageImageHeightTemp,int showsPageImageWidthTemp)
    {

        isNeedResize = isNeedResizeFlag;
        // The view remembers the url it was last asked to show; an older download then leaves it.
        imageViewCtl.setTag(urlString);

        // check in cache
        if (bitmapCache.containsKey(urlString))
        {
            synchronized (bitmapCache)
            {
                imageViewCtl.setImageBitmap(bitmapCache.get(urlString));
            }
        }
        else
        {
            // Every cache miss starts its own task. Two calls for the same url before the first
            // task finishes both download it.
            downloadImageTemp = new DownloadImage(imageViewCtl,
                    showsPageImageHeightTemp, showsPageImageWidthTemp);
            downloadImageTemp.execute(urlString);
        }

    }

    // async task, downloads the image in background and adds it to the cache
    class DownloadImage extends AsyncTask<String, Void, Bitmap>
    {

        // variables
        private String url = null;

        /**
         * The weak reference keeps a pending download from holding the view alive. If the view is
         * collected, the result is still cached but not shown.
         */
        private WeakReference<ImageView> imageViewRef = null;

        Bitmap bitmapTemp;

        int showsPageImageHeightTemp, showsPageImageWidthTemp;

        public DownloadImage(ImageView imageViewCtl,
                int showsPageImageHeightTempParam,
                int showsPageImageWidthTempParam)
        {
            imageViewRef = new WeakReference<ImageView>(imageViewCtl);
            bitmapTemp = null;

            showsPageImageHeightTemp = showsPageImageHeightTempParam;
            showsPageImageWidthTemp = showsPageImageWidthTempParam;
        }

        @Override
        protected Bitmap doInBackground(String... params)
        {
            // download the url in background
            url = params[0];

            bitmapTemp = Download(url, showsPageImageHeightTemp,
                    showsPageImageWidthTemp);
            return bitmapTemp;
        }

        @Override
        protected void onPostExecute(Bitmap result)
        {
            synchronized (bitmapCache)
            {
                // The result is stored before the view is checked, so a finished download is
                // reused even when its view is gone. A failure is tried again on the next call.
                if (result != null)
                {
                    bitmapCache.put(url, result);
                }
            }

            ImageView imageView = imageViewRef.get();

            // image download complete, now view on the required imageview, unless the view has
            // been handed another url since
            if (imageView != null && (url == null ? imageView.getTag() == null : url.equals(imageView.getTag())))
            {
                if (result != null)
                {
                    imageView.setImageBitmap(result);
                }
                else
                {
                    // This fallback decode swallows any exception, for example when no context is
                    // set, and the view then keeps its previous image.
                    try
                    {
                        imageView
                                .setImageBitmap(BitmapFactory.decodeResource(
                                        UtilityFunctions.currentContext
                                                .getResources(),
                                        R.drawable.no_image_found));
                    }
                    catch (Exception exTemp)
                    {

                    }
                }
            }
        }
    }

    // main image download, called from asynctask
    Bitmap Download(String url, int showsPageImageHeightTemp,
            int showsPageImageWidthTemp)
    {

        // variables
        Bitmap result = null;

        try
        {
            // Fetch reports network failures by returning null rather than throwing. The decode
            // below then fails, and every failure here ends in a log line and a null result.
            InputStream inputStreamTemp = fetch(url);

            // check for memory option
            if (isNeedResize)
            {
                // The argument order changes from height and width to width and height.
                bitmapCompressed = decodeSampledBitmapFromResource(
                        new FlushedInputStream(inputStreamTemp),
                        showsPageImageWidthTemp, showsPageImageHeightTemp, url);
            }
            else
            {
                bitmapCompressed = BitmapFactory
                        .decodeStream(new FlushedInputStream(inputStreamTemp));
            }
            result = bitmapCompressed;
            if (inputStreamTemp != null)
            {
                inputStreamTemp.close();
            }

        }
        catch (MalformedURLException e)
        {
            Log.e("ImageDownloader", "MalformedURLException: fetchDrawable failed", e);
        }
        catch (IOException e)
        {
            Log.e("ImageDownloader", "IOException: fetchDrawable failed", e);
        }
        catch (Exception e)
        {
            Log.e("ImageDownloader", "Other: fetchDrawable failed", e);
        }

        return result;
    }

    /*
     * An InputStream that skips the exact number of bytes provided, unless it
     * reaches EOF.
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
            // In.skip may return 0 before the end of the data. Reading one byte tells a stall
            // apart from EOF, so fewer bytes than asked are returned only at EOF.
            while (totalBytesSkipped < byteCount)
            {
                long bytesSkipped = in.skip(byteCount
                        - totalBytesSkipped);
                if (bytesSkipped == 0L)
                {
                    int byteData = read();
                    if (byteData < 0)
                    {
                        break; // we reached EOF
                    }
                    else
                    {
                        bytesSkipped = 1; // we read one byte
                    }
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    private InputStream fetch(String urlString) throws MalformedURLException,
            IOException
    {
        InputStream inputStreamTemp = null;

        try
        {
            // A new client is made per request. Every exception is caught here, so the declared
            // exceptions never leave this method, and a failure returns null.
            DefaultHttpClient httpClientTemp = new DefaultHttpClient();
            HttpGet requestTemp = new HttpGet(urlString);
            HttpResponse responseTemp = httpClientTemp.execute(requestTemp);

            inputStreamTemp = responseTemp.getEntity().getContent();
        }
        catch (Exception exTemp)
        {
            exTemp.printStackTrace();
            inputStreamTemp = null;
        }

        return inputStreamTemp;
    }

    // read the bounds from the stream, then fetch the url again and decode with the computed sample size
    public Bitmap decodeSampledBitmapFromResource(InputStream inputStreamTemp,
                                                  int reqWidth, int reqHeight,String urlString)
    {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no bitmap is
        // returned, but the stream is still read.
        BitmapFactory.decodeStream(inputStreamTemp, null, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        
        try {
        	// The bounds pass has used up the stream, so the url is fetched a second time. A
        	// resized image costs two requests, and the second stream is not wrapped in
        	// FlushedInputStream.
        	inputStreamTemp.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        try {
        	inputStreamTemp = fetch(urlString);			
		} catch (MalformedURLException e) {			
			e.printStackTrace();
		}catch (IOException e) {			
			e.printStackTrace();
		}

        Bitmap bitmap = BitmapFactory.decodeStream(inputStreamTemp, null, options);
        try {
        	if (inputStreamTemp != null) {
        		inputStreamTemp.close();
        	}
		} catch (IOException e) {
			e.printStackTrace();
		}
        return bitmap;
    }

    // compute in sample size from the requested width and height
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight)
    {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // An image no larger than the request in either side keeps a sample size of 1.
        if (height > reqHeight || width > reqWidth)
        {

            // For a 1600x1200 image with a 400x300 request, width is larger, so the size is
            // round(1200/300) = 4. For a 500x100 image with a 400x300 request, round(100/300) = 0,
            // which BitmapFactory treats as 1.
            if (width > height)
            {
                inSampleSize = Math.round((float) height / (float) reqHeight);
            }
            else
            {
                inSampleSize = Math.round((float) width / (float) reqWidth);
            }
        }
        return inSampleSize;
    }
}
