/*
 * Each view creation makes a new WebView and loads the url that instance() stored. Arguments
 * survive recreation, so a restored fragment loads the same page again.
 */
package prilatia.net.optixapp.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

/**
 * Shows a web page; the url is kept in the fragment's arguments.
 */
public class OptixWebViewFragment extends Fragment {

	private static final String ARG_URL = "url";

	public static OptixWebViewFragment instance(String url) {
		OptixWebViewFragment fragment = new OptixWebViewFragment();
		Bundle args = new Bundle();
		args.putString(ARG_URL, url);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		WebView webView = new WebView(inflater.getContext());
		// requireArguments throws if the fragment was made without instance().
		webView.loadUrl(requireArguments().getString(ARG_URL));
		return webView;
	}
}
