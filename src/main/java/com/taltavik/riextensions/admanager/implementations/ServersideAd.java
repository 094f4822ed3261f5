/*
 * Loads a house ad description from the ad server and shows it by launching a web-view activity.
 * cacheAd posts the ad location and walks the "render" array: a "webview" entry copies or
 * downloads each listed file into a local directory and succeeds at once. "image" and "text"
 * entries only fill fields, and that path also needs an "action" array with a url entry and a
 * "beacon" array. showAd fires the impression beacons in the background and starts
 * ServerSideAdWebViewActivity with a local page when one exists, else the remote URL.
 */
package com.taltavik.riextensions.admanager.implementations;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import app.consent.AppContextHolder;
import app.consent.ads.AdNetwork;
import app.consent.ads.AdSettings;
import app.core.KeyedStore;
import app.core.Log;
import app.consent.util.PreferenceStore;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServersideAd extends AdNetwork {
    public Bitmap imageBitmap = null;
    public String imageUrl = null;
    public static Bitmap cachedBitmap;
    public String text = null;
    public String clickUrl = null;
    public String beacons[] = null;
    /**
     * Set from the "action" field of each action entry, so the last entry read wins.
     */
    public boolean actionEnabled = false;
    public boolean loaded = false;
    public static void init() {
        Log.log("serversidead init");
    }

    /**
     * Path under the app's internal files directory; this code does not create the folder.
     */
    public static String getLocalDir() {
        String path = ((Context) AppContextHolder.activity).getFilesDir().getPath() + "/serverAdLocal";
        return path;
    }

    /**
     * Every exception, including a missing JSON key, is caught and turned into false.
     */
    @Override
    public boolean cacheAd(String adLocation, String gaID) throws JSONException {

        Log.log("cache serversidead ad");
        String postData, content = null;
        JSONArray fileArray;

        try {
            KeyedStore data = PreferenceStore.createParams(false);
            data.put("adLocation", adLocation);
            data.put("isWebviewSupport", true);
            postData = PreferenceStore.encodeParams(data);

            content = PreferenceStore.sendRequest(AdSettings.serverUrl + "/adManager/serverside/ad.php?gaID=0", postData, "POST");

            // Responses shorter than 10 characters count as empty.
            if (content == null || content.length() < 10)
                return false;

            JSONObject root = new JSONObject(content);

            JSONArray renderArray = root.getJSONArray("render");

            for (int i = 0; i < renderArray.length(); i++) {

                JSONObject renderJson = renderArray.getJSONObject(i);
                String type = renderJson.getString("type");

                switch (type) {

                    // This branch returns true as soon as its files exist, so later render entries
                    // and the action and beacon arrays are never read and beacons stays null.
                    case "webview": {

                        imageUrl = renderJson.getString("url");

                        log("WebView URL : " + imageUrl);

                        fileArray = renderJson.getJSONArray("files");
                        File[] file = new File[fileArray.length()];

                        for (int k = 0; k < fileArray.length(); k++) {

                            String imgSrc = fileArray.get(k).toString(), url;
                            // Only the last path segment names the local copy, e.g.
                            // "x/y/page.html" becomes getLocalDir() + "/page.html", so two sources
                            // with the same file name share one local file.
                            String fileName = imgSrc.substring(imgSrc.lastIndexOf('/') + 1);
                            url = getLocalDir() + "/" + fileName;
                            log("File To download : " + fileName + " : " + url);
                            file[k] = new File(url);

                            // An existing local file is reused as is; any single failed copy or
                            // download fails the whole load.
                            if (!file[k].exists()) {
                                // Sources under "assets/" are copied from the app's bundled assets
                                // instead of downloaded.
                                if (imgSrc.startsWith("assets/")) {
                                    if (!PreferenceStore.copyAsset(imgSrc, url)) {
                                        log("Failed to copy file " + imgSrc);
                                        return false;
                                    }
                                } else {
                                    if (!PreferenceStore.downloadFile(imgSrc, url)) {
                                        log("Failed to download file " + imgSrc);
                                        return false;
                                    }
                                }
                            } else {
                                log("File already in memory, No need to download");
                            }
                        }
                        return true;
                    }
                    case "image": {
                        imageUrl = renderJson.getString("url");
                        Log.log("-----serverSideAd bitmapUrl = " + imageUrl);
                        // continue moves the for loop to the next render entry.
                        continue;
                    }

                    case "text": {
                        text = renderJson.getString("text");
                        Log.log("-----serverSideAd text = " + text);
                        continue;
                    }

                }
            }

            // The load goes on if either a bitmap or text is present; with both missing it fails.
            imageBitmap = PreferenceStore.downloadBitmap(imageUrl);
            if ((imageUrl == null || imageBitmap == null) && text == null)
                return false;

            JSONArray actionArray = root.getJSONArray("action");

            for (int i = 0; i < actionArray.length(); i++) {

                JSONObject actionJson = actionArray.getJSONObject(i);

                if (actionJson.getString("type").equals("url")) {
                    clickUrl = actionJson.getString("url");
                    Log.log("----clickUrl in cacheAd = " + clickUrl);
                }

                // getString throws when "action" is absent, which the outer catch turns into
                // false.
                if (actionJson.getString("action") != null) {
                    actionEnabled = actionJson.getString("action").equals("1");
                }
            }

            // A missing or blank click URL fails the load.
            if (clickUrl == null || clickUrl.trim().equals(""))
                return false;

            JSONArray beaconArray = root.getJSONArray("beacon");
            beacons = new String[beaconArray.length()];
            for (int i = 0; i < beacons.length; i++)
                beacons[i] = beaconArray.getString(i);
            return true;
        }catch(Exception e){
            Log.log("<<Exception Invalid response for House AD-----!!!!!!");
            e.printStackTrace();
        }
        return false;
    }

    public final void log(String message) {
        Log.log("<SERVER_AD>" + message);
    }

    /**
     * Sends every beacon on one background thread; when beacons is still null, as after a webview
     * load, the exception is caught and printed.
     */
    public final void fireBeacons() {
        Thread beaconHit = new Thread() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < beacons.length; i++)
                        PreferenceStore.sendRequest(beacons[i], null, "POST");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        beaconHit.start();
    }

    public final void launchWebView() {
        Intent webview = new Intent((Activity) AppContextHolder.activity, ServerSideAdWebViewActivity.class);
        // Prefers a webview.php saved by a webview render, otherwise imageUrl from the response.
        String url = getLocalDir() + "/webview.php";
        if (!new File(url).exists()) url = imageUrl;
        webview.putExtra("url", url);
        webview.putExtra("timer", 99999);

        log("launchServerSideAdActivity() : " + url);
        ((Activity) AppContextHolder.activity).startActivity(webview);
    }

    @Override
    public void showAd(String adLocation) {
        fireBeacons();
        launchWebView();
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns true without checking any state.
     */
    @Override
    public boolean isShown() {
        return true;
    }
}
