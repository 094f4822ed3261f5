/*
 * Service callbacks grouped by what they carry: a status code with a room, match or saved-game id,
 * a flag, capabilities or a bundle, or a DataHolder alone.
 */
package com.google.android.gms.games.internal;

import android.os.Bundle;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.games.video.VideoCapabilities;

// Stand-in for the callbacks the Play Games service answers on: each does nothing until a subclass overrides it.
public class zzb {

    public void onLeftRoom(int statusCode, String roomId) {
    }

    public void onSignOutComplete() {
    }

    public void onCaptureOverlayStateChanged(int overlayState) {
    }

    public void zza(int statusCode, boolean available) {
    }

    public void zza(int statusCode, VideoCapabilities capabilities) {
    }

    public void zza(int statusCode, String authCode) {
    }

    public void zzc(int statusCode, String matchId) {
    }

    public void zzd(int statusCode, String snapshotId) {
    }

    public void zze(int statusCode, Bundle bundle) {
    }

    public void zza(DataHolder holder) {
    }

    public void zzd(DataHolder holder) {
    }

    public void zzg(DataHolder holder) {
    }

    public void zzn(DataHolder holder) {
    }

    public void zzac(DataHolder holder) {
    }

    public void zzah(DataHolder holder) {
    }

    public void zzao(DataHolder holder) {
    }
}
