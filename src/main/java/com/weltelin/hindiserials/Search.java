/*
 * Lets the user find a show by typing its title, see it in a result row, and save it as a
 * favorite. GetAllShowsList fills the_json_array and programListArray from the same parsed data in
 * the same order. The two lists must stay index-aligned, because the index matched by title in the
 * JSON array is later used to read the Shows entry. The favorite button copies that entry into a
 * ShowsFav, appends it to the shared static lists in UtilityFunctions, and writes them out.
 * onSaveInstanceState and onCreate carry the visible result row across recreation.
 */
package com.weltelin.hindiserials;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.weltelin.hindiserials_classes.Shows;
import com.weltelin.hindiserials_classes.ShowsFav;
import com.weltelin.hindiserials_utilities.GetData;
import com.weltelin.hindiserials_utilities.UtilityFunctions;

import java.util.ArrayList;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class Search extends AdWareAdmobActivity {

	// region Private Constants
	private static final int THRESHOLD_VALUE = 1;
	private static final String TOAST_FOR_NULL = "You entered nothing.";
	// endregion

	// region Variables
	AutoCompleteTextView searchBox;
	Button resetButton, favoriteButton;
	TextView searchMessage;
	RelativeLayout showFoundRow;
	ImageView showImage;
	TextView showTitle;

	JSONArray the_json_array;
	Context myContext;
	ArrayList<Shows> programListArray;
	/**
	 * -1 means no show is selected; any other value indexes both the_json_array and
	 * programListArray.
	 */
	int selectedShowIndexInListView = -1;
	ShowsFav singleShow;
	UtilityFunctions utilityFunctions;
	boolean isShowAlreadySaved;
	GetData getData;

	// endregion

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		utilityFunctions = UtilityFunctions.GetInstance(this);
		getData = this.utilityFunctions.getData;
		
		LinearLayout linearLayout_Adv_Container = (LinearLayout) findViewById(R.id.linear_layout_adv_container_search_view);
		SetupAds(linearLayout_Adv_Container);
		
		// Must run before the adapter is attached, because searchBox and the other views are only
		// assigned inside initialize.
		initialize();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.my_custom_dropdown, GetAllShowsList());
		searchBox.setAdapter(adapter);
		searchBox.setThreshold(THRESHOLD_VALUE);
		searchBox.setTextColor(android.graphics.Color.BLACK);
		
		// Only the title and index are saved, so a restored row always shows the placeholder
		// image.
		if(savedInstanceState != null && savedInstanceState.getBoolean("MyBoolean") == true) {
			showFoundRow.setVisibility(View.VISIBLE);
			showTitle.setText(savedInstanceState.getString("showName"));
			showImage.setImageResource(R.drawable.no_image_found);
			selectedShowIndexInListView = savedInstanceState.getInt("selectedIndex", 0);
		}

		searchBox.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Reset first so the loop below can tell whether any title matched.
				selectedShowIndexInListView = -1;
				String show_name = (String) parent.getItemAtPosition(position);

				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(searchBox.getWindowToken(), 0);

				// Titles are compared ignoring case, and the first match wins, so duplicate titles
				// resolve to the earliest entry; for example, picking "abc" when index 3 holds
				// "ABC" gives 3.
				for (int i = 0; i < the_json_array.size(); i++) {
					if (show_name.compareToIgnoreCase((String) ((JSONObject) the_json_array.get(i)).get("title")) == 0) {
						selectedShowIndexInListView = i;
						break;
					}
				}
				// With no match, index 0 is used so that later reads of programListArray get an
				// in-range index.
				if (selectedShowIndexInListView == -1) {
					selectedShowIndexInListView = 0;
				}

				showTitle.setText(show_name);
				showImage.setImageResource(R.drawable.no_image_found);
				showFoundRow.setVisibility(View.VISIBLE);
			}
		});

		TextWatcher textChecker = new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// isPerformingCompletion is true while a dropdown pick replaces the text, so this
				// branch reports the picked title. Typed text that is not blank takes the red
				// branch, because typing alone selects nothing.
				if (searchBox.isPerformingCompletion()) {
					String completion_text = searchBox.getText().toString();
					searchMessage.setText("You searched for " + completion_text);
					searchMessage.setTextColor(android.graphics.Color.GREEN);
				} else if (searchBox.getText().toString().trim().length() > 0) {
					searchMessage.setText("We could not find show name " + s);
					searchMessage.setTextColor(android.graphics.Color.RED);
				} else
					searchMessage.setText(null);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		};

		searchBox.addTextChangedListener(textChecker);
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or whitespace-only text is left as is and shows the toast instead; either
				// way the message and result row are hidden.
				if (searchBox.getText().toString().trim().length() > 0)
					searchBox.setText(null);
				else
					Toast.makeText(Search.this, TOAST_FOR_NULL, Toast.LENGTH_SHORT).show();

				searchMessage.setText(null);
				showFoundRow.setVisibility(View.GONE);
			}

		});

		favoriteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				isShowAlreadySaved = false;
				singleShow = new ShowsFav();
				singleShow.setShowChannelName("default");
				singleShow.setShowDescription(programListArray.get(selectedShowIndexInListView).getShowDescription());
				singleShow.setShowTitle(programListArray.get(selectedShowIndexInListView).getShowTitle());
				singleShow.setShowLink(programListArray.get(selectedShowIndexInListView).getShowLink());
				singleShow.setShowName(programListArray.get(selectedShowIndexInListView).getShowName());

				// Duplicates are detected by show name only, so entries with different titles but
				// the same name count as already saved.
				isShowAlreadySaved = utilityFunctions.IsShowSavedInFav(Search.this,
						singleShow.getShowName());
				if (!isShowAlreadySaved) {
					// The object list and the JSON array are appended together to keep them
					// parallel. The write comes after both additions so the persisted data
					// includes the new show.
					UtilityFunctions.showsFavList.add(singleShow);
					JSONObject showJson = new JSONObject();
					showJson.put("channel", singleShow.getShowChannelName());
					showJson.put("title", singleShow.getShowTitle());
					showJson.put("description", singleShow.getShowDescription());
					showJson.put("showLink", singleShow.getShowLink());
					showJson.put("showName", singleShow.getShowName());

					UtilityFunctions.showsFavJsonArray.add(showJson);
					utilityFunctions.WriteFavShowData(Search.this);

					Toast.makeText(Search.this, "Added to Favourite Shows", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(Search.this, "Already Saved in your Favorites Shows List", Toast.LENGTH_LONG).show();
				}

			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// isShown is true only when the row and all its ancestors are visible, so a hidden row
		// saves just the false flag.
		if (showFoundRow.isShown()) {

			outState.putBoolean("MyBoolean", true);
			outState.putString("showName", showTitle.getText().toString());
			// Read back in onCreate with a default of 0.
			outState.putInt("selectedIndex", selectedShowIndexInListView);
		} else {
			outState.putBoolean("MyBoolean", false);
		}

	}

	public ArrayList<String> GetAllShowsList() {
		// The asset text is decrypted before parsing and is expected to be an object holding a
		// "data" array of show objects.
		String bufferString = getData.ReadFileFromAssets("data/shows1.json");
		bufferString = getData.DecryptStringContent(bufferString);

		ArrayList<String> showListArray = new ArrayList<String>();
		try {
			the_json_array = (JSONArray) ((JSONObject) JSONValue.parse(bufferString)).get("data");
			programListArray = new ArrayList<Shows>();
			// Each entry adds its title to the dropdown list and a Shows with link, title and name
			// at the same index in programListArray.
			for (int i = 0; i < the_json_array.size(); i++) {
				JSONObject tempObj = (JSONObject) the_json_array.get(i);
				showListArray.add((String) tempObj.get("title"));

				Shows tempShowsListObj = new Shows();
				tempShowsListObj.setShowLink((String) tempObj.get("link"));
				tempShowsListObj.setShowTitle((String) tempObj.get("title"));
				tempShowsListObj.setShowName((String) tempObj.get("name"));

				programListArray.add(tempShowsListObj);
			}

			return showListArray;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return showListArray;
	}

	private void initialize() {
		searchBox = (AutoCompleteTextView) findViewById(R.id.searchBox);
		searchBox.setDropDownBackgroundResource(R.color.white);

		resetButton = (Button) findViewById(R.id.searchButton);
		searchMessage = (TextView) findViewById(R.id.searchMessage);

		showFoundRow = (RelativeLayout) findViewById(R.id.showFoundRow);
		showImage = (ImageView) findViewById(R.id.showImage);

		favoriteButton = (Button) findViewById(R.id.favoriteButton);
		showTitle = (TextView) findViewById(R.id.showTitle);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The super call builds the menu first, so the search item exists when it is looked up and
		// hidden.
		super.onCreateOptionsMenu(menu);
		menu.findItem(R.id.menu_search).setVisible(false).setEnabled(false);
		return true;
	}
}
