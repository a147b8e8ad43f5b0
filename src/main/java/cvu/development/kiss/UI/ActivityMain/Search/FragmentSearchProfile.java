/*
 * Searches members by nickname, reusing the paged search and pager of FragmentSearch. The entry
 * form starts shown and the results area hidden, and no request goes out until the submit button
 * stores the typed nickname, swaps the two layouts and starts a "nicksearchm" search. Parameters
 * come only from the nickname and the profile, and a search that finds nothing brings the form
 * back.
 */
package cvu.development.kiss.UI.ActivityMain.Search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import cvu.development.kiss.R;

import java.util.HashMap;

/**
 * Fragment used to search for profiles by nickname.
 */
public class FragmentSearchProfile extends FragmentSearch
{	
	View _BaseLayout;
	View _ActualLayout;
	
	EditText _NickNameEditText;
	Button _SubmitButton;
	
	String _NickNameToSearchFor = "";

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		this._RootView = inflater.inflate(R.layout.fragment_search_profile, container, false);
		
		// Views are collected before initViews uses them in the click listener; unlike the parent,
		// this method loads no ad.
		collectViews();
		initViews();
		
		return this._RootView;
	}

	private void collectViews()
	{
		_BaseLayout = super._RootView.findViewById(R.id.searchProfileBaseFragmentLayout);
		_ActualLayout = super._RootView.findViewById(R.id.searchProfileActualFragmentLayout);
		
		_NickNameEditText = (EditText) super._RootView.findViewById(R.id.searchProfileNicknameEditText);
		_SubmitButton = (Button) super._RootView.findViewById(R.id.searchProfileSubmitButton);
	}
	
	private void initViews()
	{
		_SubmitButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Read before the search starts, because getServerInformation calls
				// setRequestParamsIntoHashMap, which puts this value.
				_NickNameToSearchFor = _NickNameEditText.getText().toString();
				_BaseLayout.setVisibility(View.VISIBLE);
				_ActualLayout.setVisibility(View.GONE);
				
				getServerInformation("nicksearchm");
			}
		});
	}
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
    	// The parent looks up R.id.pager in this layout, attaches the adapter and then calls the
    	// empty onFragmentRunning.
    	super.onActivityCreated(savedInstanceState);
    	
    	_BaseLayout.setVisibility(View.GONE);
		_ActualLayout.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void onFragmentRunning()
    {
    	//do nothing here.
    }
    

    /**
     * Replaces the parent's parameters entirely: no location criteria, paid flag, compatibility
     * answers or defaults are sent.
     */
    @Override
	protected void setRequestParamsIntoHashMap(final HashMap<String, String> localParametersHashMap)
	{
		//id encoded
		localParametersHashMap.put("id", _UserModel.getProfile().getId());
		localParametersHashMap.put("idenc", _DataUtils.encodeId(_UserModel.getProfile().getId()));
		
		//nickname
		localParametersHashMap.put("nickname", _NickNameToSearchFor);
		
		//same domain
		localParametersHashMap.put("brand", _UserModel.getProfile().getBrand());
	}
    
    @Override
    protected void onSearchRequestDone()
    {
    	super.onSearchRequestDone();
    	
    	// The form returns only when a short final reply leaves the total at zero; a failed
    	// request leaves the results area showing.
    	if(_TotalResults == 0)
		{
			_BaseLayout.setVisibility(View.GONE);
			_ActualLayout.setVisibility(View.VISIBLE);
		}
    }
}
