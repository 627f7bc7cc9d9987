/*
 * Checks how the app reconciles its saved ad settings with the remote settings node at start,
 * going by version number. With no remote copy it uploads its defaults, a newer remote version
 * replaces and applies the local copy, and an equal one is ignored. Offline, the saved copy is
 * applied and nothing is read. remote and publish use the same node that AppTest clears before
 * each test.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class RemoteSettingsTest extends AppTest {

    static SettingsNode remote() {
        // A one-element array lets the anonymous listener hand its value back.
        SettingsNode[] read = new SettingsNode[1];
        FirebaseDatabase.getInstance().getReference(NODE).addListenerForSingleValueEvent(new ValueEventListener() {
            public void onDataChange(DataSnapshot snapshot) {
                read[0] = snapshot.getValue(SettingsNode.class);
            }

            public void onCancelled(DatabaseError error) {
            }
        });
        // Idling the main looper lets the listener run first; if it never ran, null is returned.
        idle();
        return read[0];
    }

    /** Remote settings of this version that turn ads off for every session. */
    static void publish(long version) {
        SettingsNode settings = new SettingsNode();
        settings.repeat = version;
        settings.winter = new AdSettings();
        settings.winter.eine = "release";
        settings.winter.suck = 0;
        FirebaseDatabase.getInstance().getReference(NODE).setValue(settings);
    }

    AdSettings local() {
        // The local copy is kept as JSON under shropshire.
        return new Gson().fromJson(prefs.getString("shropshire", ""), AdSettings.class);
    }

    @Test
    public void firstStartOnlineUploadsLocalDefaults() throws Exception {
        start();
        SettingsNode uploaded = remote();
        // 90 is the bundled settings version, the value the other tests expect under trailers.
        assertEquals(90, uploaded.repeat);
        assertEquals(100, uploaded.winter.suck);
        assertEquals(prefs.getString("theater11", null), uploaded.winter.vishal11);
    }

    @Test
    public void newerRemoteVersionReplacesAndAppliesLocalSettings() throws Exception {
        // 91 is newer than the bundled 90, so it replaces the local copy, and its suck of 0 turns
        // ads off.
        publish(91);
        start();
        assertEquals(91, prefs.getLong("trailers", 0));
        assertEquals(0, local().suck);
        assertFalse(AdController.adsEnabled);
    }

    @Test
    public void equalRemoteVersionKeepsLocalSettings() throws Exception {
        // An equal version replaces nothing: the local suck stays 100 and ads stay on.
        publish(90);
        start();
        assertEquals(90, prefs.getLong("trailers", 0));
        assertEquals(100, local().suck);
        assertTrue(AdController.adsEnabled);
    }

    @Test
    public void offlineAppliesSavedCopyAndReadsNothing() throws Exception {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app treats itself as offline.
        shadowOf(network).setActiveNetworkInfo(null);
        publish(91);
        // Cleared so the assertion shows that applying the saved copy loads a new interstitial.
        AdController.admobInterstitial = null;
        start();
        assertEquals(90, prefs.getLong("trailers", 0));
        assertEquals(100, local().suck);
        assertNotNull(AdController.admobInterstitial);
    }
}
