/*
 * Builds a fixed static list of eight TV channels, each with its drawable id and feature flags,
 * and answers lookups on that list by channel name or by position. The first constructor call
 * fills the list, and every later instance reads the same list. GetChannelDataAtIndex is static,
 * so at least one constructor call must have run before it is used. Each name lookup walks the
 * list in insertion order and matches names ignoring case. All eight channels are given the same
 * show list, so a show added through any one channel appears under all of them.
 */
package com.weltelin.hindiserials_utilities;

import com.actionbarsherlock.R;
import com.weltelin.hindiserials_classes.ImageMapperChannel;
import com.weltelin.hindiserials_classes.ImageMapperShows;

import java.util.ArrayList;

public class ImageMapper
{

    // list of show images, shared by every channel
    private ArrayList<ImageMapperShows> imageMapperSingleShows;

    /**
     * Holds the channel most recently built: after the first construction it refers to the last
     * entry, channelvindia, and in later instances it stays null.
     */
    ImageMapperChannel imageMapperChannel;
    ImageMapperShows imageMapperShows;
    ImageMapperShows imageMapperObj;

    // image mapper list of single channel objects
    private static ArrayList<ImageMapperChannel> imageMapperChannelList = null;

    // constructor, fills the static channel list once
    public ImageMapper()
    {
        imageMapperObj = new ImageMapperShows();
        // A fresh list is made on every construction, but only the one from the first call is
        // attached to the channels; later instances keep a list that no channel refers to.
        imageMapperSingleShows = new ArrayList<ImageMapperShows>();

        // add channel details
        if (imageMapperChannelList == null)
        {
            // Guarded by the null check, so the list is built only once; without the guard each
            // new ImageMapper would replace the list and rebind every channel to that instance's
            // show list.
            imageMapperChannelList = new ArrayList<ImageMapperChannel>();

            // Each block marks shows, just-in and schedule as present and live link as absent, and
            // sets the channel's drawable. Insertion order sets the index used by
            // GetChannelDataAtIndex, so colorstv is 0 and channelvindia is 7.
            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("colorstv");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_colors);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);


            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("zeetv");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_zeetv);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("saharaonemedia");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_sahara_one);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("lifeok");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_lifeok);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("starplus");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_starplus);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("bindass");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_bindass);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("mtvindia");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_mtv);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

            imageMapperChannel = new ImageMapperChannel();
            imageMapperChannel.setChannelName("channelvindia");
            imageMapperChannel.setIsShowsPresent(true);
            imageMapperChannel.setIsJustInPresent(true);
            imageMapperChannel.setIsSchedulePresent(true);
            imageMapperChannel.setIsLiveLinkPresent(false);
            imageMapperChannel.setChannelImage(R.drawable.channel_channelv);
            imageMapperChannel.setSingleShowImages(imageMapperSingleShows);
            imageMapperChannelList.add(imageMapperChannel);

        }
    }
    // constructor ends

    // expose channel details
    public static ImageMapperChannel GetChannelDataAtIndex(int channelIndex)
    {
        // Throws NullPointerException if no ImageMapper has been constructed yet, and
        // IndexOutOfBoundsException outside 0 to 7; for example, index 1 yields the zeetv entry.
        return imageMapperChannelList.get(channelIndex);
    }

    // get show image id by channel name and index
    public int GetShowImageAtIndex(String channelName, int imageIndex)
    {

        // variables
        int imageId = -1;
        ImageMapperShows imageMapperShowsTemp;

        // imageId stays -1 when no name matches, but a matching channel whose show list has fewer
        // than imageIndex + 1 entries throws IndexOutOfBoundsException instead of returning -1.
        for (int index = 0; index < imageMapperChannelList.size(); index++)
        {
            // compareToIgnoreCase lets "ZeeTV" match "zeetv"; a null channelName throws
            // NullPointerException here on the first pass.
            if (imageMapperChannelList.get(index).getChannelName()
                    .compareToIgnoreCase(channelName) == 0)
            {
                imageMapperShowsTemp = imageMapperChannelList.get(index)
                        .getSingleShowImages().get(imageIndex);
                imageId = imageMapperShowsTemp.getImageId();
                break;
            }
        }
        return imageId;

    }

    // get image mapper
    public ArrayList<ImageMapperChannel> GetChannelImages()
    {
        // return the object
        return imageMapperChannelList;
    }

    // get show images for this channel
    public ArrayList<ImageMapperShows> GetShowImages(String channelName)
    {
        // variables
        int index = 0;
        // Stays null when no channel matches. A match returns the shared show list itself, so a
        // caller that changes it changes it for every channel.
        ArrayList<ImageMapperShows> imageMapperTemp = null;

        for (index = 0; index < imageMapperChannelList.size(); index++)
        {
            if (imageMapperChannelList.get(index).getChannelName()
                    .compareToIgnoreCase(channelName) == 0)
            {
                imageMapperTemp = imageMapperChannelList.get(index)
                        .getSingleShowImages();
                break;
            }
        }
        return imageMapperTemp;
    }

    // get single show data for this channel
    public ImageMapperShows GetSingleShowData(String channelName,
            int showIndexInListView)
    {
        // variables
        int index = 0;
        ImageMapperShows imageMapperTemp = null;

        // There is no break here, so the scan runs to the end and the last matching channel wins;
        // with the distinct names set in the constructor that is the only match. Returns null when
        // no name matches.
        for (index = 0; index < imageMapperChannelList.size(); index++)
        {
            if (imageMapperChannelList.get(index).getChannelName()
                    .compareToIgnoreCase(channelName) == 0)
            {
                imageMapperTemp = imageMapperChannelList.get(index)
                        .getSingleShowImages().get(showIndexInListView);
            }
        }
        return imageMapperTemp;
    }

    // get channel image for this channel name
    public Integer GetChannelImage(String channelName)
    {
        // variables
        int index = 0;
        // Boxed, so an unknown name returns an Integer holding -1 rather than null.
        Integer imageId = -1;

        for (index = 0; index < imageMapperChannelList.size(); index++)
        {
            if (imageMapperChannelList.get(index).getChannelName()
                    .compareToIgnoreCase(channelName) == 0)
            {
                // Gives the drawable id set in the constructor; for example, "LifeOK" yields
                // R.drawable.channel_lifeok.
                imageId = imageMapperChannelList.get(index).getChannelImage();
                break;
            }
        }
        return imageId;
    }
}
