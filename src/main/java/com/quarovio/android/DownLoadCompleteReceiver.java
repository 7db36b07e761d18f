/*
 * Handles download-complete broadcasts, acting only on the download whose id was registered
 * through setDownloadId. It queries DownloadManager for that row. On success it stores the local
 * file path under the download title in PreferencesKeeper and opens the file with the package
 * installer.
 */
package com.quarovio.android;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.quarovio.android.storage.PreferencesKeeper;
import com.quarovio.android.utils.LogUtils;

import java.io.File;

public class DownLoadCompleteReceiver extends BroadcastReceiver {
	/**
	 * Stays 0 until setDownloadId is called; completion broadcasts for any other id are ignored.
	 */
	public long downloadId;

	public void setDownloadId(long id) {
		downloadId = id;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// get complete downloadId
		long completeDownloadId = intent.getLongExtra(
				DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
            // A broadcast without the id extra yields -1, so it matches only if downloadId was set
            // to -1.
            if (completeDownloadId == downloadId) {
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(completeDownloadId);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(context.DOWNLOAD_SERVICE);
                Cursor cursor = downloadManager.query(query);
                // No row means the download entry no longer exists; the cursor is closed before
                // returning.
                if (!cursor.moveToFirst()) {
                    cursor.close();
                    return;
                }
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int stateCode = cursor.getInt(columnIndex);
                String title = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                LogUtils.e("--stateCode--", "" + stateCode);
                if (DownloadManager.STATUS_SUCCESSFUL == stateCode) {
                    try {
                        String filename = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
                        LogUtils.e("--filename--", filename);
                        PreferencesKeeper.saveDownLoadPath(context, title, filename);
                        Intent intentInstall = new Intent(Intent.ACTION_VIEW, Uri.parse(filename));
                        intentInstall.setDataAndType(Uri.fromFile(new File(filename)),
                                "application/vnd.android.package-archive");
                        // Required because the activity is started from a receiver context rather
                        // than from an activity.
                        intentInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intentInstall);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                cursor.close();
            }
        }
	}
}
