/*
 * Shows the apps PkgMgrHelper lists as checkable rows labelled by the package manager, and checks
 * those whose package is in the saved locked set. Every tap rewrites the whole set. Row i, apps
 * index i and label i always refer to the same app, because all three come from one pass over
 * apps.
 */
package com.beldenix.applock.apphide;

import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The App Lock list: every launcher app with a check; a checked app is locked.
 */
public class MainActivity extends android.app.ListActivity {
	List<ResolveInfo> apps;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PackageManager pm = getPackageManager();
		apps = new PkgMgrHelper(this).getDownloadDefaultPackageList();
		List<CharSequence> labels = new ArrayList<CharSequence>();
		for (ResolveInfo app : apps) {
			labels.add(app.loadLabel(pm));
		}
		setListAdapter(new ArrayAdapter<CharSequence>(this,
				android.R.layout.simple_list_item_multiple_choice, labels));
		ListView list = getListView();
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		List<String> locked = Arrays.asList(LockPref.getInstance(this).getApplicationList());
		for (int i = 0; i < apps.size(); i++) {
			list.setItemChecked(i, locked.contains(apps.get(i).activityInfo.packageName));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The set is rebuilt from the checked rows only, so a saved package that no row shows is
		// dropped by the first tap.
		Set<String> locked = new HashSet<String>();
		for (int i = 0; i < apps.size(); i++) {
			if (l.isItemChecked(i)) {
				locked.add(apps.get(i).activityInfo.packageName);
			}
		}
		LockPref.getInstance(this).saveApplicationList(locked);
	}
}
