/*
 * Robolectric tests of the info screen: the FAQ list has four groups whose titles and answers are
 * checked, and the action bar's search and home items start Search and DashBoard, the latter with
 * FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.weltelin.hindiserials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends PhoneTest
{
	@Test
	public void InfoListsTheFaqTitlesThatExpandToTheirText()
	{
		About about = Robolectric.buildActivity(About.class).setup().get();
		ExpandableListView list = (ExpandableListView) about.findViewById(R.id.expandableList_faq);
		ExpandableListAdapter faq = list.getExpandableListAdapter();
		assertEquals(4, faq.getGroupCount());
		// Passing null as the convert view makes MakeRow build a new TextView, so the text read
		// belongs to this group alone.
		assertEquals("How do I watch an episode?", ((TextView) faq.getGroupView(0, false, null, list)).getText().toString());
		assertTrue(list.expandGroup(1));
		assertTrue(((TextView) faq.getChildView(1, 0, true, null, list)).getText().toString().startsWith("Long press an episode"));
	}

	@Test
	public void ActionBarSearchOpensSearchAndHomeGoesBackToDashBoard()
	{
		About about = Robolectric.buildActivity(About.class).setup().get();
		assertTrue(shadowOf(about).clickMenuItem(R.id.menu_search));
		assertEquals(Search.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
		// Each getNextStartedActivity call consumes one intent, so the search intent is already
		// gone when the home intent is read below.
		assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(DashBoard.class.getName(), home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}
}
