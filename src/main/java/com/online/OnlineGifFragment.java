/*
 * Lists the gif categories that are online but not yet on the device, and downloads the one the
 * user picks. onCreateView starts PrefetchGifData for the category names, and its callback fills
 * model with one OnlineGifModel per missing category. A click checks connectivity, shows a
 * blocking progress dialog and runs DownloadCategory, which fetches the zip into the cache
 * directory, starts UnZipTask into storePath/gif_data/<name>/ and removes the row. The adapter
 * reads model directly, so each change is followed by notifyDataSetChanged.
 */
package com.online;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.evvoro.myphotokeyboard.hausakeyboard.AppStatus;
import com.evvoro.myphotokeyboard.hausakeyboard.R;
import com.evvoro.myphotokeyboard.hausakeyboard.UnZipTask;
import com.evvoro.myphotokeyboard.hausakeyboard.Utils;
import com.galletro.PrefetchGifData;
import com.galletro.PrefetchGifData.GifListListener;

import java.io.File;
import java.util.ArrayList;

public class OnlineGifFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Category "cats" gives the icon .../gifcategory/cats_row_icon.png and the zip
	 * .../gifcategory/cats.zip.
	 */
	static final String CATEGORY_URL = "http://gif-server.example/keyboarddictionary/gifcategory/";

	ArrayList<OnlineGifModel> model = new ArrayList<OnlineGifModel>();
	ListView lv;
	OnlineGIFAdapter adapter;
	Context mContext;
	ProgressDialog pd;

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragmet_online_gif, container, false);
		mContext = getActivity().getApplicationContext();
		// The field outlives the view, so it is cleared to avoid keeping rows from an earlier
		// view.
		model.clear();
		lv = (ListView) v.findViewById(R.id.ListDownload);
		adapter = new OnlineGIFAdapter(getActivity(), model);
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);

		// Getting online category list
		PrefetchGifData prefetch = new PrefetchGifData(mContext, "com.evvoro.myphotokeyboard",
				"gifcategory", new GifListListener() {

					@Override
					public void onlistLoaded(String[] categories) {
						model.clear();
						for (String cat : categories) {
							// skip categories already downloaded
							if (!new File(Utils.storePath + "/gif_data/" + cat).exists())
								model.add(new OnlineGifModel(cat, CATEGORY_URL + cat + "_row_icon.png",
										CATEGORY_URL + cat + ".zip"));
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onConnectionError() {
						Toast.makeText(mContext, "Sorry!Internet Connection failed.", Toast.LENGTH_LONG).show();
					}
				});

		// With Utils.isUpHoneycomb set, the task runs on the thread pool instead of waiting behind
		// other AsyncTasks on the default serial executor; otherwise plain execute is used.
		if (Utils.isUpHoneycomb)
			prefetch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			prefetch.execute();

		return v;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long arg3) {
		// When offline a click only shows a toast and starts nothing.
		if (AppStatus.getInstance(mContext).isOnline(mContext)) {
			pd = new ProgressDialog(getActivity());
			pd.setMessage("Downloading...");
			// Not cancelable, so no second download can be started while one runs; onPostExecute
			// dismisses it.
			pd.setCancelable(false);
			pd.show();
			if (Utils.isUpHoneycomb)
				new DownloadCategory(model.get(pos)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			else
				new DownloadCategory(model.get(pos)).execute();
		} else {
			Toast.makeText(mContext, "Please Connect to Interner!", Toast.LENGTH_LONG).show();
		}
	}

	// downloads the category zip and unzips it into storePath/gif_data/<cat>/
	private class DownloadCategory extends AsyncTask<Void, Void, Boolean> {

		OnlineGifModel category;
		File zipFile;
		String destDir;

		DownloadCategory(OnlineGifModel category) {
			this.category = category;
			// The zip is named after the category, so "cats" is saved as <cache>/cats.zip.
			zipFile = new File(mContext.getCacheDir(), category.name + ".zip");
			destDir = Utils.storePath + "/gif_data/" + category.name + "/";
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			return Utils.download(category.url, zipFile);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Errors while dismissing are ignored, so a dialog whose window is gone does not stop
			// the result handling.
			try {
				if (pd != null && pd.isShowing())
					pd.dismiss();
			} catch (Exception e) {
			}

			if (result) {
				// The folder is created before unzipping starts, so the category is left out of
				// later lists even if unzipping does not finish.
				new File(destDir).mkdirs();
				if (Utils.isUpHoneycomb)
					new UnZipTask(zipFile.getAbsolutePath(), destDir)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				else
					new UnZipTask(zipFile.getAbsolutePath(), destDir).execute();
				// OnlineGifModel does not override equals, so this removes the same instance that
				// was clicked.
				model.remove(category);
				adapter.notifyDataSetChanged();
				Toast.makeText(mContext, "Downloaded", Toast.LENGTH_SHORT).show();
			} else {
				// Removes a partial zip left by the failed download.
				zipFile.delete();
				Toast.makeText(mContext, "Sorry!Download failed.", Toast.LENGTH_LONG).show();
			}
			super.onPostExecute(result);
		}
	}
}
