/*
 * Serves the game's files to a WebView from the "game" asset folder instead of the network.
 * findAssets walks the folder once and fills three index-aligned lists: the asset path, that path
 * without the "game/" prefix, and a prebuilt response. getLocalFileName and
 * getCacheWebResourceResponse look a URL up in those lists. getWebResourceResponseInAssets instead
 * opens the asset for each request from the URL path. All state is static, and init must run
 * before findAssets because the prebuilt responses open files through the stored activity.
 */
package com.evtevex.h5game.qyzj;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class LoadResMgr {

	public static String LOCAL_PATH = "game";
	public static String LOCAL_PATH_FLAG = LOCAL_PATH + File.separator;

	public static Activity context = null;
	public static ArrayList lFileNameList = new ArrayList();
	public static ArrayList lFileUrlList = new ArrayList();
	public static ArrayList lWebResourceResponseList = new ArrayList();
	public static HashMap mLocalResourceResponseList = new HashMap();
	public static MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();

	public static int userLocal = 0;

	public static void init(Activity a) {
		context = a;

		// Parses the userlocal string resource; a value of 0 switches off
		// getWebResourceResponseInAssets, and a non-numeric value throws NumberFormatException
		// here.
		userLocal = new Integer(context.getResources().getString(R.string.userlocal));
	}

	public static void findAssets(Activity context, String path, String oldpath) {

		String sep = File.separator;
		try {
			// list returns the children of a folder and an empty array for a file, so an empty
			// folder is recorded like a file. For example, "game" recurses to "game/js/main.js",
			// which is stored under the key "js/main.js".
			String[] names = context.getAssets().list(path);
			if (names.length > 0) {// if this is a folder
				for (String name : names) {
					findAssets(context, path + sep + name, name);
				}
			} else {
				lFileNameList.add(path);
				lFileUrlList.add(path.replace(LOCAL_PATH_FLAG, ""));
				lWebResourceResponseList.add(createWebResourceResponseInAssets(path));
			}
		} catch (Exception e) {
			Log.e("ContentValues", e.getMessage());
		}
	}

	public static String getLocalFileName(String url) {
		int size = lFileUrlList.size();
		Log.e("ContentValues", "WebResourceResponse getLocalFileName: " + url);
		for (int i = 0; i < size; i++) {
			if (url.contains(lFileUrlList.get(i).toString())) {
				return lFileNameList.get(i).toString();
			}
		}

		return null;
	}

	public static WebResourceResponse getCacheWebResourceResponse(String url) {
		int size = lFileUrlList.size();
		for (int i = 0; i < size; i++) {
			if (url.contains(lFileUrlList.get(i).toString())) {
				return (WebResourceResponse) lWebResourceResponseList.get(i);
			}
		}

		return null;
	}

	public static WebResourceResponse getWebResourceResponseInAssets(Activity context, String url) {
		if (userLocal == 0)
			return null;

		try {
			String localPath = Uri.parse(url).getPath();
			if (mLocalResourceResponseList.containsKey(localPath)) {
				return (WebResourceResponse) mLocalResourceResponseList.get(localPath);
			} else {
				InputStream stream = context.getAssets().open(LOCAL_PATH + localPath);
				String extension = MimeTypeMap.getFileExtensionFromUrl(url);
				String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

				return new WebResourceResponse(mimeType, "UTF-8", stream);
			}
		} catch (Exception e) {
			Log.e("ContentValues", "getWebResourceResponseInAssets error:" + e.getMessage());
		}

		return null;
	}

	private static WebResourceResponse createWebResourceResponseInAssets(String fileName) {
		try {
			// openFd works only for assets stored uncompressed; for any other asset it throws, and
			// findAssets then stores null at that index.
			AssetFileDescriptor fileAssetDescribe = context.getAssets().openFd(fileName);
			FileInputStream assetInputStream = fileAssetDescribe.createInputStream();
			Log.e("ContentValues", "createWebResourceResponseInAssets fileName: " + fileName + " mimeTypeMap:" + mimeTypeMap.getFileExtensionFromUrl(fileName));
			return new WebResourceResponse(mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(fileName)), "UTF-8", assetInputStream);
		} catch (Exception e) {
			Log.e("ContentValues", "createWebResourceResponseInAssets: " + e.getMessage() + " fileName:" + fileName);
			return null;
		}
	}
}
