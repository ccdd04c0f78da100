/*
 * Builds the info screen: on create it loads the FAQ groups from the shared GetData, sets up the
 * ad banner, and backs an expandable list with an adapter that reads straight from that list.
 * Group and child rows are plain TextViews made or reused by MakeRow, differing only in left
 * padding, and children cannot be selected.
 */
package com.weltelin.hindiserials;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crittercism.app.Crittercism;
import com.weltelin.hindiserials_classes.ExpandListGroup;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

/**
 * Info screen: the FAQ entries, each title expanding to its answer.
 */
public class About extends AdWareAdmobActivity{

	ArrayList<ExpandListGroup> faqList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_about);

		Crittercism.init(this, UtilityFunctions.CRITTERCISM_API_KEY);
		// faqList must be filled before setAdapter below, since every adapter method indexes this
		// field on each call rather than keeping its own copy.
		faqList = UtilityFunctions.GetInstance(this).getData.GetFAQData();

		LinearLayout linearLayout_Adv_Container = (LinearLayout)findViewById(R.id.linear_layout_adv_container_about);
		SetupAds(linearLayout_Adv_Container);

		ExpandableListView listView = (ExpandableListView)findViewById(R.id.expandableList_faq);
		listView.setAdapter(new BaseExpandableListAdapter() {

			@Override
			public int getGroupCount() {
				return faqList.size();
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				return faqList.get(groupPosition).getItems().size();
			}

			@Override
			public Object getGroup(int groupPosition) {
				return faqList.get(groupPosition);
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return faqList.get(groupPosition).getItems().get(childPosition);
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				// Child ids are only the child position, so children of different groups share
				// ids; an id is unique only within its group.
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return true;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return false;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				return MakeRow(convertView, faqList.get(groupPosition).getName(), 40);
			}

			@Override
			public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
				return MakeRow(convertView, faqList.get(groupPosition).getItems().get(childPosition).getName(), 16);
			}
		});
	}

	// Group rows are indented past the expand arrow, child rows less.
	private View MakeRow(View convertView, String text, int leftPadding) {
		// The cast holds because every row view this adapter hands out, group or child, comes from
		// MakeRow.
		TextView textView = convertView == null ? new TextView(this) : (TextView)convertView;
		// Padding is set on every call, not only when the view is created, because a reused view
		// keeps whatever padding its last use gave it.
		textView.setPadding(leftPadding, 12, 12, 12);
		textView.setText(text);
		return textView;
	}
}
