/*
 * Shared constants for the launcher: millisecond timings for photo and weather refresh, integer
 * request codes, string keys and markers, two task names, a list of weather API keys, and a
 * weather request base URL. All members are static final, so they are read in place and never
 * change at runtime.
 */
package com.Dorvero.computerlauncher.recoveryapps_util;

public class recoveryapps_Constants {

    /**
     * The first photo change waits 6000 ms, and each later one waits 10000 ms.
     */
    public static final long PHOTO_FIRSTIME = 6000L; // 6 Sec
    public static final long PHOTO_DELAY_TIME = 10000L; // 10 Sec

    public static final long WEATHER_FIRSTIME = 6000L; // 6 Sec
    /**
     * 5400000 ms is 90 minutes, so after a 6000 ms first wait the weather refreshes far less often
     * than photos.
     */
    public static final long WEATHER_DELAY_TIME = 5400000L; // 1:30 Hr


    /**
     * The codes 10 to 24 are all distinct, so a returned code identifies one request; keep any new
     * value unique among them.
     */
    public static final int ACTION_DATE_SETTINGS = 11;
    public static final int FULL_SCREEN_VIEW_ACTIVITY = 10;
    public static final int APPS_LIST_ACTIVITY = 12;
    public static final int LAUNCHER_SETTINGS_ACTIVITY = 13;
    public static final int HIDE_APP_PIN_ACTIVITY = 14;
    /**
     * APPWIDGET_HOST_ID sits in the same run of numbers as the request codes, so a new request
     * code must not reuse 15 either.
     */
    public static final int APPWIDGET_HOST_ID = 15;
    public static final int SELECT_APPWIDGET = 16;
    public static final int REQUEST_CREATE_APPWIDGET = 17;
    public static final int REQUEST_ALARM = 18;
    public static final int COLORS_ACTIVITY = 19;
    public static final int THEME_ACTIVITY_CODE = 20;
    public static final int OPEN_DOCUMENT_TREE_ACTIVITY_CODE = 21;
    public static final int BACKGROUND_ACTIVITY_CODE = 22;
    public static final int ENABLE_ADMIN = 23;
    public static final int COMPUTER_LAUNCHER_APPS_ACTIVITY_CODE = 24;


    public static final String THEME_ACTIVITY = "recoveryapps_theme_activity";
    public static final String LOCK_SCREEN_ACTIVITY = "lock_screen_activity";
    public static final String COMPUTER_LAUNCHER_APPS_ACTIVITY = "computer.launcher_apps_activity";

    public static final String APP_NEW_GAMES = "AppNewGames";
    public static final String APP_CS_APPS = "AppCSApps";
    public static final String APP_NEW_APPS = "AppNewApps";
    public static final String APP_THEMES = "AppThemes";
    public static final String APP_ICONS = "allibabaappsAppIcons";


    public static final String PROMOTIONAL_APPS_URL = " ";
    public static final String APPS_THEME_URL = " ";
    public static final String APPS_THEME_NEW_URL = " ";
    public static final String APPS_LOCK_SCREEN_URL = " ";
    public static final String GAMES_URL = " ";
    public static final String COMPUTER_LAUNCHER_APPS_URL = " ";
    public static final String NEW_APPS_URL = " ";


    public static final String COMPUTER_LAUNCHER_APPS_IMAGE_URL = " ";
    public static final String GAMES_IMAGE_URL = " ";
    public static final String PROMOTIONAL_APP_ICON_URL = " ";
    public static final String APP_LOCK_SCREEN_IMAGE_URL = " ";
    public static final String APP_THEME_IMAGE_URL = " ";
    public static final String NEW_APPS_IMAGE_URL = " ";

    public static final String APPEND_IMAGE_NAME = "append_image_name_here";
    public static final String APPEND_APP_NAME = "append_app_name_here";

    public static final String DELETE_TASK = "delete";
    public static final String PASTE_TASK = "paste";

    /**
     * Five keys are held in an array, so any one of them can be chosen by index.
     */
    public static final String[] WEATHER_API_KEY = {"YOUR_WEATHER_API_KEY_1",
            "YOUR_WEATHER_API_KEY_2",
            "YOUR_WEATHER_API_KEY_3",
            "YOUR_WEATHER_API_KEY_4",
            "YOUR_WEATHER_API_KEY_5"};

    /**
     * The URL ends with the "lat=" query parameter, so a latitude value must be appended directly,
     * with no separator.
     */
    public static final String WEATHER_API = "http://api.openweathermap.org/data/2.5/weather?lat=";

}
