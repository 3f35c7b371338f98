package com.welnoria.app.personal.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welnoria.app.R;
import com.welnoria.app.base.BaseFragment;

/** About us: the app's contact information (the layout the app's contact page shows). */
public class ContactUsFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_contact_us, container, false);
	}
}
