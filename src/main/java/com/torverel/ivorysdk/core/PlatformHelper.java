/*
 * Connects an Android app to the SDK's native and Java layers through one enum instance.
 * Initialize registers that instance as the application's activity-lifecycle and component
 * callbacks. From then on it tracks which whitelisted activity is current and turns lifecycle,
 * focus and orientation changes into system events sent through Ivory_Java.Instance.Events. The
 * same object offers platform services to the rest of the SDK: preferences-backed persistent data,
 * file load, save and move, clipboard, sharing, URLs, dialogs, device and app info, and
 * advertising and app-set identifiers. Most members read _application or the tracked activities,
 * so Initialize(Application, List) must run first. Members declared native are implemented outside
 * Java.
 */
package com.torverel.ivorysdk.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ShareCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.OnSuccessListener;
import com.torverel.ivorysdk.core.Ivory_Java.SystemEvents;

import preferences.SharedPreferencesProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum, so there is one process-wide object. It implements both callback
 * interfaces, so that one object receives activity lifecycle calls and configuration and memory
 * calls once Initialize registers it with the Application.
 */
public enum PlatformHelper implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2
{
    /**
     * The sole instance. Code in this file reaches it as Instance or PlatformHelper.Instance, and
     * so does the nested dialog fragment.
     */
    Instance;

    /**
     * A dialog fragment that shows the localized terms and privacy text with tappable links.
     * Because it is not cancelable, its one button is the way out, and that button records consent
     * through GrantTosPpConsent.
     */
    public static class TosPpDialogFragment
            extends DialogFragment
    {
        /**
         * Returns false without showing anything when no activity is tracked, when that activity
         * is finishing, or when it is not a FragmentActivity, because the dialog is added through
         * the support fragment manager.
         */
        public static boolean Show()
        {
            Activity activity = PlatformHelper.Instance.GetActivity();
            if (activity == null || activity.isFinishing())
                return false;

            if (activity instanceof FragmentActivity)
            {
                FragmentActivity supportActivity = (FragmentActivity)activity;
                DialogFragment dialogFragment = new TosPpDialogFragment();
                dialogFragment.setCancelable(false);
                // Shown through a committed transaction; without a back stack entry the commit id
                // is negative, so success is reported once it is queued. Not cancelable, so the
                // only exit is the agree button, which grants consent.
                supportActivity.getSupportFragmentManager().beginTransaction().add(dialogFragment, "TosPpDialogFragment").commit();
                return true;
            }
            return false;
        }

        /**
         * Builds the alert from localization keys each time the fragment creates its dialog. It
         * uses the tracked activity from GetActivity as the builder context, so it depends on
         * PlatformHelper having an activity at that moment.
         */
        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState)
        {
            Ivory_Java ivory = Ivory_Java.Instance;
            String title = ivory.Localizations.GetLocalizedText("tos_pp_title");
            String message = ivory.Localizations.GetLocalizedText("tos_pp_message");
            String agree = ivory.Localizations.GetLocalizedText("tos_pp_agree");

            // Link substitution happens only when the message has a placeholder. For example,
            // "Read our %s and %s" becomes "Read our <a href="tosUrl">tosTitle</a> and <a
            // href="ppUrl">ppTitle</a>". One %s uses only the terms link, because String.format
            // ignores extra arguments. Three or more %s throw a missing-argument exception.
            if (message.contains("%s"))
            {
                // TOS
                String tosTitle = ivory.Localizations.GetLocalizedText("tos");
                String tosUrl = ivory.Localizations.GetLocalizedText("tos_url");

                // PP
                String ppTitle = ivory.Localizations.GetLocalizedText("pp");
                String ppUrl = ivory.Localizations.GetLocalizedText("pp_url");

                message = String.format(message,
                        String.format("<a href=\"%s\">%s</a>", tosUrl, tosTitle),
                        String.format("<a href=\"%s\">%s</a>", ppUrl, ppTitle));
            }

            // Html.fromHtml turns the anchors into URL spans. API 24 and later take the mode flag,
            // and older releases use the single-argument overload.
            return new AlertDialog.Builder(Instance.GetActivity())
                    .setTitle(title)
                    .setMessage(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message))
                    .setPositiveButton(agree, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            // Consent is granted only from this button, and the dialog closes
                            // afterwards as any alert does on a button press.
                            Instance.GrantTosPpConsent();
                        }
                    })
                    .setCancelable(false)
                    .create();
        }

        /**
         * Runs after the dialog's views exist, so the standard message TextView can be looked up
         * here. Without LinkMovementMethod the URL spans would show as links but would not respond
         * to taps.
         */
        @Override
        public void onStart()
        {
            super.onStart();

            Dialog dialog = getDialog();
            TextView messageView = (dialog.findViewById(android.R.id.message));
            if (messageView != null)
            {
                messageView.setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    /**
     * The order is significant: GetLogLevel indexes values() by the integer from native code, so 0
     * is None, 1 Error, 2 Warning and 3 All. Reordering these constants changes that mapping.
     */
    public enum LogLevel
    {
        None,
        Error,
        Warning,
        All,
    }

    /**
     * GetDeviceType returns the ordinal of this enum: 0 Unknown, 1 Phone, 2 Tablet.
     */
    public enum DeviceType
    {
        Unknown,
        Phone,
        Tablet,
    }

    /**
     * GetDeviceOrientationType returns the ordinal of this enum: 0 Unknown, 1 Portrait, 2
     * Landscape.
     */
    public enum DeviceOrientationType
    {
        Unknown,
        Portrait,
        Landscape
    }

    /**
     * The callback type taken by the native consent-process methods. It receives a single error
     * string.
     */
    public interface CompletionListener
    {
        void invoke(final String error);
    }

    /**
     * Mirrors Application.ActivityLifecycleCallbacks for SDK components. Registered listeners are
     * called only for whitelisted activities, after PlatformHelper has updated its own tracking
     * state and before it emits the matching window event.
     */
    public interface IvoryActivityLifecycleListener
    {
        void OnActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState);
        void OnActivityDestroyed(@NonNull Activity activity);
        void OnActivityPaused(@NonNull Activity activity);
        void OnActivityResumed(@NonNull Activity activity);
        void OnActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState);
        void OnActivityStarted(@NonNull Activity activity);
        void OnActivityStopped(@NonNull Activity activity);
    }

    private static final String LOG_TAG = "IvorySDK";

    public static final String INTENT_HOST_NAME = "isdk";
    /**
     * The request code MoveFileDialog passes to startActivityForResult. onActivityResult matches
     * on it to recognise the save-location result.
     */
    public static final int IVORY_MOVE_FILE_DIALOG_REQUEST_CODE = 17057;

    /**
     * Holds the cached file for the one pending move. MoveFileDialog sets it and
     * HandleActivityWriteIntent reads it and resets it to "". A second MoveFileDialog before the
     * result arrives replaces the first path.
     */
    public static String IVORY_MOVING_FILE_PATH = "";

    /**
     * Computed once in Initialize from screen size. It is reported as an ordinal.
     */
    private DeviceType _deviceType = DeviceType.Unknown;
    /**
     * Set in Initialize from the display rotation, then updated by onConfigurationChanged, which
     * compares against it to decide whether to emit orientation events.
     */
    private DeviceOrientationType _deviceOrientationType = DeviceOrientationType.Unknown;

    /**
     * Assigned once by Initialize. Methods that reach preferences, the clipboard or the package
     * manager through it fail before then.
     */
    private Application _application = null;
    /**
     * The whitelisted activity treated as the app's current window. Set on create when empty,
     * replaced by any other whitelisted activity that resumes, and cleared when it is destroyed.
     */
    private Activity _activity = null;
    /**
     * The last resumed activity, whitelisted or not, cleared when that activity stops. The debug
     * overlay and the GL ES query use it instead of _activity.
     */
    private Activity _resumedActivity = null;
    /**
     * Local class names of the activities PlatformHelper tracks, as returned by getLocalClassName.
     * It is set before callbacks are registered, because each lifecycle callback reads it.
     */
    private List<String> _activityWhitelist = null;

    /**
     * Whitelisted activities in creation order. GetActivity falls back to the last entry when
     * _activity is null.
     */
    private ArrayList<Activity> _activities = new ArrayList<>();
    private ArrayList<IvoryActivityLifecycleListener> _ivoryActivityLifecycleListeners = new ArrayList<>();

    /**
     * True after the current activity stops for a reason other than a configuration change. It
     * suppresses the launch event on a later create and triggers StartedFromBackground on the next
     * start.
     */
    private boolean _applicationIsInBackground = false;
    /**
     * Marks an orientation change whose completion event must wait until the recreated activity
     * resumes and lays out.
     */
    private boolean _orientationWillChange = false;
    /**
     * Set when the current activity is being torn down for a configuration change, so that the
     * recreate passes through create, start and resume without emitting launch or focus events.
     * onActivityResumed clears it.
     */
    private boolean _activityWillRecreate = false;

    /**
     * The native half of initialization. The Java Initialize calls it last, after callbacks,
     * stored-key reporting and device detection are done.
     */
    private native void Initialize(@NonNull Application application);

    private void CollectConsentsIds()
    {
    }

    /**
     * Finishes a MoveFileDialog. On RESULT_OK with a URI, it reads the cached file fully into
     * memory, writes it to the URI the user chose, deletes the source so the copy acts as a move,
     * and emits MoveDialogSuccessful with the original absolute_path. An IOException during the
     * write emits MoveDialogFailed with the path and the exception message instead.
     */
    private void HandleActivityWriteIntent(Activity activity, int resultCode, Intent data)
    {
        JSONObject eventPayload = new JSONObject();

        // A cancelled picker, a null result intent or a null activity all take the else branch and
        // emit MoveDialogCancelled.
        if (resultCode == Activity.RESULT_OK && data != null && activity != null)
        {
            byte[] fileBuffer = LoadBinaryFile(IVORY_MOVING_FILE_PATH);

            if (fileBuffer != null)
            {
                try
                {
                    OutputStream outputStream = activity.getContentResolver().openOutputStream(data.getData());
                    if (outputStream != null)
                    {
                        outputStream.write(fileBuffer);
                        outputStream.close();
                    }

                    // Deletion comes only after the bytes have been written and the stream closed,
                    // so an IOException from the write leaves the cached file in place.
                    File sourceFile = new File(IVORY_MOVING_FILE_PATH);
                    if (sourceFile.exists())
                    {
                        sourceFile.delete();
                    }

                    try
                    {
                        eventPayload.put("absolute_path", IVORY_MOVING_FILE_PATH);
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_FILE_MoveDialogSuccessful, eventPayload.toString());
                }
                catch (IOException e)
                {
                    LogErrorNative(e.getMessage());

                    try
                    {
                        eventPayload.put("absolute_path", IVORY_MOVING_FILE_PATH);
                        eventPayload.put("error", e.getMessage());
                    }
                    catch (JSONException jsonException)
                    {
                        jsonException.printStackTrace();
                    }

                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_FILE_MoveDialogFailed, eventPayload.toString());
                }
            }
        }
        else
        {
            try
            {
                eventPayload.put("absolute_path", IVORY_MOVING_FILE_PATH);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_FILE_MoveDialogCancelled, eventPayload.toString());
        }

        // Clearing the path ends the pending move, so a stale result cannot act on an old file.
        IVORY_MOVING_FILE_PATH = "";
    }

    /**
     * The private log helpers write straight to logcat under the IvorySDK tag at verbose, error,
     * info and warning priority. The public *Native variants send messages to native code instead.
     */
    private void Log(@NonNull String message)
    {
        Log.v(LOG_TAG, message);
    }

    private void LogError(@NonNull String message)
    {
        Log.e(LOG_TAG, message);
    }

    private void LogInfo(@NonNull String message)
    {
        Log.i(LOG_TAG, message);
    }

    private void LogWarning(@NonNull String message)
    {
        Log.w(LOG_TAG, message);
    }

    /**
     * Listeners are kept in registration order and called in that order. Registering the same
     * object twice has no effect.
     */
    public void AddIvoryActivityLifecycleListener(IvoryActivityLifecycleListener ivoryActivityLifecycleListener)
    {
        // Only add unique listeners
        if (!_ivoryActivityLifecycleListeners.contains(ivoryActivityLifecycleListener))
        {
            _ivoryActivityLifecycleListeners.add(ivoryActivityLifecycleListener);
        }
    }

    private native void AddUserData(@NonNull String dataKey, @NonNull String value);

    /**
     * Encodes the UTF-8 bytes of the string. Base64.DEFAULT wraps long output and adds a trailing
     * newline, so "hi" gives "aGk=\n". Returns "" if UTF-8 is unsupported.
     */
    public String Base64Encode(@NonNull String stringToEncode)
    {
        try
        {
            return Base64.encodeToString(stringToEncode.getBytes("UTF-8"), Base64.DEFAULT);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Sends an implicit broadcast with the given action and the arguments string under the
     * "arguments" extra. Nothing is sent when no live activity is tracked.
     */
    public void BroadcastAction(@NonNull String action, @NonNull String arguments)
    {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing())
        {
            Intent intent = new Intent(action);
            intent.putExtra("arguments", arguments);

            activity.sendBroadcast(intent);
        }
    }

    public native void GrantTosPpConsent();
    public native boolean HasTosPpConsent();

    /**
     * Ignores the boolean from Show, so callers cannot tell whether the dialog appeared.
     */
    public void ShowTosPpConsentDialog()
    {
        TosPpDialogFragment.Show();
    }

    public native void StartConsentProcess(@NonNull CompletionListener tcfCompletionListener);
    public native void StartTosPpConsentProcess(@NonNull CompletionListener tosPpCompletionListener);

    /**
     * Puts the text on the system clipboard as a plain-text clip with a fixed label. It uses
     * _application, so Initialize must have run.
     */
    public void CopyToClipboard(@NonNull String text)
    {
        ClipboardManager clipboard = (ClipboardManager) _application.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("IvorySDK Clipboard", text);
        clipboard.setPrimaryClip(clip);
    }

    /**
     * Deletes only if the path exists. Any exception is sent to the native error log rather than
     * thrown.
     */
    public void DeleteFile(@NonNull String absolutePath)
    {
        try
        {
            if (FileExists(absolutePath))
            {
                new File(absolutePath).delete();
            }
        }
        catch (Exception e)
        {
            LogErrorNative(e.getMessage());
        }
    }

    /**
     * Returns true only when the key was present. apply() changes the in-memory preferences at
     * once and writes them to disk in the background.
     */
    public boolean DeletePersistentData(@NonNull String key)
    {
        if (HasPersistentData(key))
        {
            SharedPreferencesProvider.get(_application).edit().remove(key).apply();
            return true;
        }
        return false;
    }

    /**
     * Returns false both for a missing file and when File.exists throws. In the second case the
     * exception message is logged natively.
     */
    public boolean FileExists(@NonNull String absolutePath)
    {
        try
        {
            return new File(absolutePath).exists();
        }
        catch (Exception e)
        {
            LogErrorNative(e.getMessage());
        }
        return false;
    }

    /**
     * Returns the advertising ID, or "" on any failure. getAdvertisingIdInfo blocks and is
     * rejected on the main thread, so on the UI thread the exception is caught and "" comes back.
     * The activity is used as context when present, otherwise the application.
     */
    public String GetAppTrackingIdentifier()
    {
        String advertisingId = "";
        try
        {
            Context context = _activity != null ? _activity : _application;
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            advertisingId = adInfo.getId();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return advertisingId;
    }

    /**
     * The public entry point for activity results; it does not override a framework callback. The
     * pending move completes only when the host passes its result in here. Other request codes
     * fall through to the empty default.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            case IVORY_MOVE_FILE_DIALOG_REQUEST_CODE:
                HandleActivityWriteIntent(activity, resultCode, data);
            default:
                break;
        }
    }

    public native long GetSystemTimestamp();

    public native void LogErrorNative(@NonNull String message);
    public native void LogInfoNative(@NonNull String message);
    public native void LogWarningNative(@NonNull String message);


    public native void HandleBroadcastWithArguments(@NonNull String actionString, @NonNull String payload);

    @NonNull
    public ArrayList<Activity> GetActivities()
    {
        return _activities;
    }

    /**
     * Prefers _activity. Between that activity's destruction and the next create or resume, it
     * falls back to the most recently added whitelisted activity still alive. It returns null only
     * when none is tracked.
     */
    @Nullable
    public Activity GetActivity()
    {
        Activity activity = _activity;

        // Safeguard If activity is NULL, try to get the most recent activity
        if (activity == null)
        {
            if (_activities.isEmpty())
            {
                activity = null;
            }
            else
            {
                activity = _activities.get(_activities.size() - 1);
            }
        }

        return activity;
    }

    /**
     * Returns the stored field, which is null until Initialize runs despite the annotation.
     */
    @NonNull
    public Application GetApplication()
    {
        return _application;
    }

    /**
     * Returns the bundle identifier of the application.
     * @return String
     */
    @NonNull
    public String GetApplicationDomainIdentifier()
    {
        return _application.getPackageName();
    }

    /**
     * The label shown for the app, resolved through the package manager from the application info.
     */
    @NonNull
    public String GetApplicationName()
    {
        return _application.getApplicationInfo().loadLabel(GetApplication().getPackageManager()).toString();
    }

    /**
     * Formats as versionName followed by versionCode in parentheses, for example "2.3.1(57)". It
     * returns "" if the package lookup fails.
     */
    @NonNull
    public String GetApplicationVersion()
    {
        String version = "";
        try
        {
            PackageInfo packageInfo = _application.getPackageManager().getPackageInfo(GetApplication().getPackageName(), 0);

            version = String.format(Locale.getDefault(),"%s(%d)", packageInfo.versionName, packageInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The app's internal files directory with a trailing separator, so callers can append a file
     * name directly.
     */
    public String GetApplicationRootDirectory()
    {
        return GetApplication().getFilesDir() + File.separator;
    }

    /**
     * The default locale's region in lower case, for example "US" becomes "us". A locale without a
     * region gives "".
     */
    @NonNull
    public String GetDeviceCountryCode()
    {
        return Locale.getDefault().getCountry().toLowerCase();
    }

    /**
     * Reads the system configuration, not the app's, so per-app language overrides are not
     * reflected. On API 24 and later it takes the first entry of the locale list.
     */
    @NonNull
    public String GetDeviceLanguageCode()
    {
        String locale;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        {
            locale = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
        }
        else
        {
            locale = Resources.getSystem().getConfiguration().locale.getLanguage();
        }
        return locale;
    }

    @NonNull
    public String GetDeviceOSVersion()
    {
        return android.os.Build.VERSION.RELEASE;
    }

    public int GetDeviceOrientationType()
    {
        return _deviceOrientationType.ordinal();
    }

    public int GetDeviceType()
    {
        return _deviceType.ordinal();
    }

    /**
     * The "ivory" folder under the app's files directory, with a trailing separator. This does not
     * create the folder.
     */
    public String GetIvoryDirectory()
    {
        return GetApplication().getFilesDir() + File.separator + "ivory" + File.separator;
    }

    /**
     * Maps the native level onto the enum by ordinal. An integer outside 0..3 throws
     * ArrayIndexOutOfBoundsException.
     */
    public LogLevel GetLogLevel()
    {
        return LogLevel.values()[GetLogLevelNative()];
    }

    private native int GetLogLevelNative();

    /**
     * Reads a meta-data entry from the application's manifest and returns its toString, so numbers
     * and booleans come back as text. It returns "" when no activity is tracked, when the key is
     * absent, or when there is no meta-data bundle.
     */
    public String GetManifestValue(@NonNull String key)
    {
        Context context = GetActivity();

        String value = "";
        if (context != null)
        {
            try
            {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle bundle = ai.metaData;

                Object object = bundle != null ? bundle.get(key) : null;

                if (object != null)
                {
                    value = object.toString();
                }
            }
            catch (PackageManager.NameNotFoundException e)
            {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Every GetPersistentData overload returns the default when the key is missing, when the
     * provider returns null, or when the key was stored with another type. The type mismatch
     * raises ClassCastException, which is caught here.
     */
    public boolean GetPersistentData(@NonNull String key, boolean defaultValue)
    {
        boolean value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = preferences.getBoolean(key, value);
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    public int GetPersistentData(@NonNull String key, int defaultValue)
    {
        int value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = preferences.getInt(key, value);
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    public long GetPersistentData(@NonNull String key, long defaultValue)
    {
        long value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = preferences.getLong(key, value);
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    public float GetPersistentData(@NonNull String key, float defaultValue)
    {
        float value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = preferences.getFloat(key, value);
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * Doubles share long storage with SetPersistentData(double): the raw IEEE bits are read back
     * as a long and converted. The same key read through the long overload gives those raw bits,
     * not the number.
     */
    public double GetPersistentData(@NonNull String key, double defaultValue)
    {
        double value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = Double.longBitsToDouble(preferences.getLong(key, Double.doubleToRawLongBits(value)));
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    public String GetPersistentData(@NonNull String key, @NonNull String defaultValue)
    {
        String value = defaultValue;
        SharedPreferences preferences = SharedPreferencesProvider.get(_application);
        if (preferences != null)
        {
            try
            {
                value = preferences.getString(key, value);
            }
            catch (ClassCastException e)
            {
                value = defaultValue;
            }
        }
        return value;
    }

    /**
     * Returns the OpenGL ES version from the device configuration, packed as major in the high 16
     * bits and minor in the low 16, so 0x30002 means 3.2. It returns 0 when no activity is resumed
     * and treats an unreported 0 as ES 1.0.
     */
    public int GetReqGlEsVersion()
    {
        Activity activity = _resumedActivity;
        if (activity == null)
        {
            return 0;
        }

        ActivityManager activityManager = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
        int reqGlEsVersion = activityManager.getDeviceConfigurationInfo().reqGlEsVersion;
        if (reqGlEsVersion == 0)
        {
            reqGlEsVersion = 0x10000; // ES 1.0
        }
        return reqGlEsVersion;
    }

    public String GetTimezone()
    {
        return TimeZone.getDefault().getID();
    }

    /**
     * Returns the app set ID that the AppSet listener in Initialize stores in the user profile
     * under "google_idfv". Before that listener has run, it returns whatever the profile holds for
     * the key.
     */
    @NonNull
    public String GetVendorIdentifier()
    {
        return Ivory_Java.Instance.UserProfile.GetString("google_idfv");
    }

    /**
     * Deep links for the SDK host are checked first and answered by the console. Otherwise a MAIN
     * intent with extras is treated as a notification tap. Any other intent, or null, returns
     * false.
     */
    public boolean HandleIntent(@Nullable Intent intent)
    {
        if (intent == null)
            return false;

        if (intent.getData() != null && intent.getData().getHost() != null && intent.getData().getHost().equals(INTENT_HOST_NAME))
        {
            return Ivory_Java.Instance.Console.HandleDeepLinkFromURL(intent.getData().toString());
        }

        // Both the action and the extras must be present. A MAIN launch without extras, such as a
        // plain launcher start, is not reported.
        if (intent.getAction() != null && intent.getExtras() != null && intent.getAction().equals("android.intent.action.MAIN"))
        {
            try
            {
                JSONObject extras = new JSONObject();
                for (String key : intent.getExtras().keySet())
                {
                    // JSONObject.wrap converts bundle values into JSON types, such as arrays and
                    // collections into JSONArray and other objects to strings, so any extra can be
                    // serialized.
                    extras.put(key, JSONObject.wrap(intent.getExtras().get(key)));
                }

                JSONObject userInfo = new JSONObject();
                userInfo.put("userInfo", extras);

                JSONObject content = new JSONObject();
                content.put("content", userInfo);

                JSONObject request = new JSONObject();
                request.put("request", content);

                // The payload takes the form
                // {"notification":{"request":{"content":{"userInfo":{...extras}}}},"action":"android.intent.action.MAIN","flags":...}.
                // Package, scheme, type and, on API 29 and later, the identifier are added next to
                // "notification" only when they are not null.
                JSONObject notification = new JSONObject();
                notification.put("notification", request);


                notification.put("action", intent.getAction());
                if (intent.getPackage() != null)
                {
                    notification.put("package", intent.getPackage());
                }
                if (intent.getScheme() != null)
                {
                    notification.put("scheme", intent.getScheme());
                }
                if (intent.getType() != null)
                {
                    notification.put("type", intent.getType());
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && intent.getIdentifier() != null)
                {
                    notification.put("id", intent.getIdentifier());
                }
                notification.put("flags", intent.getFlags());

                Ivory_Java ivory = Ivory_Java.Instance;
                // Returns true when the console consumed the notification. Otherwise the click is
                // emitted as a system event, and the method still returns false.
                if (ivory.Console.HandleNotification(notification.toString()))
                {
                    return true;
                }
                else
                {
                    ivory.Events.SystemEmit(SystemEvents.NOTIFICATIONS_MESSAGE_Clicked, notification.toString());
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }

            return false;
        }

        return false;
    }

    /**
     * True when the user has not limited ad tracking. The call is subject to the same blocking and
     * main-thread rule as GetAppTrackingIdentifier, and any failure gives false.
     */
    public boolean HasAppTrackingConsent()
    {
        boolean hasTrackingPermission = false;
        try
        {
            Context context = _activity != null ? _activity : _application;
            AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
            hasTrackingPermission = !adInfo.isLimitAdTrackingEnabled();

        } catch (Exception e)
        {
            e.printStackTrace();
        }

        return hasTrackingPermission;
    }

    /**
     * Uses the provider's preferences without a null check, unlike the getters.
     */
    public boolean HasPersistentData(@NonNull String key)
    {
        return SharedPreferencesProvider.get(_application).contains(key);
    }

    /**
     * Pops the back stack entry named "IvoryDebug", which ShowIvoryDebug pushes. It acts only on a
     * resumed FragmentActivity.
     */
    public void HideIvoryDebug()
    {
        Activity activity = _resumedActivity;
        if (activity != null && activity instanceof FragmentActivity)
        {
            FragmentActivity supportActivity = (FragmentActivity)activity;
            supportActivity.getSupportFragmentManager().popBackStack("IvoryDebug", 1);
        }
    }

    /**
     * The whitelist is replaced on every call, but the rest runs only on the first call. That work
     * is registering callbacks, reporting stored preference keys, detecting the device, starting
     * identifier lookups and calling native Initialize. Callbacks are registered after the
     * whitelist is set because each lifecycle callback reads it.
     */
    void Initialize(@NonNull Application application, @NonNull List<String> activityWhitelist)
    {
        _activityWhitelist = activityWhitelist;

        if (_application == null)
        {
            _application = application;

            _application.registerComponentCallbacks(this);
            _application.registerActivityLifecycleCallbacks(this);

            // Reports each stored preference key to native code with its stored type name. Values
            // written by SetPersistentData(double) are stored as Long, so they are reported as
            // "Long". Null values and types not listed, such as string sets, are skipped.
            for (Map.Entry<String, ?> previousData : SharedPreferencesProvider.get(_application).getAll().entrySet())
            {
                if (previousData != null && previousData.getValue() != null)
                {
                    Class<?> objClass = previousData.getValue().getClass();

                    if (objClass.equals(Boolean.class))
                    {
                        AddUserData(previousData.getKey(), "Boolean");
                    }
                    else if (objClass.equals(Integer.class))
                    {
                        AddUserData(previousData.getKey(), "Integer");
                    }
                    else if (objClass.equals(Long.class))
                    {
                        AddUserData(previousData.getKey(), "Long");
                    }
                    else if (objClass.equals(Float.class))
                    {
                        AddUserData(previousData.getKey(), "Float");
                    }
                    else if (objClass.equals(Double.class))
                    {
                        AddUserData(previousData.getKey(), "Double");
                    }
                    else if (objClass.equals(String.class))
                    {
                        AddUserData(previousData.getKey(), "String");
                    }
                }
            }

            // Detect device type and orientation on startup
            WindowManager windowManager = (WindowManager)_application.getSystemService(Context.WINDOW_SERVICE);
            // Metrics come from the default display in pixels with physical dots per inch, so
            // pixels divided by dpi gives inches.
            if (windowManager != null)
            {
                DisplayMetrics metrics = new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(metrics);

                // Detect device type
                float yInches = metrics.heightPixels / metrics.ydpi;
                float xInches = metrics.widthPixels / metrics.xdpi;
                double diagonal = Math.sqrt(xInches * xInches + yInches * yInches);
                // The 7-inch diagonal splits tablets from phones. For example, 1080x2400 px at 400
                // dpi gives 2.7 by 6.0 inches and about 6.58 inches diagonal, so Phone. 1600x2560
                // px at 320 dpi gives 5 by 8 inches and about 9.43, so Tablet.
                _deviceType = diagonal >= 7.0 ? DeviceType.Tablet : DeviceType.Phone;

                // Detect orientation type
                int orientation = windowManager.getDefaultDisplay().getRotation();
                // Rotation is relative to the display's natural orientation. Here 0 and 180
                // degrees map to Portrait and 90 and 270 to Landscape.
                switch (orientation)
                {
                    case Surface.ROTATION_0:
                        _deviceOrientationType = DeviceOrientationType.Portrait;
                        break;

                    case Surface.ROTATION_90:
                        _deviceOrientationType = DeviceOrientationType.Landscape;
                        break;

                    case Surface.ROTATION_180:
                        _deviceOrientationType = DeviceOrientationType.Portrait;
                        break;

                    case Surface.ROTATION_270:
                        _deviceOrientationType = DeviceOrientationType.Landscape;
                        break;

                    default:
                        _deviceOrientationType = DeviceOrientationType.Unknown;
                }
            }

            // The advertising ID lookup blocks, so it runs on a background executor. An empty ID
            // is recorded as the string "NULL", and a failure records nothing.
            AsyncTask.execute(() ->
            {
                try
                {
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(_application);
                    Ivory_Java.Instance.Consents.SetConsentId("advertising_id", !adInfo.getId().isEmpty() ? adInfo.getId() : "NULL");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            });

            // The app set ID arrives asynchronously. The listener copies it into the user profile
            // under "google_idfv", which GetVendorIdentifier reads.
            OnSuccessListener<AppSetIdInfo> onSuccessListener = new OnSuccessListener<AppSetIdInfo>()
            {
                @Override
                public void onSuccess(AppSetIdInfo appSetIdInfo)
                {
                    Ivory_Java ivory = Ivory_Java.Instance;
                    if (ivory.UserProfile.GetString("google_idfv") != appSetIdInfo.getId())
                    {
                        ivory.UserProfile.SetString("google_idfv", appSetIdInfo.getId());
                    }
                }
            };
            AppSet.getClient(_application).getAppSetIdInfo().addOnSuccessListener(onSuccessListener);

            Initialize(_application);
        }
    }

    /**
     * Reads the boolean stored under "has_gdpr_consent", and false when it is absent.
     * Legacy_IsGDPRConsentSet tells absent apart from false.
     */
    public boolean Legacy_HasGDPRConsent()
    {
        return GetPersistentData("has_gdpr_consent", false);
    }

    public boolean Legacy_IsGDPRConsentSet()
    {
        return HasPersistentData("has_gdpr_consent");
    }

    /**
     * Reads the whole file into memory through a 1 KB buffer. It returns null on any exception,
     * including a missing file, after logging natively.
     */
    public byte[] LoadBinaryFile(@NonNull String filePath)
    {
        try
        {
            // Get the file
            File file = new File(filePath);

            // Read bytes from the file
            try (FileInputStream inputStream = new FileInputStream(file))
            {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[1024];
                while ((nRead = inputStream.read(data)) != -1)
                {
                    buffer.write(data, 0, nRead);
                }

                return buffer.toByteArray();
            }
        }
        catch (Exception e)
        {
            LogErrorNative("Exception when reading binary file:\n" + e.getMessage());
        }

        return null;
    }

    /**
     * Reads the file in the same way and decodes it as UTF-8. It returns "" on failure, so an
     * unreadable file and an empty file look the same to callers.
     */
    public String LoadTextFile(@NonNull String filePath)
    {
        try
        {
            File file = new File(filePath);

            try (FileInputStream inputStream = new FileInputStream(file))
            {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                int nRead;
                byte[] data = new byte[1024];
                while ((nRead = inputStream.read(data)) != -1)
                {
                    buffer.write(data, 0, nRead);
                }

                return buffer.toString("UTF-8");
            }
        }
        catch (Exception e)
        {
            LogErrorNative("Exception when reading text file:\n" + e.getMessage());
        }

        return "";
    }

    /**
     * Opens the system document picker so the user can choose where to save a cached file. The
     * result is handled later through onActivityResult and HandleActivityWriteIntent. Nothing
     * happens, and no event is emitted, when there is no live activity or the source file does not
     * exist.
     */
    public void MoveFileDialog(@NonNull String pathInCache)
    {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing())
        {
            File sourceFile = new File(pathInCache);

            if (sourceFile.exists())
            {
                // The path is stored statically because the picker result arrives in a later
                // callback that carries no reference to the source file.
                IVORY_MOVING_FILE_PATH = pathInCache;

                // ACTION_CREATE_DOCUMENT with CATEGORY_OPENABLE asks for a new document that can
                // be written through a stream. EXTRA_TITLE suggests the source file's name.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_TITLE, sourceFile.getName());
                activity.startActivityForResult(intent, IVORY_MOVE_FILE_DIALOG_REQUEST_CODE);
            }
        }
    }

    /**
     * Non-whitelisted activities are ignored entirely. A whitelisted one is added once to
     * _activities and becomes _activity if none is current.
     */
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState)
    {
        if (IsActivityWhitelisted(activity))
        {
            if (!_activities.contains(activity))
            {
                _activities.add(activity);
            }

            // StartedFromLaunch fires only for a first create. It does not fire after the app went
            // to the background and its activity was destroyed, or when an activity is recreated
            // after a configuration change.
            if (_activity == null)
            {
                // We start from launch activity
                if (!_applicationIsInBackground && !_activityWillRecreate)
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_StartedFromLaunch);
                }

                _activity = activity;
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityCreated(activity, savedInstanceState);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_Created, jsonObject.toString());
        }
    }

    /**
     * When the current activity is destroyed while changing configuration, _activityWillRecreate
     * is set so its replacement's create, start and resume emit no launch or focus events.
     * _activity is cleared, so GetActivity falls back to _activities until the next create.
     */
    public void onActivityDestroyed(@NonNull Activity activity)
    {
        if (IsActivityWhitelisted(activity))
        {
            _activities.remove(activity);

            if (_activity == activity)
            {
                if (_activity.isChangingConfigurations())
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    _activityWillRecreate = true;
                }

                _activity = null;
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityDestroyed(activity);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_Destroyed, jsonObject.toString());
        }
    }

    /**
     * Pause only marks an upcoming recreate for the current activity. Focus loss is reported
     * later, in save-state, stop and trim-memory handling.
     */
    public void onActivityPaused(@NonNull Activity activity)
    {
        if (IsActivityWhitelisted(activity))
        {
            if (_activity == activity)
            {
                if (_activity.isChangingConfigurations())
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    _activityWillRecreate = true;
                }
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityPaused(activity);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_WillHide, jsonObject.toString());
        }
    }

    /**
     * _resumedActivity is updated before the whitelist check, so the debug overlay can attach to
     * any activity.
     */
    public void onActivityResumed(@NonNull final Activity activity)
    {
        _resumedActivity = activity;

        if (IsActivityWhitelisted(activity))
        {
            if (_activity == activity)
            {
                // A recreate passes through here with the flag set. Clearing it instead of
                // emitting GainedFocus means a configuration change does not look like the app
                // regaining focus.
                if (_activityWillRecreate)
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    _activityWillRecreate = false;
                }
                else
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_GainedFocus);
                }

                // A pending orientation change from onConfigurationChanged completes here on the
                // recreated activity. A one-shot global layout listener on the content view emits
                // OrientationChanged once the new layout is measured, then removes itself.
                if (_orientationWillChange)
                {
                    _orientationWillChange = false;

                    _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                    {
                        @Override
                        public void onGlobalLayout()
                        {
                            if (_activity != null)
                            {
                                _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }

                            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationChanged);
                        }
                    });
                }
            }
            else
            {
                // Another whitelisted activity that resumes becomes the current activity, so later
                // focus events follow it.
                _activity = activity;
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityResumed(activity);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_Shown, jsonObject.toString());
        }
    }

    /**
     * Saving state without a configuration change is treated as the first sign of losing focus.
     * This callback emits no window event.
     */
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState)
    {
        if (IsActivityWhitelisted(activity))
        {
            if (_activity == activity)
            {
                if (_activity.isChangingConfigurations())
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    _activityWillRecreate = true;
                }
                else
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_WillLoseFocus);
                }
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivitySaveInstanceState(activity, outState);
            }
        }
    }

    /**
     * WillGainFocus is skipped during a recreate. After a real background stop,
     * StartedFromBackground is emitted first and the background flag is cleared.
     */
    public void onActivityStarted(@NonNull Activity activity)
    {
        if (IsActivityWhitelisted(activity))
        {
            if (_activity == activity)
            {
                if (!_activityWillRecreate)
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    if (_applicationIsInBackground)
                    {
                        _applicationIsInBackground = false;
                        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_StartedFromBackground);
                    }

                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_WillGainFocus);
                }
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityStarted(activity);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_WillShow, jsonObject.toString());
        }
    }

    /**
     * A stop that is not part of a configuration change counts as going to the background. It
     * emits LostFocus and sets the flag checked by later create, start and trim calls.
     */
    public void onActivityStopped(@NonNull Activity activity)
    {
        if (_resumedActivity == activity)
        {
            _resumedActivity = null;
        }

        if (IsActivityWhitelisted(activity))
        {
            if (_activity == activity)
            {
                if (_activity.isChangingConfigurations())
                {
                    // Simple detection for orientation change. Ideally NOT rely on this
                    _activityWillRecreate = true;
                }
                else
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_LostFocus);

                    _applicationIsInBackground = true;
                }
            }

            for (IvoryActivityLifecycleListener ivoryActivityLifecycleListener : _ivoryActivityLifecycleListeners)
            {
                ivoryActivityLifecycleListener.OnActivityStopped(activity);
            }

            // Send system event
            JSONObject jsonObject = new JSONObject();
            try
            {
                jsonObject.put("name", activity.getLocalClassName());
            } catch (JSONException e)
            {
                e.printStackTrace();
            }

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_WINDOW_Hidden, jsonObject.toString());
        }
    }

    /**
     * Compares getLocalClassName, which is the class name relative to the app package, against the
     * whitelist. The whitelist must be non-null, which Initialize ensures before registering.
     */
    private boolean IsActivityWhitelisted(@NonNull Activity activity)
    {
        return _activityWhitelist.contains(activity.getLocalClassName());
    }

    /**
     * Each branch emits OrientationWillChange only when the new orientation differs from the
     * stored one, then stores it. The three branches differ only in the target orientation.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig)
    {
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_PORTRAIT:
                if (_deviceOrientationType != DeviceOrientationType.Portrait)
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationWillChange);

                    _deviceOrientationType = DeviceOrientationType.Portrait;

                    // With no current activity, completion is deferred to the next resume of the
                    // current activity.
                    if (_activity == null)
                    {
                        _orientationWillChange = true;
                    }
                    else
                    {
                        try
                        {
                            PackageManager packageManager = _application.getPackageManager();
                            ActivityInfo activityInfo = packageManager.getActivityInfo(_activity.getComponentName(), PackageManager.GET_META_DATA);

                            // Activity gets recreated unless it handles orientation changes itself
                            if ((activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0)
                            {
                                _orientationWillChange = true;
                            }
                            else
                            {
                                // An activity that declares orientation in configChanges is not
                                // recreated. Its layout listener fires after relayout, emits
                                // OrientationChanged once and removes itself.
                                _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                {
                                    @Override
                                    public void onGlobalLayout()
                                    {
                                        if (_activity != null)
                                        {
                                            _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }

                                        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationChanged);
                                    }
                                });
                            }
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case Configuration.ORIENTATION_LANDSCAPE:
                if (_deviceOrientationType != DeviceOrientationType.Landscape)
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationWillChange);

                    _deviceOrientationType = DeviceOrientationType.Landscape;
                    if (_activity == null)
                    {
                        _orientationWillChange = true;
                    }
                    else
                    {
                        try
                        {
                            PackageManager packageManager = _application.getPackageManager();
                            ActivityInfo activityInfo = packageManager.getActivityInfo(_activity.getComponentName(), PackageManager.GET_META_DATA);

                            // Activity gets recreated unless it handles orientation changes itself
                            if ((activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0)
                            {
                                _orientationWillChange = true;
                            }
                            else
                            {
                                _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                {
                                    @Override
                                    public void onGlobalLayout()
                                    {
                                        if (_activity != null)
                                        {
                                            _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }

                                        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationChanged);
                                    }
                                });
                            }
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            default:
                if (_deviceOrientationType != DeviceOrientationType.Unknown)
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationWillChange);

                    _deviceOrientationType = DeviceOrientationType.Unknown;
                    if (_activity == null)
                    {
                        _orientationWillChange = true;
                    }
                    else
                    {
                        try
                        {
                            PackageManager packageManager = _application.getPackageManager();
                            ActivityInfo activityInfo = packageManager.getActivityInfo(_activity.getComponentName(), PackageManager.GET_META_DATA);

                            // Activity gets recreated unless it handles orientation changes itself
                            if ((activityInfo.configChanges & ActivityInfo.CONFIG_ORIENTATION) == 0)
                            {
                                _orientationWillChange = true;
                            }
                            else
                            {
                                _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
                                {
                                    @Override
                                    public void onGlobalLayout()
                                    {
                                        if (_activity != null)
                                        {
                                            _activity.getWindow().getDecorView().findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        }

                                        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_DEVICE_OrientationChanged);
                                    }
                                });
                            }
                        }
                        catch (PackageManager.NameNotFoundException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onLowMemory()
    {
    }

    /**
     * TRIM_MEMORY_UI_HIDDEN comes when all the app's UI is hidden. WillLoseFocus is emitted then
     * unless the app is already marked as in the background or the current activity is changing
     * configuration.
     */
    public void onTrimMemory(int level)
    {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN)
        {
            if (!_applicationIsInBackground)
            {
                if (_activity != null && !_activity.isChangingConfigurations())
                {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_APPLICATION_WillLoseFocus);
                }
            }
        }
    }

    public boolean OpenURL(@NonNull String url)
    {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting from the application context needs FLAG_ACTIVITY_NEW_TASK. The other flags open
        // the URL in its own document task and keep it out of history.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try
        {
            _application.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            LogErrorNative(e.getMessage() != null ? e.getMessage() : "No activity found to open URL");
            return false;
        }

        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_URL_Opened);

        // Returns false without emitting URL_Opened when no installed app can handle the URL.
        return true;
    }

    /**
     * Returns the fragment's own result, or false when no live FragmentActivity is tracked.
     */
    public boolean OpenWebView(@NonNull String url)
    {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing())
        {
            if (activity instanceof FragmentActivity)
            {
                return WebViewFragment.show((FragmentActivity)activity, url);
            }
        }
        return false;
    }

    /**
     * Lists the whitelisted activity names under a collapsible header in the debug UI. It reads
     * the whitelist, so Initialize must have run.
     */
    public void RenderDebug()
    {
        if (Ivory_Java.Instance.Debug.ImGuiCollapsingHeader("Activity White List"))
        {
            for (int i = 0; i < _activityWhitelist.size(); i++)
            {
                Ivory_Java.Instance.Debug.ImGuiText(_activityWhitelist.get(i));
            }
        }
    }

    /**
     * Posts to the current activity's UI thread. A null runnable, or no current activity, drops
     * the call silently.
     */
    public void RunOnUiThread(Runnable r)
    {
        if (_activity != null && r != null)
            _activity.runOnUiThread(r);
    }

    public void RemoveIvoryActivityLifecycleListener(IvoryActivityLifecycleListener ivoryActivityLifecycleListener)
    {
        _ivoryActivityLifecycleListeners.remove(ivoryActivityLifecycleListener);
    }

    /**
     * Creates missing parent directories, then writes the whole array, replacing any existing
     * file. Failures are logged natively and not thrown. The stream is closed in finally even when
     * the write fails.
     */
    public void SaveBinaryFile(@NonNull String filePath, @NonNull byte[] fileContent)
    {
        if (_application != null)
        {
            try
            {
                File file = new File(filePath);
                file.getParentFile().mkdirs();

                FileOutputStream outputStreamWriter = new FileOutputStream(file);
                try
                {
                    outputStreamWriter.write(fileContent);
                }
                catch (Exception e)
                {
                    LogErrorNative("SaveTextFile failed: " + e.toString());
                }
                finally
                {
                    outputStreamWriter.close();
                }
            }
            catch (IOException e)
            {
                LogErrorNative("SaveTextFile failed: " + e.toString());
            }
        }
        else
        {
            LogErrorNative("SaveTextFile failed. _activity is null");
        }
    }

    /**
     * Encodes with the platform default charset, which is UTF-8 on Android and matches
     * LoadTextFile.
     */
    public void SaveTextFile(@NonNull String filePath, @NonNull String fileContent)
    {
        SaveBinaryFile(filePath, fileContent.getBytes());
    }

    /**
     * Resizes the debug fragment's GL surface on the UI thread. It does nothing when no debug
     * fragment exists or no current activity is tracked.
     */
    public void SetIvoryDebugRect(final float x, final float y, final float w, final float h)
    {
        if (IvoryDebugFragment.instance != null)
        {
            PlatformHelper.Instance.RunOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    IvoryDebugFragment.instance.SetGLSurfaceViewRect(x, y, w, h);
                }
            });
        }
    }

    /**
     * The SetPersistentData overloads overwrite any value under the key, whatever its previous
     * type, and write asynchronously through apply().
     */
    public void SetPersistentData(@NonNull String key, boolean value)
    {
        SharedPreferencesProvider.get(_application).edit().putBoolean(key, value).apply();
    }

    public void SetPersistentData(@NonNull String key, int value)
    {
        SharedPreferencesProvider.get(_application).edit().putInt(key, value).apply();
    }

    public void SetPersistentData(@NonNull String key, long value)
    {
        SharedPreferencesProvider.get(_application).edit().putLong(key, value).apply();
    }

    public void SetPersistentData(@NonNull String key, float value)
    {
        SharedPreferencesProvider.get(_application).edit().putFloat(key, value).apply();
    }

    /**
     * Stores the raw IEEE bits as a long, because SharedPreferences has no double type. The double
     * getter reverses the conversion.
     */
    public void SetPersistentData(@NonNull String key, double value)
    {
        SharedPreferencesProvider.get(_application).edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void SetPersistentData(@NonNull String key, @NonNull String value)
    {
        SharedPreferencesProvider.get(_application).edit().putString(key, value).apply();
    }

    /**
     * Renames the calling thread, not a thread chosen by name.
     */
    public void SetThreadName(@NonNull String name)
    {
        Thread.currentThread().setName(name);
    }

    /**
     * Shows the system chooser for a plain-text share. Nothing happens without a live activity.
     */
    public void ShareTextDialog(@NonNull String text)
    {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing())
        {
            Intent sendIntent = new ShareCompat.IntentBuilder(activity)
                    .setType("text/plain")
                    .setText(text)
                    .getIntent();

            activity.startActivity(Intent.createChooser(sendIntent, "Share Text"));
        }
    }

    /**
     * The JSON must have "title", "message", "default_value" and "button". A missing key throws
     * JSONException before the dialog is shown, so nothing appears and no event is emitted.
     * "cancel" is optional and adds a negative button.
     */
    public void ShowInputTextDialog(@NonNull final String jsonObject)
    {
        try
        {
            final JSONObject inputDialogJSON = new JSONObject(jsonObject);

            AlertDialog.Builder builder = new AlertDialog.Builder(GetActivity());
            builder.setTitle(inputDialogJSON.getString("title"));
            builder.setMessage(inputDialogJSON.getString("message"));

            final EditText input = new EditText(GetActivity());
            input.setInputType(InputType.TYPE_CLASS_TEXT);
            input.setText(inputDialogJSON.getString("default_value"));
            builder.setView(input);

            builder.setPositiveButton(inputDialogJSON.getString("button"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    JSONObject eventPayload = new JSONObject();
                    try
                    {
                        eventPayload.put("input", input.getText().toString());
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    // The positive action sends the current text as {"input": "..."}. The dismiss
                    // listener then also emits Hidden.
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_INPUT_DIALOG_PositiveAction, eventPayload.toString());
                }
            });

            if (inputDialogJSON.has("cancel"))
            {
                builder.setNegativeButton(inputDialogJSON.getString("cancel"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancelling dismisses the dialog, so a negative press emits
                        // NegativeAction and then Hidden through the dismiss listener.
                        dialog.cancel();
                        Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_INPUT_DIALOG_NegativeAction);
                    }
                });
            }

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_INPUT_DIALOG_Hidden);
                }
            });
            builder.show();

            // Shown is emitted after show() returns, so it comes after the dialog is on screen.
            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_INPUT_DIALOG_Shown);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Adds the debug fragment over the content view of the resumed FragmentActivity. The tag
     * lookup keeps a second copy from being added, and the back stack name lets HideIvoryDebug pop
     * it.
     */
    public void ShowIvoryDebug()
    {
        Activity activity = _resumedActivity;
        if (activity != null && activity instanceof FragmentActivity)
        {
            FragmentActivity supportActivity = (FragmentActivity)activity;

            if (supportActivity.getSupportFragmentManager().findFragmentByTag("IvoryDebugFragment") == null)
                supportActivity.getSupportFragmentManager().beginTransaction()
                        .add(android.R.id.content, new IvoryDebugFragment(), "IvoryDebugFragment")
                        .addToBackStack("IvoryDebug")
                        .commit();
        }
    }

    /**
     * Expects "title", "message" and a non-empty "buttons" array whose entries have "title" and
     * "action". Button 0 becomes positive, 1 negative and 2 neutral, and further entries are
     * ignored. A press emits that button's action string as a regular event.
     */
    public void ShowMessageDialog(@NonNull final String jsonObject)
    {
        try
        {
            final JSONObject messageDialogJSON = new JSONObject(jsonObject);

            AlertDialog.Builder builder = new AlertDialog.Builder(GetActivity());
            builder.setTitle(messageDialogJSON.getString("title"));
            builder.setMessage(messageDialogJSON.getString("message"));

            JSONArray buttons = messageDialogJSON.getJSONArray("buttons");
            builder.setPositiveButton(buttons.getJSONObject(0).getString("title"), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    try
                    {
                        // The action is read again from the JSON on each press. A missing "action"
                        // key fails here, at click time, not when the dialog is built.
                        Ivory_Java.Instance.Events.Emit(messageDialogJSON.getJSONArray("buttons").getJSONObject(0).getString("action"));
                    } catch (JSONException e)
                    {
                        throw new RuntimeException(e);
                    }
                }
            });

            // Add the buttons
            if (buttons.length() > 1)
            {
                builder.setNegativeButton(buttons.getJSONObject(1).getString("title"), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        try
                        {
                            Ivory_Java.Instance.Events.Emit(messageDialogJSON.getJSONArray("buttons").getJSONObject(1).getString("action"));
                        } catch (JSONException e)
                        {
                            throw new RuntimeException(e);
                        }
                    }
                });

                if (buttons.length() > 2)
                {
                    builder.setNeutralButton(buttons.getJSONObject(2).getString("title"), new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            try
                            {
                                Ivory_Java.Instance.Events.Emit(messageDialogJSON.getJSONArray("buttons").getJSONObject(2).getString("action"));
                            } catch (JSONException e)
                            {
                                throw new RuntimeException(e);
                            }
                        }
                    });
                }
            }

            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_MESSAGE_DIALOG_Hidden);
                }
            });
            // Shown is emitted after show(). Hidden comes from the dismiss listener whenever the
            // dialog closes.
            builder.show();

            Ivory_Java.Instance.Events.SystemEmit(SystemEvents.PLATFORM_MESSAGE_DIALOG_Shown);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Returns the fragment's own result, or false when no live FragmentActivity is tracked.
     */
    public boolean ShowPrivacyCenter()
    {
        Activity activity = PlatformHelper.Instance.GetActivity();
        if (activity != null && !activity.isFinishing())
        {
            if (activity instanceof FragmentActivity)
            {
                return PrivacyCenterFragment.show((FragmentActivity)activity);
            }
        }
        return false;
    }
}
