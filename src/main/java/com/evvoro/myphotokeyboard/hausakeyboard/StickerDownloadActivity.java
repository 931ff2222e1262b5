/*
 * Lists the online sticker packs that are not yet in the local sticker folder, and downloads one
 * when tapped, keeping the screen on. onCreate reads the local file names, then
 * PrefetchStickerData fetches the online list, whose comma-separated entries fill stickers for the
 * adapter. onItemClick starts a DownloadingStickerTask, whose callbacks hide the progress overlay
 * and drop a finished pack from the list. Whether vDownloading is visible acts as the busy flag
 * that blocks a second download and the Back key.
 */
package com.evvoro.myphotokeyboard.hausakeyboard;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.adapter.StickerModel;
import com.adapter.StickerOnlineAdapter;
import com.bellador.DownloadingStickerTask;
import com.bellador.PrefetchStickerData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class StickerDownloadActivity extends Activity {
	/**
	 * Backs the adapter; entries change in place and notifyDataSetChanged follows each change.
	 */
	ArrayList<StickerModel> stickers = new ArrayList<StickerModel>();
	ListView lvSticker;
	StickerOnlineAdapter stickerAdapter = null;
	View vDownloading;
	TextView downloadPercent, tvLoading;
	public static StickerDownloadActivity act;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_sticker_download);
		act = this;
		findViewById(R.id.btnBack).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onBackPressed();

					}
				});

		lvSticker = (ListView) findViewById(R.id.stickerList);
		vDownloading = findViewById(R.id.flDownloading);
		downloadPercent = (TextView) vDownloading
				.findViewById(R.id.tvTotalItems);
		tvLoading = (TextView) findViewById(R.id.tvLoading);

		// ** local file list
		final File dir = new File(Utils.storePath + "/sticker");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		// Holds local names such as pack1.zip. list returns null on failure, and the callback then
		// treats the folder as empty.
		final String[] offlineFiles = dir.list();

		stickerAdapter = new StickerOnlineAdapter(getApplicationContext(), stickers, 0);
		lvSticker.setAdapter(stickerAdapter);
		// Getting online list
		PrefetchStickerData prefetchData = new PrefetchStickerData(
				getApplicationContext(), getApplicationContext()
						.getPackageName(), new PrefetchStickerData.StickerListListener() {

					@Override
					public void onlistLoaded(String[] list) {
						// Each entry must be name,count,size, and an entry with fewer than three
						// comma parts throws. For "pack1, 12, 3MB" the fields become pack1, 12 and
						// 3MB.
						if (list.length >= 1) {
							ArrayList<String> availPaths = new ArrayList<String>(
									Arrays.asList(offlineFiles != null ? offlineFiles : new String[0]));
							String[] dNames = new String[list.length];
							String[] dNoOfStickers = new String[list.length];
							String[] dFolderSize = new String[list.length];
							int j = 0;
							for (String name : list) {
								String[] splitData = name.split(",");

								dNames[j] = splitData[0].trim();
								dNoOfStickers[j] = splitData[1].trim();
								dFolderSize[j] = splitData[2].trim();
								j++;
							}
							int i = 0;
							// A pack is listed only if name plus .zip is absent locally, so pack1
							// is hidden when pack1.zip exists. Type 2 is the value onItemClick
							// needs before it downloads.
							for (String model : dNames) {
								if (!availPaths.contains(model + ".zip")) {
									stickers.add(new StickerModel(model, false, 2,
											dNoOfStickers[i], dFolderSize[i]));
								}
								i++;
							}
						} else {
							Toast.makeText(getApplicationContext(),
									"No Stickers Available On Store!",
									Toast.LENGTH_LONG).show();

						}
						// Runs in both branches, so the list refreshes and the loading text hides
						// even when nothing is listed.
						stickerAdapter.notifyDataSetChanged();

						tvLoading.setVisibility(View.GONE);

					}

					@Override
					public void onConnectionError() {
						tvLoading.setVisibility(View.VISIBLE);
						tvLoading.setText("Connection error...");
						lvSticker.setVisibility(View.GONE);
					}
				});
		// With no connection the fetch never starts, and the loading text stays on screen.
		if (AppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			if (Utils.isUpHoneycomb) {
				prefetchData.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				prefetchData.execute();
			}
		} else {
			Toast.makeText(getApplicationContext(),
					"Please Connect to Interner!", Toast.LENGTH_LONG).show();
		}

	}

	public void onItemClick(int position) {
		if (AppStatus.getInstance(getApplicationContext()).isOnline(
				getApplicationContext())) {
			// A visible overlay means a download is running, so taps are refused until it hides.
			if (vDownloading.getVisibility() == View.GONE) {
				final StickerModel model = stickers.get(position);
				if (model.type == 2) {
					vDownloading.setVisibility(View.VISIBLE);
					// Set before the refresh so the row can show its selected state during the
					// download.
					model.isSelected = true;
					stickerAdapter.notifyDataSetChanged();
					downloadStickerBunch(position);
				} else {
					Toast.makeText(getApplicationContext(),
							"use gif from your keyboard", Toast.LENGTH_LONG)
							.show();
				}
			} else {

				Toast.makeText(getApplicationContext(), "Please Wait...",
						Toast.LENGTH_LONG).show();
			}

		} else {
			Toast.makeText(getApplicationContext(),
					"Please Connect to Interner!", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * p is just the number; 40 shows "40% Download".
	 */
	public void showDownloadProgress(String p) {
		downloadPercent.setText(p + "% Download");
	}

	/**
	 * position is kept for the completion callback, which removes that index. The overlay blocks
	 * other taps, so no other removal happens in the meantime.
	 */
	public void downloadStickerBunch(final int position) {
		final StickerModel model = stickers.get(position);
		final DownloadingStickerTask download = new DownloadingStickerTask(
				getApplicationContext(), model.path,
				new DownloadingStickerTask.DownloadStickerListener() {
					@Override
					public void onErrorDownloading() {
						vDownloading.setVisibility(View.GONE);
						model.isSelected = false;
						stickerAdapter.notifyDataSetChanged();

					}

					@Override
					public void onDownloadCompleted() {
						vDownloading.setVisibility(View.GONE);
						// Resets the overlay text for the next download.
						downloadPercent.setText("Downloading...");
						model.isSelected = false;
						model.isAvailable = true;
						model.type = 1;
						stickers.remove(position);
						stickerAdapter.notifyDataSetChanged();

					}
				});
		if (Utils.isUpHoneycomb) {
			download.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			download.execute();
		}
	}

	// back is blocked while a download is running
	@Override
	public void onBackPressed() {
		if (vDownloading.getVisibility() != View.VISIBLE) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the keep-screen-on flag set in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
