/*
 * Covers the favourite shows screen and the Search screen. The favourites test first opens
 * ShowsFavActivity with nothing saved. It then writes favShows.json and a thumbnail, reloads the
 * shared UtilityFunctions.showsFavList with ReadFavShowsData, and builds the screen again. It
 * follows a row into EpisodesActivity and then deletes it. The search test drives Search's text
 * box, button and options menu.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.weltelin.hindiserials_classes.EpisodeList;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;

import com.actionbarsherlock.internal.view.menu.MenuWrapper;

public class FavouriteShowsAndSearchTest extends PhoneTest
{
	static String RowTitle(ListView list, int row)
	{
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textView_shows_title)).getText().toString();
	}

	@Test
	public void FavouriteShowsListOpensEpisodesAndDeletes() throws Exception
	{
		ShowsFavActivity screen = Robolectric.buildActivity(ShowsFavActivity.class).setup().get();
		ListView list = (ListView) screen.findViewById(R.id.list_fav_main_shows_list);
		// With nothing saved, the single placeholder row starts no activity when clicked.
		assertEquals("No Favorite Shows Found", RowTitle(list, 0));
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		assertNull(shadowOf(screen).getNextStartedActivity());

		WriteFile(UtilityFunctions.PARENT_DIR_PATH + "/favShows.json", FAV_SHOWS);
		new File(UtilityFunctions.THUMB_DIR_PATH).mkdirs();
		// The thumbnail is named after the show's showName. Files.copy fails if the target exists,
		// and setup emptied the folder.
		Files.copy(new File("stubs/server/image.jpg").toPath(), new File(UtilityFunctions.THUMB_DIR_PATH + "/balika_vadhu.jpg").toPath());
		// Loads the saved show into the static list before the screen is rebuilt, so the screen
		// sees it.
		UtilityFunctions.GetInstance(context()).ReadFavShowsData(context());
		screen = Robolectric.buildActivity(ShowsFavActivity.class).setup().get();
		list = (ListView) screen.findViewById(R.id.list_fav_main_shows_list);
		assertEquals("Balika Vadhu", RowTitle(list, 0));
		View row = list.getAdapter().getView(0, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.imageView_show_pic)).getDrawable());

		list.performItemClick(row, 0, 0);
		// The click's episode fetch ends in the background, so Settle runs before the started
		// intent is read.
		Settle();
		Intent opened = shadowOf(screen).getNextStartedActivity();
		assertEquals(UtilityFunctions.e_ParentActivityName.FAV_SHOWS, opened.getSerializableExtra("parentActivity"));
		ArrayList<EpisodeList> episodes = (ArrayList<EpisodeList>) opened.getSerializableExtra("EpisodesList");
		assertEquals("Episode 1", episodes.get(0).getEpisodeTitle());
		ListView episodesList = EpisodesTest.List(Robolectric.buildActivity(EpisodesActivity.class, opened).setup().get());
		// The first page holds ten episodes and more remain, so index 10 is the Load More row.
		assertEquals("Load More Videos", EpisodesTest.Title(episodesList, 10));

		// the long press is consumed, so lifting the finger does not open the show as well
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, row, 0, 0));
		// The popup opened by the long press above carries the Delete action.
		EpisodesTest.TapAction(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow(), "Delete");
		assertEquals("Deleted", LatestToast());
		assertEquals(0, list.getAdapter().getCount());
		// Reloading from disk shows that Delete also removed the show from favShows.json, not only
		// from the list.
		UtilityFunctions.GetInstance(context()).ReadFavShowsData(context());
		assertEquals(0, UtilityFunctions.showsFavList.size());
	}

	@Test
	public void SearchTellsWhenNothingIsFoundAndResets()
	{
		Search search = Robolectric.buildActivity(Search.class).setup().get();
		AutoCompleteTextView box = (AutoCompleteTextView) search.findViewById(R.id.searchBox);
		TextView message = (TextView) search.findViewById(R.id.searchMessage);
		// the suggestions come from the show list, which this build cannot decrypt
		assertEquals(0, box.getAdapter().getCount());
		box.setText("Uttaran");
		// Typing updates the message right away, without pressing the button.
		assertEquals("We could not find show name Uttaran", message.getText().toString());
		search.findViewById(R.id.searchButton).performClick();
		// Pressing the button with text clears the box and the message and hides the found row.
		assertEquals("", box.getText().toString());
		assertEquals("", message.getText().toString());
		assertEquals(View.GONE, search.findViewById(R.id.showFoundRow).getVisibility());
		search.findViewById(R.id.searchButton).performClick();
		// A second press on the now empty box gives the toast instead.
		assertEquals("You entered nothing.", LatestToast());
		// the action bar's search item is hidden on Search itself
		com.actionbarsherlock.view.Menu menu = new MenuWrapper(new RoboMenu(search));
		search.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.menu_search).isVisible());
	}
}
