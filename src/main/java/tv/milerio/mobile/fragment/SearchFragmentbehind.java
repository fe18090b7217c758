/*
 * Hosts the search result screens. onCreate shows the video results in R.id.searchcontent. The
 * first onCreateView builds the game and player result fragments and the tab bar, whose listener
 * switches among them through showFragment. The search box, cancel button and suggestion adapter
 * come from the three-argument constructor. onCreate and onResume dereference searchInput, so that
 * constructor is required.
 */
package tv.milerio.mobile.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import tv.milerio.mobile.R;
import tv.milerio.mobile.widget.SearchTabs;

public class SearchFragmentbehind extends Fragment{
	AutoCompleteTextView searchInput;
	TextView cancelButton;
	ArrayAdapter<String> suggestionAdapter;
	private Fragment currentFragment = null;
	private FragmentManager fragmentManager;
	SearchGameFragment gameFragment;
	SearchVideoFragment videoFragment;
	SearchGamePlayerFragment gamePlayerFragment;
	SearchFragmentbefore beforeFragment;
	private View rootView;
	private String keyword;

	private SearchTabs searchTabGroup;
	/**
	 * Built at field initialisation with this fragment, so it exists before onCreateView hands it
	 * to SearchTabs.
	 */
	private SearchTabs.SearchTabListener tabListener = new SearchBehindTabChangeListener(this);
	public  SearchFragmentbehind(){
		
	}
	public  SearchFragmentbehind(AutoCompleteTextView input,TextView cancel,ArrayAdapter<String> adapter){
		this.searchInput=input;           
		this.cancelButton=cancel;        
		this.suggestionAdapter=adapter; 
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be set before showFragment, which begins its transaction on it.
		fragmentManager = getFragmentManager();
		
		videoFragment = new SearchVideoFragment(searchInput);
		showFragment(videoFragment, 1);
		// The TextWatcher is read from the search box's tag, so whoever prepares the box must
		// store it there. The cursor is placed after the current text before the watcher is
		// attached.
		TextWatcher textwatcher = (TextWatcher) searchInput.getTag();
		searchInput.setSelection(searchInput.getText().toString().length());
		searchInput.addTextChangedListener(textwatcher);
	}
	
	// type 0 shows the fragment in R.id.fragments, type 1 in R.id.searchcontent
	final void showFragment(Fragment fragment, int type) {
		// Skips a fragment that is already shown. currentFragment is updated before the type
		// check, so a type other than 0 or 1 commits an empty transaction yet still marks the
		// fragment current.
		if (fragment != currentFragment) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			currentFragment = fragment;

			if (type == 0) {
				fragmentTransaction.replace(R.id.fragments, currentFragment);
			} else if (type == 1) {
				fragmentTransaction.replace(R.id.searchcontent, currentFragment);
			}

			fragmentTransaction.commit();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			 Bundle savedInstanceState) {
		// The view is cached, so the game and player fragments and the tabs are built only on the
		// first call; later calls return the same view.
		if (rootView == null){
			rootView = inflater.inflate(R.layout.searchfragmentbehind,
					null);
			gameFragment = new SearchGameFragment(searchInput);
			gamePlayerFragment = new SearchGamePlayerFragment(searchInput);
			searchTabGroup = new SearchTabs(getResources(), rootView
					.findViewById(R.id.search_tab_btn_group), tabListener);
		}
		
		return rootView;
	}
	
	
	public void onResume() {
		super.onResume();		
		// keyword snapshots the box text on every resume. The cancel button's label and click
		// listener are set again here, replacing whatever was set on it before.
		keyword= searchInput.getText().toString();
	    cancelButton.setText(getString(R.string.cancel));
        cancelButton.setOnClickListener(new SearchBehindCancelListener(this));
	}
	
	public void onDestroy(){
		super.onDestroy();	
	}
	

}
