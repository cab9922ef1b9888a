/*
 * Reacts to spinner selections by reading the chosen item as a string and parsing it as an
 * integer, whose result is not kept.
 */
package com.dravetec.datasaver.app;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	final DashBoardActivity activity;
	
	ItemSelectedListener(final DashBoardActivity activity) {
		super();
		this.activity = activity;
	}


	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view,
			int position, long id) {
		// The cast assumes the adapter holds strings, and a non-numeric item makes parseInt throw
		// NumberFormatException.
		String selectedVal=(String)adapterView.getItemAtPosition(position);
		Integer.parseInt(selectedVal);
	}


	@Override
	public void onNothingSelected(AdapterView<?> adapterView) {
	}
}
