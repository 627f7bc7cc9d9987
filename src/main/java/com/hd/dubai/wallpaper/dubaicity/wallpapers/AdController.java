/*
 * Mediates full-screen interstitial ads across three ad networks, choosing among up to three
 * placements per request, with daily impression and click limits kept in the SharedPreferences
 * file "makurnoir". start runs initialize and saves the bundled settings as JSON if no version is
 * stored. It then applies them through loadRemoteSettings, which may preload an ad. When online,
 * start compares a Firebase version number with the stored one and, if the remote one is larger,
 * pulls the whole settings node and applies it again. preloadAd and showInterstitial run the same
 * A-then-B-then-C waterfall and hand the chosen config to loadAd, whose network callbacks may show
 * the ad at once through isBlocked and showAd.
 */
package com.hd.dubai.wallpaper.dubaicity.wallpapers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.UnityAdsShowOptions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.Random;

/**
 * Ad controller whose state is all static, so only one load or show is tracked at a time across
 * the app. Config values and daily counters share the SharedPreferences file "makurnoir". The
 * numeric entries parsed in initialize and saveSettings must already be stored there, for example by
 * loadBundledSettings, before start runs.
 */
public class AdController {
    /**
     * These are the placement keys and config strings from the last preloadAd call; the failed-load
     * callbacks reuse them to rerun the waterfall.
     */
    private static String placementA, placementB, placementC,  configA,   configB,   configC ;
    private static Activity lastActivity;
    /**
     * selectedConfig is the pick of the last preloadAd waterfall and showConfig the pick of the
     * last showInterstitial one; preloadAd also copies its pick into showConfig.
     */
    private static advisors selectedConfig,showConfig;
    private static String preloadPlacement,showPlacement,logSuffix;
    /**
     * Counts loadAd calls since initialize reset it to 0; isAdReady treats 0 as nothing loaded
     * yet.
     */
    private static int loadAttempts;
    /**
     * True from the moment showAd counts an impression until a show, click, dismiss or failure
     * callback clears it. While it is true, showAd returns without counting or showing, so two
     * overlapping requests give one impression.
     */
    private static boolean impressionPending;
    /**
     * Decides whether ads run this session. loadRemoteSettings draws it again, and preloadAd and
     * showInterstitial do nothing while it is false.
     */
    public static boolean adsEnabled;
    /**
     * Set by the AdMob load callback and cleared when that ad starts showing, when its load fails
     * or when a new load begins, so a non-null value means a loaded ad not yet shown.
     */
    public static InterstitialAd admobInterstitial;
    /**
     * Created before each Audience Network load and cleared on error, click and dismissal, each of
     * which makes isAdReady ask for a new load.
     */
    private static com.facebook.ads.InterstitialAd facebookInterstitial;
    /**
     * Activity the load callbacks use for preferences and shows; loadAd, isAdReady and
     * showInterstitial each overwrite it.
     */
    private static Activity currentActivity;
    /**
     * showErrors turns on the failure toasts; loadRemoteSettings sets it when the settings' eine
     * value matches the stored inverse entry.
     */
    private static boolean showErrors,paid;
    private static boolean admobLoaded;
    /**
     * Placement key passed to the last showAd call; every click callback counts clicks under it.
     */
    private static String clickKey;
    /**
     * Parsed from the basin entry in initialize; it is the settings version that saveSettings and
     * uploadSettings store.
     */
    private static long repeatLimit;
    /**
     * Set in start, and uploadSettings and syncSettings both use it, so they can only run after
     * start has reached its Firebase step.
     */
    private static FirebaseDatabase database;
    /**
     * storedRepeat is the local settings version read from trailers, and remoteRepeat the one read
     * from the Firebase repeat child; start syncs only when the remote one is larger.
     */
    private static Long remoteRepeat,storedRepeat;
    /**
     * Passed in by start and forwarded through loadRemoteSettings to preloadAd, so a start-up
     * preload may show its ad as soon as it loads.
     */
    private static boolean showOnStart;

    /**
     * Fills an AdSettings from the bundled preference entries and writes it, together with
     * repeatLimit, as the whole node at the path formed by the diets and variations entries,
     * replacing what is there. start calls it only when that node has no repeat child, so an empty
     * database receives the bundled defaults. Each Long.parseLong throws NumberFormatException if
     * its entry is missing, because the default passed is the empty string.
     */
    private static void uploadSettings(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        AdSettings settings = new AdSettings();
        settings.vishal22 = prefs.getString("theater22", "") ;
        settings.prostores = prefs.getString("amazing", empty);
        settings.vishal24 = prefs.getString("theater24", "") ;
        settings.vishal13 = prefs.getString("theater13", "") ;
        settings.cove = prefs.getString("nations", empty);
        settings.vishal14 = prefs.getString("theater14", "") ;
        settings.vishal35 =prefs.getString("theater35", "") ;
        settings.vishal36 = prefs.getString("theater36", "") ;
        settings.curves = Long.parseLong(prefs.getString("compared", empty)) ;
        settings.eine = prefs.getString("relation", empty);
        settings.vishal15 = prefs.getString("theater15", "") ;
        settings.vishal23 = prefs.getString("theater23", "") ;
        settings.vishal16 = prefs.getString("theater16", "") ;
        settings.suck = Long.parseLong(prefs.getString("zarir", empty)) ;
        settings.nalinaksha = Long.parseLong(prefs.getString("spaghetti", empty)) ;
        settings.vishal32 = prefs.getString("theater32", "") ;
        settings.vishal12 = prefs.getString("theater12", "") ;
        settings.vishal33 = prefs.getString("theater33", "") ;
        settings.vishal21 = prefs.getString("theater21", "") ;
        settings.vishal31 = prefs.getString("theater31", "") ;
        settings.vishal11 = prefs.getString("theater11", "") ;
        settings.vishal26 = prefs.getString("theater26", "") ;
        // Written as 0 here rather than read from preferences, the same as in saveSettings.
        settings.oni = 0 ;
        settings.tubs = prefs.getString("yamha", empty) ;
        settings.anybody = Long.parseLong(prefs.getString("teerth", empty)) ;
        settings.vishal25 = prefs.getString("theater25", "") ;
        settings.vishal34 =prefs.getString("theater34", "") ;

        // The repeat field is what start later reads back as the "repeat" child.
        SettingsNode myStorage = new SettingsNode();
        myStorage.repeat = repeatLimit;
        myStorage.winter = settings;

        String a=prefs.getString("diets", empty);
        String b=prefs.getString("variations", empty);
        // This is the same node path that start and syncSettings read.
        DatabaseReference myRef = database.getReference(a+b );
        myRef.setValue(myStorage);
    }

    /**
     * Counts an impression and shows the ad already loaded for a network. adPlacement is compared
     * with the three network names from initialize, and config is the placement key, which becomes
     * clickKey for later click counting. For AdMob and Audience Network nothing happens when no ad
     * object is held.
     */
    private static void showAd(Activity activity, String adPlacement, String config) {
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        clickKey=config;
        try{
            // The thoughts entry is copied to cary before the pending check, so it is written even
            // when the show is then skipped.
            String log= prefs.getString("thoughts", empty);
            if (adPlacement.equals(admobPlacement)) {
                if (admobInterstitial != null) {
                    prefs.edit().putString("cary", log).apply();
                    // A show already in flight turns this call into a no-op, and the counters stay
                    // unchanged.
                    if (impressionPending){
                        return;
                    }
                    impressionPending=true;

                    SharedPreferences.Editor editor = prefs.edit();
                    // java.sql.Date prints the local day as year-month-day with dashes; removing
                    // them gives an eight-digit key part, so the counters start again from 0 on
                    // each new day because the key changes.
                    String date = new Date(System.currentTimeMillis()).toString();
                    if(date==null) {
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        date = dateFormatter.format(new java.util.Date());
                    }
                    date=date.replace("-","");
                    String tag="shirts";
                    // Two counters rise. One is for this placement, which preloadAd and
                    // showInterstitial compare with maxImpressions. The other is under the key
                    // named by the winters entry, a total across placements. Example: a placement
                    // already at 2 today goes to 3.
                    String tag2=tag+date+impressionKey;
                    Long access=prefs.getLong(tag2, 0);
                    editor.putLong(tag2, ++access);

                    tag2=tag+date+prefs.getString("winters", empty);
                    access=prefs.getLong(tag2, 0);
                    editor.putLong(tag2, ++access);
                    editor.apply();
                    // The counters are written before show is called, so a show that later fails
                    // still counts as an impression.
                    admobInterstitial.show(activity);
                }
            } else if (adPlacement.equals(facebookPlacement)) {
                // Same counting and pending guard as the AdMob branch; only the final show call
                // differs.
                if (facebookInterstitial != null) {
                    prefs.edit().putString("cary", log).apply();
                    if (impressionPending){
                        return;
                    }
                    impressionPending=true;
                    SharedPreferences.Editor editor = prefs.edit();
                    String date = new Date(System.currentTimeMillis()).toString();
                    if(date==null) {
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                        date = dateFormatter.format(new java.util.Date());
                    }
                    date=date.replace("-","");
                    String tag="shirts";
                    String tag2=tag+date+impressionKey;
                    Long access=prefs.getLong(tag2, 0);
                    editor.putLong(tag2, ++access);

                    tag2=tag+date+prefs.getString("winters", empty);
                    access=prefs.getLong(tag2, 0);
                    editor.putLong(tag2, ++access);
                    editor.apply();
                    facebookInterstitial.show();
                }

            } else if (adPlacement.equals(unityPlacement))
            {
                // This branch has no held-ad check. showInterstitial only gets here after
                // isAdReady has required unityLoaded, and the load callback only calls it after a
                // load.
                prefs.edit().putString("cary", log).apply();
                if (impressionPending){
                    return;
                }
                impressionPending=true;
                SharedPreferences.Editor editor = prefs.edit();
                String date = new Date(System.currentTimeMillis()).toString();
                if(date==null) {
                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    date = dateFormatter.format(new java.util.Date());
                }
                date=date.replace("-","");
                String tag="shirts";
                String tag2=tag+date+impressionKey;
                Long access=prefs.getLong(tag2, 0);
                editor.putLong(tag2, ++access);

                tag2=tag+date+prefs.getString("winters", empty);
                access=prefs.getLong(tag2, 0);
                editor.putLong(tag2, ++access);
                editor.apply();
                // A Unity load serves one show, so isAdReady asks for a fresh load after this.
                unityLoaded=false;
                UnityAds.show(activity, unityPlacementId, new UnityAdsShowOptions(), unityShowListener);
            }
            else {
                // A network name matching none of the three only shows the soils message, and only
                // when error toasts are on.
                if (showErrors)Toast.makeText(toastContext, prefs.getString("soils", empty), Toast.LENGTH_LONG).show();
            }
        }
        catch (Exception e) {
            // Any exception, such as a null network name, is logged and optionally toasted instead
            // of reaching the caller.
            Log.e("logic", e.getMessage());   if(showErrors) Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * The network names are loaded in initialize, so every comparison against them below needs
     * initialize to have run first.
     */
    private static String empty, fallbackNumber, admobPlacement, facebookPlacement, unityPlacement, unityPlacementId = "", unityGameId = "", adUnitId;
    private static SharedPreferences preferences;
    private static long placementValue;
    /**
     * Non-null only once a Unity load has been set up; isAdReady uses it as the Unity counterpart
     * of the held ad objects.
     */
    private static IUnityAdsShowListener unityShowListener;
    /**
     * showOnLoad makes a load callback show the ad when it arrives, unityLoaded marks a Unity ad
     * as ready, and loading is the single-load guard in loadAd.
     */
    private static boolean showOnLoad, unityLoaded, loading;
    private static int maxRetries;
    /**
     * Config of the running load; the load callbacks read its skipFirst, showEvery and maxCap
     * values for isBlocked.
     */
    private static advisors placementConfig;
    /**
     * loadActivity is the activity of the running load; hostActivity is the one passed to start,
     * and the Firebase callbacks use it.
     */
    private static Activity loadActivity, hostActivity;
    /**
     * currentNetwork and adUnitId describe the running or last load and are what isAdReady matches
     * against; impressionKey is that load's placement key.
     */
    private static String currentNetwork,impressionKey,reptname;
    /**
     * toastContext is set only in showInterstitial just before a show; showAd and isAdReady use it
     * for their error toasts.
     */
    private static Context appContext, toastContext;
    private static AdRequest adRequest;

    /**
     * Starts the ad SDKs and resets all per-session state from the bundled preferences. It parses
     * basin as a number, with fender as the fallback text, so at least one of them must hold
     * digits after loadBundledSettings; otherwise it throws NumberFormatException.
     */
    public static void initialize(Activity activity) {
        // The initialization callback is empty, so nothing here waits for AdMob to finish
        // starting.
        MobileAds.initialize(activity, initializationStatus -> {
        });
        AudienceNetworkAds.initialize(activity);

        empty = "";
        reptname = "-";
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        // fallbackNumber is assigned inside the argument list, so the fender entry serves as the
        // default for basin here and again on the next line.
        int impressionLimit=Integer.parseInt(prefs.getString("basin", fallbackNumber=prefs.getString("fender", empty)));
        repeatLimit=Long.parseLong(prefs.getString("basin", fallbackNumber));

        String becky= prefs.getString("becky", empty),
                pradyumna= prefs.getString("pradyumna", empty),
                residence= prefs.getString("residence", empty),
                kerry= prefs.getString("kerry", empty),
                nabhanyu= prefs.getString("nabhanyu", empty),
                ethanol= prefs.getString("ethanol", empty),
                lesotho= prefs.getString("lesotho", empty),
                mark= prefs.getString("mark", empty),
                phys= prefs.getString("phys", empty),
                meaningful= prefs.getString("meaningful", empty),
                nascar= prefs.getString("nascar", empty),
                underlined= prefs.getString("underlined", empty),
                agriya= prefs.getString("agriya", empty),

                culture= prefs.getString("culture", empty),
                well= prefs.getString("well", empty),
                harishchandra= prefs.getString("harishchandra", empty),
                alexis= prefs.getString("alexis", empty),
                lawyers= prefs.getString("lawyers", empty);

        // Every session starts with ads on, no pending show, no running load and error toasts off;
        // loadRemoteSettings may change adsEnabled and showErrors afterwards.
        impressionPending=false;
        adsEnabled=true;
        loading=false;
        showErrors=false;

        // Default
        SharedPreferences.Editor editor=prefs.edit();
        editor.putLong("charged" , 0);
        editor.putLong("eaton", 0);
        editor.putLong("curve", 0);

        // Each placement name in the list gets a random cap from 1 to impressionLimit, which
        // isBlocked later compares with maxCap. Example: impressionLimit 4 gives one of 1, 2, 3 or
        // 4. impressionLimit must be at least 1, because nextInt throws IllegalArgumentException
        // for zero or less. Names that are equal share one key, and the later write wins.
        editor.putLong("norwich"+phys , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+residence, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+well , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+becky , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+meaningful , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+nascar, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+underlined , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+ethanol, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+agriya , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+alexis, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+culture , new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+pradyumna, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+nabhanyu, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+mark, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+harishchandra, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+lawyers, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+lesotho, new Random().nextInt(impressionLimit) + 1);
        editor.putLong("norwich"+kerry, new Random().nextInt(impressionLimit) + 1);
        editor.apply();


        loadAttempts = 0;
        // logSuffix is appended to error log lines in loadAd, isAdReady and showInterstitial.
        logSuffix=prefs.getString("sketches", empty);
        fallbackNumber =prefs.getString("fender", empty);
        // These three names are what the config network fields and showAd arguments are compared
        // with to pick an SDK.
        admobPlacement =prefs.getString("certainly", empty);
        facebookPlacement =prefs.getString("openness", empty);
        unityPlacement =prefs.getString("vishesh", empty);
        maxRetries=Integer.parseInt(prefs.getString("condemned", fallbackNumber));

        // storedRepeat becomes the saved version only when settings JSON exists. Otherwise the
        // bundled settings are saved first and repeatLimit becomes the version, so later code can
        // rely on shropshire holding JSON.
        storedRepeat=0L;
        if(!prefs.getString("shropshire", empty).equals(empty)) storedRepeat=prefs.getLong("trailers", 0);
        if (storedRepeat==0){
            saveSettings(activity);
            storedRepeat=repeatLimit;
        }


    }


    /**
     * Reads the raw resource, decodes it with xorDecode and stores every key and value pair it
     * finds as strings in the shared preferences file, where initialize, saveSettings and the
     * other readers expect them. Only IOException is caught. Text with an odd length or non-hex
     * characters makes xorDecode throw an unchecked exception out of this method.
     */
    public static void loadBundledSettings(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        BufferedReader in = null;
        try {
            InputStream iS=activity.getResources().openRawResource(R.raw.mitul);
            in = new BufferedReader(
                        new InputStreamReader(iS));

                // The whole resource is read in one call into a buffer sized from available().
                char[] input = new char[iS.available()];
                in.read(input);
                in.close();

                // The raw resource is hex text XOR-ed with a key built from two strings
                String array=xorDecode(new String(input), xorHex("com.hd.dubai.wallpaper.dubaicity.wallpapersgoogle", "srepapllaw.yticiabud.repapllaw.iabud.dh.moc"));

                SharedPreferences.Editor cont=prefs.edit();

                // Each line carries a quoted key and a quoted value
                String[] lines= array.split("\n");
                for (int i=0; i<lines.length; i++){
                    // Splitting on double quotes puts the key at index 1 and the value at index 3.
                    // Example: the line "a":"b" splits into empty, a, colon and b. Lines with
                    // fewer than four parts, such as blank ones, are skipped, and a repeated key
                    // keeps its last value.
                    String [] parts =lines[i].split("\"");
                    if (parts.length > 3)cont.putString(parts[1], parts[3]) ;
                }
                // apply updates the in-memory values at once and writes to disk in the background,
                // so initialize can read the entries right after this returns.
                cont.apply();
        }
        catch (IOException ioE) {
            Log.e("ContentValues", ioE.getMessage());
        }finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch (IOException ioE2) {
                    Log.e("ContentValues", ioE2.getMessage());
                }
            }
        }




    }



    /**
     * Picks the first of placements A, B and C whose config has an ad unit id, fewer impressions
     * today than maxImpressions, and fewer clicks today than maxClicks, then starts loading it. Returns
     * true whenever a placement was chosen and loadAd called, even if loadAd returned at once
     * because a load was already running.
     */
    public static boolean preloadAd(final Activity activity, final String placmntA, final String configuration_a, final String placmntB, final String configuration_b, final String placmntC, final String configuration_c , boolean show_interstitial_on_load) {

        // The placements and configs are kept so the failed-load callbacks in loadAd can rerun
        // this waterfall with the same arguments.
        configC = configuration_c;
        placementA = placmntA;
        placementC = placmntC;
        configA = configuration_a;

        placementB = placmntB;
        configB = configuration_b;


        // A null config becomes empty text before advisors parses it, and the stored copy is
        // replaced too, so retries pass the same empty text.
        if (configA==null)configA="";
        advisors configA_;
        configA_=new advisors(configA);
        if (configB==null)configB="";
        advisors configB_;
        configB_=new advisors(configB);
        if (configC==null)configC="";
        advisors configC_;
        configC_=new advisors(configC);


        // Check if ads are enabled
        if (adsEnabled) {

            // Counts are for today only, so a placement that hit its limit yesterday qualifies
            // again. Both limits are strict: with maxImpressions 5, a placement at 4 today
            // qualifies and one at 5 does not.
            long impressions = getImpressionCount(activity, placmntA);
            long clicks=getClickCount(activity,placmntA);
            selectedConfig = null;
            preloadPlacement=" ";
            // An empty adUnitId rules the placement out.
            if (!configA_.adUnitId.equals("") && impressions < configA_.maxImpressions && clicks<configA_.maxClicks) {
                selectedConfig = configA_;
                preloadPlacement = placmntA;

            } else {
                impressions = getImpressionCount(activity, placmntB);
                clicks=getClickCount(activity,placmntB);
                if (!configB_.adUnitId.equals("") && impressions < configB_.maxImpressions && clicks<configB_.maxClicks) {
                    selectedConfig = configB_;
                    preloadPlacement = placmntB;
                } else {
                    impressions = getImpressionCount(activity, placmntC);
                    clicks=getClickCount(activity,placmntC);
                    if (!configC_.adUnitId.equals("") && impressions < configC_.maxImpressions && clicks<configC_.maxClicks) {
                        selectedConfig = configC_;
                        preloadPlacement = placmntC;
                    }
                }
            }

            // loadAd gets the chosen placement key as its impression key, so counts from this load
            // land where getImpressionCount looks next time.
            if (selectedConfig != null) {
                showConfig=selectedConfig;
                loadAd(selectedConfig, activity, preloadPlacement, show_interstitial_on_load);
                return true;
            }

            // With nothing qualifying, the network and unit id are cleared, which makes isAdReady
            // return false until a new load starts.
            currentNetwork = null;
            adUnitId = null;
        }
        return false;
    }



    /**
     * Applies the JSON settings stored under shropshire. It draws whether ads run, decides on
     * error toasts, and preloads using the placements named by the lesotho, kerry and culture
     * entries with the configs vishal11 to vishal13. The entry must already hold JSON, which start
     * arranges through saveSettings; otherwise Gson yields no object and reading its fields
     * throws.
     */
    private static void loadRemoteSettings(Activity activity){
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        AdSettings settings;
        Gson gson = new Gson();
        settings = gson.fromJson(prefs.getString("shropshire", empty), AdSettings.class);
        // suck acts as a percentage. The draw runs from 1 to 100, and ads stay on only when it is
        // at most suck. Example: suck 30 keeps ads on for draws 1 to 30, about three sessions in
        // ten. A value of 100 or more keeps them always on, and 0 or less always off.
        if (new Random().nextInt(100) + 1 > settings.suck) adsEnabled=false; else adsEnabled=true;

        String key= prefs.getString("inverse", empty);
        // Error toasts appear only when the settings' eine value equals the stored inverse entry.
        if (settings.eine.equals(key) ) showErrors=true; else showErrors=false;
        String vb= prefs.getString("kerry", empty);
        String vc= prefs.getString("culture", empty);
        // This method runs again after each sync, so fresh settings also redraw adsEnabled and
        // trigger a new preload.
        preloadAd(activity, prefs.getString("lesotho", empty), settings.vishal11, vb, settings.vishal12, vc, settings.vishal13, showOnStart);
    }
    /**
     * Reads the whole settings node once. A non-null result replaces the local JSON and version
     * and is applied at once; hostActivity must already be set, as start does.
     */
    private static void syncSettings(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        String a=prefs.getString("diets", empty);
        String b=prefs.getString("variations", empty);
        // This is the same path that uploadSettings writes and start reads.
        DatabaseReference myRef = database.getReference(a+b);
        myRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot DS) {
                SettingsNode load = DS.getValue(SettingsNode.class);
                    if (load != null) {
                        // The callback uses hostActivity rather than the method argument; start
                        // passes the same activity for both.
                        SharedPreferences prefs = hostActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();

                        Gson gson = new Gson();
                        String myObject = gson.toJson(load.winter);

                        editor.putString("shropshire", myObject);
                        // Storing the node's repeat as the local version makes the next start see
                        // equal numbers and skip the download until the remote repeat rises.
                        editor.putLong("trailers", load.repeat);
                        editor.apply();
                        loadRemoteSettings(hostActivity);
                    }

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                // Unlike the handler in start, this toast appears whether or not showErrors is
                // set.
                Toast.makeText(hostActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Only one load runs at a time: loading stays true until a load or initialisation callback
     * clears it, or until loadAd finds it cannot start one. impressionKeyValue is the placement
     * key that impressions count against.
     */
    private static void loadAd(final advisors key, final Activity activity, final String impressionKeyValue, final boolean showOnLoadValue) {
        // A second call while a load runs is dropped before any field changes, so its placement
        // and showOnLoad value are lost.
        if (loading) return;
        loading = true;
        preferences = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        impressionKey = impressionKeyValue;
        appContext = activity.getApplicationContext();
        currentActivity =  activity;
        adUnitId = key.adUnitId;
        showOnLoad = showOnLoadValue;
        placementConfig = key;
        loadActivity = activity;
        placementValue = key.chang;
        // loadAttempts grows with each started load until initialize resets it.
        loadAttempts++;
        currentNetwork = key.network;
        try {

            // All held ads and flags from the previous load are dropped first, so isAdReady can
            // only report the ad that this load produces.
            facebookInterstitial = null;
            admobLoaded = false;
            unityShowListener = null;
            unityLoaded = false;
            paid=false;
            admobInterstitial = null;
            if (currentNetwork.equals(admobPlacement)) {

                RequestConfiguration requestConfiguration
                        = new RequestConfiguration.Builder()
                        .setTestDeviceIds(Arrays.asList("your device id should go here"))
                        .build();
                MobileAds.setRequestConfiguration(requestConfiguration);



                adRequest = new AdRequest.Builder().build();


                FullScreenContentCallback fullScreenContentCallback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Dropping the ad once it is on screen makes isAdReady return
                                // false, so the next showInterstitial starts a new load.
                                admobInterstitial = null;
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                loading=false;
                                impressionPending=false;

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                                loading=false;
                                impressionPending=false;
                            }

                            @Override
                            public void onAdClicked() {
                                // Clicks are counted under "drank" with the same day-and-key
                                // layout as impressions. Once a placement reaches its maxClicks
                                // limit, the waterfall skips it for the day.
                                SharedPreferences prefs = currentActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = prefs.edit();
                                String date = new Date(System.currentTimeMillis()).toString();
                                if(date==null) {
                                    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                    date = dateFormatter.format(new java.util.Date());
                                }
                                date=date.replace("-","");
                                String tag="drank";
                                String tag2=tag+date+clickKey;
                                Long access=prefs.getLong(tag2, 0);
                                editor.putLong(tag2, ++access);

                                tag2=tag+date+prefs.getString("winters", empty);
                                access=prefs.getLong(tag2, 0);
                                editor.putLong(tag2, ++access);
                                editor.apply();
                                // Clearing the pending flag lets the next showAd call go ahead.
                                impressionPending=false;
                            }
                        };

                InterstitialAdLoadCallback interstitialAdLoadCallback =
                        new InterstitialAdLoadCallback() {

                            @Override
                            public void onAdLoaded(InterstitialAd interstitialAd) {
                                // The new ad replaces any earlier one and gets the full-screen
                                // callback before any show can happen.
                                loading=false;
                                admobLoaded=true;
                                admobInterstitial = interstitialAd;
                                admobInterstitial.setFullScreenContentCallback(fullScreenContentCallback);
                                // The three isBlocked limits come from the config's skipFirst, showEvery
                                // and maxCap values.
                                if (showOnLoad){
                                    if (!isBlocked(currentActivity, impressionKey, placementConfig.skipFirst, placementConfig.showEvery, placementConfig.maxCap)) {
                                        showAd(currentActivity, placementConfig.network, impressionKey);
                                    }

                                }
                            }

                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                                loading=false;
                                Log.i("coats",loadAdError.getMessage());
                                admobInterstitial = null;
                                // Only codes 3 and 1 mark the placement as used up and rerun the
                                // waterfall; other failures just end the load and leave the next
                                // showInterstitial to try again. Each retry marks one more
                                // placement, so the chain stops once none of the three passes the
                                // check.
                                if(loadAdError.getCode()==3 || loadAdError.getCode()==1) {
                                    SharedPreferences.Editor editor = currentActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE).edit();
                                    String date = new Date(System.currentTimeMillis()).toString();
                                    if(date==null) {
                                        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                                        date = dateFormatter.format(new java.util.Date());
                                    }
                                    date=date.replace("-","");
                                    // Marks this placement as used up for today so the next one is chosen
                                    editor.putLong("shirts"+date+impressionKey, 9999L);
                                    editor.apply();
                                    // The waterfall reruns with the same placements. The placement
                                    // just set to 9999 now fails its maxImpressions check, so B or C is
                                    // tried, as long as every maxImpressions limit is at most 9999.
                                    preloadAd(currentActivity, placementA, configA, placementB, configB, placementC, configC, showOnLoad);
                                }


                            }

                        };


                // The load is asynchronous, and loading stays true until one of the callbacks
                // above runs.
                InterstitialAd.load(
                        loadActivity, adUnitId, adRequest, interstitialAdLoadCallback);





            } else if (currentNetwork.equals(facebookPlacement)) {

                // The listener is attached through the load config, so every result of this load
                // arrives in the callbacks below.
                facebookInterstitial = new com.facebook.ads.InterstitialAd(loadActivity, adUnitId);
                InterstitialAdListener interstitialAdListener =new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        facebookInterstitial = null;
                        loading=false;
                        impressionPending=false;
                        System.out.println(adError.getErrorMessage());
                        if(showErrors)Toast.makeText(currentActivity, adError.getErrorMessage(), Toast.LENGTH_LONG).show();
                        // Only the listed error codes mark the placement and rerun the waterfall;
                        // for any other code the load simply ends. Either way the held ad is gone,
                        // so isAdReady reports not ready.
                        if (adError.getErrorCode() != 1001 && adError.getErrorCode() != 1002 && adError.getErrorCode() != 1011 && adError.getErrorCode() != 1012 && adError.getErrorCode() !=1203 ) return;
                        SharedPreferences.Editor editor = currentActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE).edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        if(date==null) {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = dateFormatter.format(new java.util.Date());
                        }
                        date=date.replace("-","");
                        editor.putLong("shirts"+date+impressionKey, 9999L);
                        editor.apply();
                        preloadAd(currentActivity, placementA, configA, placementB, configB, placementC, configC, showOnLoad);
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {

                        // The held ad stays set here, and isAdReady asks it directly whether it is
                        // loaded.
                        loading=false;

                           if (showOnLoad){

                           if(!isBlocked(currentActivity, impressionKey, placementConfig.skipFirst,placementConfig.showEvery,placementConfig.maxCap)){
                                showAd(currentActivity, placementConfig.network, impressionKey);
                            }

                        }
                    }
                    @Override
                    public void onAdClicked(Ad ad) {
                        SharedPreferences prefs = currentActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        if(date==null) {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = dateFormatter.format(new java.util.Date());
                        }
                        date=date.replace("-","");
                        String tag="drank";
                        String tag2=tag+date+clickKey;
                        Long access=prefs.getLong(tag2, 0);
                        editor.putLong(tag2, ++access);

                        tag2=tag+date+prefs.getString("winters", empty);
                        access=prefs.getLong(tag2, 0);
                        editor.putLong(tag2, ++access);
                        editor.apply();
                        // A click drops the ad, as dismissal does, so the next request loads a new
                        // one.
                        facebookInterstitial = null;
                        impressionPending=false;

                    }
                    @Override
                    public void onLoggingImpression(Ad ad) {
                        impressionPending=false;

                        // Da-da, an ad had an impression.
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        impressionPending=false;


                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        impressionPending=false;
                        facebookInterstitial = null;


                    }




                };

                facebookInterstitial.loadAd(
                        facebookInterstitial.buildLoadAdConfig()
                                .withAdListener(interstitialAdListener)
                                .build());

            }
                    else if (currentNetwork.equals(unityPlacement)) {
                        // The unit id packs the game id and the placement id around a '#'.
                        // Example: g1#p1 gives game id g1 and placement id p1. Any other number of
                        // parts ends the load without a request.
                        String[] split = adUnitId.split("#");
                unityGameId = "";
                unityPlacementId = "";
                if (split.length == 2){
                unityGameId = split[0];
                unityPlacementId = split[1];
                // The show listener only clears the pending flag and counts clicks; showAd has
                // already counted the impression.
                unityShowListener = new IUnityAdsShowListener() {
                    @Override
                    public void onUnityAdsShowFailure(String s, UnityAds.UnityAdsShowError unityAdsShowError, String s1) {
                        impressionPending=false;

                    }

                    @Override
                    public void onUnityAdsShowStart(String s) {
                        impressionPending=false;
                    }

                    @Override
                    public void onUnityAdsShowClick(String s) {
                        impressionPending=false;
                        SharedPreferences prefs = currentActivity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = prefs.edit();
                        String date = new Date(System.currentTimeMillis()).toString();
                        if(date==null) {
                            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                            date = dateFormatter.format(new java.util.Date());
                        }
                        date=date.replace("-","");
                        String tag="drank";
                        String tag2=tag+date+clickKey;
                        Long access=prefs.getLong(tag2, 0);
                        editor.putLong(tag2, ++access);

                        tag2=tag+date+prefs.getString("winters", empty);
                        access=prefs.getLong(tag2, 0);
                        editor.putLong(tag2, ++access);
                        editor.apply();

                    }

                    @Override
                    public void onUnityAdsShowComplete(String s, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
                        impressionPending=false;
                    }
                };

                IUnityAdsLoadListener loadListener = new IUnityAdsLoadListener() {
                    @Override
                    public void onUnityAdsAdLoaded(
                            String placementId) {
                        // unityLoaded marks the ad as ready for isAdReady, and showAd clears it
                        // again when it shows.
                        unityLoaded = true;
                        loading=false;
                        if (showOnLoad){
                        if(!isBlocked(currentActivity, impressionKey, placementConfig.skipFirst,placementConfig.showEvery,placementConfig.maxCap)){
                        showAd(currentActivity, placementConfig.network, impressionKey);
                        }
                        }
                    }

                    @Override
                    public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                        // Unlike the other networks, a Unity load failure neither marks the
                        // placement nor reruns the waterfall.
                        loading=false;
                        Log.e("UnityAdsExample", "Unity Ads failed to load ad for " + placementId + " with error: [" + error + "] " + message);
                    }
                };

                IUnityAdsInitializationListener initializationListener = new IUnityAdsInitializationListener() {
                    @Override
                    public void onInitializationComplete() {
                        // The ad is requested only after the SDK finishes starting, so loading
                        // stays set across both steps.
                        UnityAds.load(unityPlacementId, loadListener);

                    }

                    @Override
                    public void onInitializationFailed(UnityAds.UnityAdsInitializationError unityAdsInitializationError, String s) {
                        loading=false;
                    }
                };

                // The third argument turns test mode off. The SDK is initialized on every Unity
                // load, and the load itself follows in the completion callback.
                UnityAds.initialize(loadActivity, unityGameId, false, initializationListener);



            } else loading=false;


            }

             else {
                loading=false;
                // A network name matching none of the three ends the load at once.
                if(showErrors)Toast.makeText(appContext, appContext.getSharedPreferences("makurnoir", Context.MODE_PRIVATE).getString("soils", empty), Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            // Any exception during setup, such as a null network in the config, releases the load
            // guard so that later loads can still run.
            loading=false;
            System.out.println(e.getMessage());
            Log.e("logic", e.getMessage() + logSuffix);
            if(showErrors)Toast.makeText(appContext, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }





    /**
     * Reads msg as pairs of hex digits and XORs each pair's value with the key character at the
     * same pair index, giving one output character per pair. The key is doubled until it has at
     * least one character per pair. Example: the pair 4a is 74, and with a key character of code 3
     * it gives the character with code 73. An odd-length msg makes the last substring run past the
     * end and throw.
     */
    private static String xorDecode (String msg, String keyHex)
    {
        StringBuilder sb= new StringBuilder();
        String key=keyHex;
        while (key.length() < msg.length()/2 ) key=key+key;

        for (int i=0; i < msg.length(); i +=2) {
            int a= Integer.parseInt(msg.substring(i, i + 2), 16);
            sb.append( Character.toString( (char)(a ^ (key.charAt(i/2)) )));
        }

        return sb.toString();
    }

    /**
     * Reads today's click count for a placement from the drank key that the click callbacks
     * increment; it is 0 when no click was recorded today.
     */
    private static long getClickCount(Activity activity, String adPlacement) {
        SharedPreferences preferences = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        String date = new Date(System.currentTimeMillis()).toString();
        if(date == null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = dateFormatter.format(new java.util.Date());
        }
        date=date.replace("-","");
        String tag="drank";

        String tag2=tag+date+adPlacement;

        Long output=preferences.getLong(tag2, 0);

        return output;
    }


    /**
     * XORs each character of msg with the key character at the same index and writes the result as
     * two lowercase hex digits, so the output is twice as long as msg. The key is doubled until it
     * covers msg. Example: codes 100 and 50 give 86, written as 56, and codes 72 and 65 give 9,
     * padded to 09.
     */
    private static String xorHex(String msg, String key)
    {
        String outg="";
        String inpg = msg;
        String tkey=key;
        while (tkey.length() < inpg.length() ) tkey=tkey+tkey;

        for (int i=0; i<inpg.length(); i++) {
            String temp= Integer.toHexString(Integer.valueOf(inpg.charAt(i)) ^ Integer.valueOf(tkey.charAt(i)));
            if(temp.length() < 2)temp="0"+temp;
            if (i==0) outg=temp; else outg +=temp;
        }

        return outg;
    }


    /**
     * Reports whether the ad for the given network and unit id is loaded and still held. This can
     * only be true for the most recent load, because loadAd overwrites currentNetwork and adUnitId
     * and clears every held ad before it starts.
     */
    private static boolean isAdReady(Activity activity, String currentNetwork1, String adUnitId1) {
        currentActivity = activity;

        // This check must come before the adUnitId comparison, because preloadAd clears both fields
        // together.
        if (currentNetwork == null) return false;
        if (currentNetwork.equals(currentNetwork1)==false ) return false;
        if (adUnitId.equals(adUnitId1)==false) return false;
        if (loadActivity == null) return false;
        if (currentActivity == null) return false;
        try {
            if (loadAttempts == 0) return false;
            else if (currentNetwork1.equals(admobPlacement)) {
                if (admobInterstitial == null) return false;
                // admobLoaded stays true after the ad is shown, so it is the null check on the
                // held ad that turns a shown ad into not ready.
                return admobLoaded;
            } else if (currentNetwork1.equals(facebookPlacement)) {
                if (facebookInterstitial == null) return false;
                return  facebookInterstitial.isAdLoaded();
            } else if (currentNetwork1.equals(unityPlacement)) {
                if (unityShowListener == null) return false;
                return  unityLoaded;
            } else {
                return false;
            }
        } catch (Exception e) {
            Log.e("logic", e.getMessage() + logSuffix); if(showErrors)Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }

    /**
     * Packs the bundled preference entries into an AdSettings, stores it as JSON under shropshire
     * and stores repeatLimit under trailers, making the bundled set the local settings at version
     * repeatLimit. The four numeric entries must hold digits, or Long.parseLong throws
     * NumberFormatException. It overwrites any JSON already stored, so initialize and start call
     * it only when the stored version is 0 or missing.
     */
    private static void saveSettings(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        AdSettings settings = new AdSettings();

        settings.prostores = prefs.getString("amazing", empty);
        settings.anybody = Long.parseLong(prefs.getString("teerth", empty)) ;
        settings.suck = Long.parseLong(prefs.getString("zarir", empty)) ;
        settings.oni = 0 ;
        settings.cove = prefs.getString("nations", empty);
        settings.eine = prefs.getString("relation", empty);
        settings.curves = Long.parseLong(prefs.getString("compared", empty));

        settings.vishal11 = prefs.getString("theater11", "") ;
        settings.vishal12 = prefs.getString("theater12","") ;
        settings.vishal13 =prefs.getString("theater13", "") ;
        settings.vishal14 =prefs.getString("theater14", "") ;
        settings.vishal15 = prefs.getString("theater15", "") ;
        settings.vishal16 = prefs.getString("theater16", "") ;
        settings.vishal21 = prefs.getString("theater21", "") ;
        settings.vishal22 = prefs.getString("theater22", "") ;
        settings.vishal23 = prefs.getString("theater23", "") ;
        settings.vishal24 = prefs.getString("theater24", "") ;
        settings.vishal25 = prefs.getString("theater25", "") ;
        settings.vishal26 = prefs.getString("theater26", "") ;
        settings.vishal31 = prefs.getString("theater31", "") ;
        settings.vishal32 = prefs.getString("theater32", "") ;
        settings.vishal33 = prefs.getString("theater33", "") ;
        settings.vishal34 =prefs.getString("theater34", "") ;
        settings.vishal35 =prefs.getString("theater35", "") ;
        settings.vishal36 = prefs.getString("theater36", "") ;
        settings.tubs = prefs.getString("yamha", empty) ;
        settings.nalinaksha = Long.parseLong(prefs.getString("spaghetti", empty)) ;


        Gson gson = new Gson();
        String myObject = gson.toJson(settings);


        SharedPreferences.Editor editor=prefs.edit();
        editor.putLong("trailers", repeatLimit);
        editor.putString("shropshire", myObject);
        editor.apply();
    }


    /**
     * Returns the placement key of the last showAd call, or null before any show in this process.
     */
    public static String getLastPlacement() {
        return clickKey;
    }


    /**
     * Works like preloadAd, then either shows the placement's loaded ad or starts a load that shows
     * it on completion. Returns false when ads are off, nothing qualifies, or isBlocked holds the
     * show back.
     */
    public static boolean showInterstitial (Activity activity, final String placmntA, final String configuration_a, final String placmntB, final String configuration_b, final String placmntC, final String configuration_c )
    {
        // Unlike preloadAd, this method does not store the placements and configs, so a failed
        // load started here retries with those from the last preloadAd call.
        currentActivity = activity ;

        advisors configA_;
        configA_=new advisors(configuration_a==null ? "" : configuration_a);
        advisors configB_;
        configB_=new advisors(configuration_b==null ? "" : configuration_b);
        advisors configC_;
        configC_=new advisors(configuration_c==null ? "" : configuration_c);



        // If ads are enabled
        if (adsEnabled) {

            // The waterfall matches preloadAd's: the first placement with a unit id and room under
            // both daily limits wins.
            long impressions = getImpressionCount(currentActivity, placmntA);
            long clicks=getClickCount(currentActivity, placmntA);
            showConfig = null;
            showPlacement=" ";
            if (!configA_.adUnitId.equals("") && impressions < configA_.maxImpressions && clicks<configA_.maxClicks) {
                showConfig = configA_;
                showPlacement = placmntA;

            } else {
                impressions = getImpressionCount(currentActivity, placmntB);
                clicks=getClickCount(currentActivity, placmntB);
                if (!configB_.adUnitId.equals("") && impressions < configB_.maxImpressions && clicks<configB_.maxClicks) {
                    showConfig = configB_;
                    showPlacement = placmntB;
                } else {
                    impressions = getImpressionCount(currentActivity, placmntC);
                    clicks=getClickCount(currentActivity, placmntC);
                    if (!configC_.adUnitId.equals("") && impressions < configC_.maxImpressions && clicks<configC_.maxClicks) {
                        showConfig = configC_;
                        showPlacement = placmntC;
                    }
                }
            }

            if (showConfig != null) {
                // When the chosen ad is not ready, a load starts with show-on-load set and true is
                // returned before anything is shown; isBlocked then runs in the load callback.
                if (!isAdReady(currentActivity, showConfig.network, showConfig.adUnitId)) {
                    loadAd(showConfig, currentActivity, showPlacement, true);
                    return true;
                } else {

                    // isBlocked counts this request even when it then blocks, so the request
                    // counter advances on every call that gets this far. It runs outside the try,
                    // so its exceptions reach the caller.
                    if(!isBlocked(activity, showPlacement, showConfig.skipFirst,showConfig.showEvery,showConfig.maxCap)){
                        try {
                            lastActivity = currentActivity ;
                            toastContext= currentActivity.getApplicationContext();
                            showAd(currentActivity, showConfig.network, showPlacement);
                            return true;
                        } catch (Exception e) {
                            Log.e("logic", e.getMessage() + logSuffix); if(showErrors)Toast.makeText(toastContext, e.getMessage(), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }else{return false;}
                }
            }
        }
        return false;

    }



    // Counts requests per placement; returns false when this request may show an ad
    private static Boolean isBlocked(Activity activity, String key, Long a, Long b, Long c) {
        // a is the number of requests to skip, b the step between shows, and c the bound that the
        // stored cap must stay under. Example with a 2 and b 3: requests 1 and 2 are blocked, 3
        // may show, 4 and 5 are blocked, and 6 may show. b must not be 0, because the long
        // remainder would throw ArithmeticException, and a null limit throws when unboxed.
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The request counter has no day in its key, so it keeps growing across days.
        String requestKey = "journalism"+key; Long requests = prefs.getLong(requestKey, 0);  requests++;  editor.putLong(requestKey, requests); editor.apply();
        // This is the cap drawn in initialize, or 0 when none was stored for this key.
        Long cap = prefs.getLong("norwich"+key, 0);
        // The cap is written only by initialize, so within a session the cap condition either
        // passes for every request to this placement or for none. Example: cap 3 with c 5 passes,
        // while cap 5 with c 5 blocks.
        if (requests > a  &&  ((requests - a) -1) % b==0  &&  cap<c ) return false;
        return true;

    }







    /**
     * Prepares state, applies the local settings, then, when online, checks the Firebase version
     * and pulls newer settings. hostActivity and showOnStart must be set before
     * loadRemoteSettings, because it reads showOnStart and the later callbacks use hostActivity.
     */
    public static void start(Activity activity, final boolean showInterstitialAd) {
        initialize(activity);
        SharedPreferences prefs = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        storedRepeat=0L;
        hostActivity = activity;
        showOnStart = showInterstitialAd;
        if(!prefs.getString("shropshire", empty).equals(empty)) storedRepeat=prefs.getLong("trailers", 0);
        if (storedRepeat==0){
            saveSettings(activity);
            storedRepeat=repeatLimit;
        }
        // Local settings are applied before the network check, so an offline start still preloads
        // an ad.
        loadRemoteSettings(activity);
        // An offline start skips Firebase entirely, so database is not set by this call.
        if (isOnline(activity)==false) return;

        try {

            remoteRepeat=null;
            FirebaseApp.initializeApp(activity);
            database = FirebaseDatabase.getInstance();

            String a=prefs.getString("diets", empty);
            String b=prefs.getString("variations", empty);
            DatabaseReference myRef = database.getReference(a+b );
            // Only the repeat child is read first, so the full node is downloaded only when its
            // version is newer. Example: stored version 3 with remote 4 triggers syncSettings,
            // while a remote value of 3 or less keeps the local settings.
            myRef.child("repeat").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot DS) {
                    remoteRepeat = DS.getValue(Long.class);
                    //Uploading the online db with defaults (if not existing!!!)
                    if (remoteRepeat == null) {
                        // A missing repeat means the node is empty, so the bundled settings are
                        // uploaded and the comparison below uses repeatLimit as the remote
                        // version.
                        uploadSettings(hostActivity);
                        remoteRepeat = repeatLimit;
                    }
                    if (remoteRepeat > storedRepeat) {
                        syncSettings(hostActivity);
                    }
                }


                @Override
                public void onCancelled(DatabaseError databaseError) {
                    if(showErrors) Toast.makeText(hostActivity, databaseError.getMessage(), Toast.LENGTH_LONG).show();

                }
            });

        } catch (Exception e) {  if(showErrors)Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();}

    }

    /**
     * Needs the network state permission for getActiveNetworkInfo; no active network counts as
     * offline.
     */
    private static boolean isOnline(Activity a)
    {

        ConnectivityManager connMgr = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return(networkInfo != null && networkInfo.isConnected());
    }

    /**
     * Reads today's impression count for a placement. This is the key that showAd increments and
     * that loadAd's failure callbacks set to 9999, and it is 0 when nothing was recorded today.
     */
    public static long getImpressionCount(Activity activity, String adPlacement) {
        SharedPreferences preferences = activity.getSharedPreferences("makurnoir", Context.MODE_PRIVATE);
        String date = new Date(System.currentTimeMillis()).toString();
        if(date == null) {
            SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            date = dateFormatter.format(new java.util.Date());
        }
        date=date.replace("-","");
        String tag="shirts";

        // The key is shirts, then the eight digits of the day, then the placement key, matching
        // what showAd writes.
        String tag2=tag+date+adPlacement;

        Long output=preferences.getLong(tag2, 0);

        return output;
    }
}
