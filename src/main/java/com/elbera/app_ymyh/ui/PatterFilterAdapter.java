package com.elbera.app_ymyh.ui;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.elbera.app_ymyh.R;

/**
 * Entries of a pattern filter spinner (print style or print shape), in the order of their
 * string array, so a selected position indexes the matching value array.
 */
public class PatterFilterAdapter extends ArrayAdapter<String> {

	public PatterFilterAdapter(Activity activity) {
		super(activity, R.layout.pattern_filter_item);
		setDropDownViewResource(R.layout.pattern_filter_dropdown_item);
	}
}
