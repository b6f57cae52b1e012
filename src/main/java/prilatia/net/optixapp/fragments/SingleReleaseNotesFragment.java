/*
 * Builds its view in code as a single padded TextView holding the release_notes string.
 */
package prilatia.net.optixapp.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import prilatia.net.optixapp.R;

/**
 * Shows the release notes text.
 */
public class SingleReleaseNotesFragment extends Fragment {

	public static SingleReleaseNotesFragment instance() {
		return new SingleReleaseNotesFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TextView notes = new TextView(inflater.getContext());
		// 24dp in pixels: at density 2.0 this is 48px, applied on all four sides.
		int padding = (int) (24 * getResources().getDisplayMetrics().density);
		notes.setPadding(padding, padding, padding, padding);
		notes.setText(R.string.release_notes);
		return notes;
	}
}
