/*
 * Static helpers that read device, network, locale, location and identifier values from Android
 * system services and Build fields on demand. Many of them catch exceptions and return a fixed
 * fallback (an empty string, "NOT FOUND", null or false) instead of throwing, while isAdOptOut
 * throws on purpose when no choice is stored. The advertising-ID lookups use reflection, so the
 * Play services library is optional at runtime. The device hash, the limit-ad-tracking flag, the
 * country and the postal code are cached in static fields for the life of the process once set.
 */
package com.ads;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public final class DeviceInfo {

	public static String getVersionName() {
		return "10.16";
	}

	/**
	 * "0" marks the hash as not yet computed; getDeviceHash replaces it on first use.
	 */
	private static String deviceHash = "0";

	/**
	 * Returns the MD5 of the input's platform-default-charset bytes as 32 lowercase hex digits.
	 * BigInteger(1, ...) reads the digest as a positive number, and %032x restores leading zeros,
	 * so a digest whose first byte is 0x0a still gives 32 characters rather than 31. Any exception
	 * gives an empty string.
	 */
	public static String md5(String input) {
		String result;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(input.getBytes());
			result = String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			Logger.getInstance();
			result = "";
		}

		return result;
	}

	/**
	 * Last value read from the advertising-ID client. fetchLimitAdTracking returns it unchanged
	 * when a lookup fails, so before any successful lookup it is false.
	 */
	private static boolean limitAdTracking = false;

	/**
	 * Writes the choice under key "adopt" in the private "daoptout" preferences that isAdOptOut
	 * reads. apply() updates the in-memory value at once and writes to disk in the background.
	 */
	public static void setAdOptOut(Context context, boolean optOut) {
		SharedPreferences preferences = context.getSharedPreferences("daoptout", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("adopt", optOut);
		editor.apply();
	}

	/**
	 * Calls AdvertisingIdClient.getAdvertisingIdInfo and then isLimitAdTrackingEnabled through
	 * reflection. If any Throwable occurs, including a missing class, the previously cached flag
	 * is returned as it was.
	 */
	public static boolean fetchLimitAdTracking(Context context) {
		try {
			Class clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Method getInfoMethod = clientClass.getDeclaredMethod("getAdvertisingIdInfo", new Class[] {Context.class});
			Object info = getInfoMethod.invoke(null, new Object[] {context});
			Method limitMethod = info.getClass().getMethod("isLimitAdTrackingEnabled", new Class[0]);
			limitAdTracking = (Boolean) limitMethod.invoke(info, new Object[0]);
		} catch (Throwable e) {
		}

		return limitAdTracking;
	}

	/**
	 * On API 23 and above this calls checkSelfPermission; below that it uses
	 * checkCallingOrSelfPermission. Any exception counts as not granted.
	 */
	public static boolean hasPermission(Context context, String permission) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
			} else {
				int result = context.checkCallingOrSelfPermission(permission);
				return result == PackageManager.PERMISSION_GRANTED;
			}
		} catch (Exception e) {
			return false;
		}
	}

	public static Location getLastKnownLocation(Context context) {
		// Either location permission is enough; with neither, null is returned without touching
		// LocationManager.
		boolean fineGranted = hasPermission(context, "android.permission.ACCESS_FINE_LOCATION");
		boolean coarseGranted = hasPermission(context, "android.permission.ACCESS_COARSE_LOCATION");
		if (!fineGranted && !coarseGranted) {
			return null;
		} else {
			LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			if (locationManager == null) {
				return null;
			} else {
				try {
					Location location = null;

					// isOnline also opens a probe socket with a 2000 ms timeout, so this call can
					// block. When online it reads the network provider's last fix, otherwise the
					// GPS provider's, and either may be null.
					if (NetworkUtils.isOnline(context)) {
						location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
					} else {
						location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
					}

					return location;
				} catch (Exception e) {
					Logger.getInstance();
					return null;
				}
			}
		}
	}

	/**
	 * Computed once from the app id plus buildTimestampKey, which embeds the current time, so the
	 * value depends on when the first call happens and is reused after that.
	 */
	public static String getDeviceHash() {
		if (deviceHash.equals("0")) {
			deviceHash = md5(ApSdk.getAppId() + buildTimestampKey());
		}

		return deviceHash;
	}

	/**
	 * SHA-1 counterpart of md5: 40 zero-padded hex digits, or an empty string on any exception.
	 */
	public static String sha1(String input) {
		String result;

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(input.getBytes());
			result = String.format("%040x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
			Logger.getInstance();
			result = "";
		}

		return result;
	}

	/**
	 * Joins the local time formatted as yyyy-MM-dd HH:mm:ss, the default zone's long display name,
	 * its ID and its short name, with underscores between them. Returns "00" if anything throws.
	 */
	public static String buildTimestampKey() {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			return format.format(new Date()) + "_" + format.getTimeZone().getDisplayName() + "_" + format.getTimeZone().getID() + "_" + format.getTimeZone().getDisplayName(false, TimeZone.SHORT);
		} catch (Exception e) {
			return "00";
		}
	}

	/**
	 * Reads the advertising ID through the same reflection path as fetchLimitAdTracking. If any
	 * step throws, it returns StringUtil.valueOrDefault(Build.SERIAL, "NOT-FOUND") instead. A null
	 * ID returned without an exception is passed through as null.
	 */
	public static String getAdvertisingId(Context context) {
		String advertisingId = "NOT-FOUND";

		try {
			Class clientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
			Method getInfoMethod = clientClass.getDeclaredMethod("getAdvertisingIdInfo", new Class[] {Context.class});
			Object info = getInfoMethod.invoke(null, new Object[] {context});
			Method getIdMethod = info.getClass().getMethod("getId", new Class[0]);
			advertisingId = (String) getIdMethod.invoke(info, new Object[0]);
		} catch (Exception e) {
			advertisingId = StringUtil.valueOrDefault(Build.SERIAL, advertisingId);
		}

		return advertisingId;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	/**
	 * Counts as a tablet only when both width and height are at least 600 dp, where dp is pixels
	 * divided by density. For example, 1200x1920 px at density 2.0 is 600x960 dp and counts, while
	 * 1080x1920 px at 3.0 is 360x640 dp and does not. Any exception yields false.
	 */
	public static boolean isTablet(Context context) {
		boolean tablet = false;

		try {
			DisplayMetrics metrics = context.getApplicationContext().getResources().getDisplayMetrics();
			Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			int width = display.getWidth();
			int height = display.getHeight();
			float widthDp = width / metrics.density;
			float heightDp = height / metrics.density;
			if (widthDp >= 600.0F && heightDp >= 600.0F) {
				tablet = true;
			}
		} catch (Exception e) {
		}

		return tablet;
	}

	/**
	 * SDK level as a decimal string, for example "28".
	 */
	public static String getOsLevel() {
		return "" + Build.VERSION.SDK_INT;
	}

	/**
	 * Hashes Settings.Secure.ANDROID_ID with MD5 into 32 hex digits. A null ID or any other
	 * exception leaves "NOT FOUND".
	 */
	public static String getAndroidIdMd5(Context context) {
		String result = "NOT FOUND";

		try {
			String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(androidId.getBytes(), 0, androidId.length());
			result = String.format("%032x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
		}

		return result;
	}

	public static String getManufacturer() {
		return Build.MANUFACTURER;
	}

	/**
	 * SHA-1 counterpart of getAndroidIdMd5, giving 40 hex digits with the same "NOT FOUND"
	 * fallback.
	 */
	public static String getAndroidIdSha1(Context context) {
		String result = "NOT FOUND";

		try {
			String androidId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			digest.update(androidId.getBytes(), 0, androidId.length());
			result = String.format("%040x", new BigInteger(1, digest.digest()));
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * Returns the language name as written in the default locale, such as "English" or "Deutsch",
	 * not an ISO code.
	 */
	public static String getLanguage() {
		return Locale.getDefault().getDisplayLanguage();
	}

	/**
	 * Only a SIM in the ready state yields a name; no telephony service or any other SIM state
	 * gives an empty string.
	 */
	public static String getSimOperatorName(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = "";
		if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
			operatorName = telephony.getSimOperatorName();
		}

		return operatorName;
	}

	/**
	 * Reads the network operator name only on GSM phones; every other phone type gives an empty
	 * string.
	 */
	public static String getNetworkOperatorName(Context context) {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorName = "";
		if (telephony != null && telephony.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
			operatorName = telephony.getNetworkOperatorName();
		}

		return operatorName;
	}

	/**
	 * Returns 1 when the active network is connected and its type name is "WIFI", and 0 otherwise,
	 * as an int rather than a boolean.
	 */
	public static int isWifi(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected() && networkInfo.getTypeName().equals("WIFI") ? 1 : 0;
	}

	/**
	 * Returns the subtype name of a connected non-Wi-Fi active network, such as "LTE", or an empty
	 * string.
	 */
	public static String getMobileSubtype(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
		String subtype = "";
		if (networkInfo != null && networkInfo.isConnected() && !networkInfo.getTypeName().equals("WIFI")) {
			subtype = networkInfo.getSubtypeName();
		}

		return subtype;
	}

	/**
	 * Connected Wi-Fi counts as fast. Connected mobile counts as fast only for the listed subtypes
	 * (EVDO 0/A/B, EHRPD, HSDPA, HSPA, HSPAP, HSUPA, UMTS, LTE), so EDGE or GPRS gives false.
	 * Other network types, no active or connected network, or an exception all give false.
	 */
	public static boolean isFastNetwork(Context context) {
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity == null) {
				return false;
			} else {
				NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
				return networkInfo == null ? false :
				       !networkInfo.isConnected() ? false :
				       networkInfo.getType() == ConnectivityManager.TYPE_WIFI ? true :
				       networkInfo.getType() == ConnectivityManager.TYPE_MOBILE ? networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EHRPD || networkInfo.getSubtype() ==
				           TelephonyManager.NETWORK_TYPE_HSDPA || networkInfo.getSubtype() ==
				           TelephonyManager.NETWORK_TYPE_HSPA || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSPAP || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE || networkInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSUPA : false;
			}
		} catch (Exception e) {
			Logger.getInstance();
			return false;
		}
	}

	/**
	 * Formats the default display size in pixels as width_height, for example "1080_1920". The
	 * left side is already a String, so '_' is appended as text rather than added as a number. Any
	 * exception returns the empty string.
	 */
	public static String getScreenSize(Context context) {
		String screenSize = "";

		try {
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			Point size = new Point();
			display.getSize(size);
			screenSize = "" + size.x + '_' + size.y;
		} catch (Exception e) {
		}

		return screenSize;
	}

	/**
	 * Country name kept after the first non-empty result; while it is null or empty, getCountry
	 * looks it up again.
	 */
	private static String countryCache = null;

	/**
	 * Returns the cached name when there is one. With both coordinates non-null and not "0", it
	 * reverse-geocodes one address and caches that address's country name. Otherwise it uses
	 * resolveCountry and, if that gives null, the default locale's display country. On any
	 * exception it returns whatever is cached.
	 */
	public static String getCountry(Context context) {
		try {
			if (countryCache != null && !countryCache.isEmpty()) {
				return countryCache;
			} else {
				Geocoder geocoder = new Geocoder(context);
				if (latitude != null && !latitude.equals("0") && longitude != null && !longitude.equals("0")) {
					List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
					if (!addresses.isEmpty()) {
						countryCache = addresses.get(0).getCountryName();
					}

					return countryCache;
				} else {
					countryCache = resolveCountry(context);
					if (countryCache == null) {
						countryCache = Locale.getDefault().getDisplayCountry();
					}

					return countryCache;
				}
			}
		} catch (Exception e) {
			Logger.getInstance();
			return countryCache;
		}
	}

	/**
	 * Postal-code cache, plus the coordinates that getCountry and getPostalCode reverse-geocode;
	 * "0" in either coordinate means no position.
	 */
	private static String postalCodeCache = null;
	private static String latitude = "0";
	private static String longitude = "0";

	/**
	 * Like getCountry but with no fallback: without both coordinates, or when the geocoder finds
	 * no address, it returns the cached value, which may be null.
	 */
	public static String getPostalCode(Context context) {
		try {
			if (postalCodeCache != null && !postalCodeCache.isEmpty()) {
				return postalCodeCache;
			} else {
				Geocoder geocoder = new Geocoder(context);
				if (latitude != null && !latitude.equals("0")) {
					if (longitude != null && !longitude.equals("0")) {
						List<Address> addresses = geocoder.getFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), 1);
						if (!addresses.isEmpty()) {
							postalCodeCache = addresses.get(0).getPostalCode();
						}

						return postalCodeCache;
					} else {
						return postalCodeCache;
					}
				} else {
					return postalCodeCache;
				}
			}
		} catch (Exception e) {
			Logger.getInstance();
			return postalCodeCache;
		}
	}

	/**
	 * Logical display density as a string, for example "2.0".
	 */
	public static String getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return String.valueOf(metrics.density);
	}

	/**
	 * Screen density in dots per inch as a string, for example "320".
	 */
	public static String getDensityDpi(Context context) {
		return "" + context.getResources().getDisplayMetrics().densityDpi;
	}

	/**
	 * Returns the app's label from its ApplicationInfo, "(unknown)" when the package lookup fails,
	 * and an empty string on any other exception.
	 */
	public static String getAppName(Context context) {
		try {
			PackageManager packageManager = context.getPackageManager();

			ApplicationInfo applicationInfo = null;

			try {
				applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
			}

			return (String) (applicationInfo != null ? packageManager.getApplicationLabel(applicationInfo) : "(unknown)");
		} catch (Exception e) {
			Logger.getInstance();
			return "";
		}
	}

	/**
	 * Reads install_non_market_apps from Settings.Global below Lollipop and from Settings.Secure
	 * from Lollipop on. Returns the raw string, which may be null, or "0" on an exception.
	 */
	public static String getInstallNonMarketApps(Context context) {
		try {
			return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? Settings.Global.getString(context.getContentResolver(), "install_non_market_apps") : Settings.Secure
				.getString(context.getContentResolver(), "install_non_market_apps");
		} catch (Exception e) {
			return "0";
		}
	}

	/**
	 * sms and tel are set together and are true only when a SIM is ready. calendar is true when
	 * some activity handles an insert into CalendarContract events. storePictures needs both the
	 * WRITE_EXTERNAL_STORAGE grant and mounted external storage, and inlineVideo is always true.
	 * Any exception returns null.
	 */
	public static JSONObject getCapabilities(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			boolean hasTel = false;
			boolean hasSms = false;
			if (telephony != null && telephony.getSimState() == TelephonyManager.SIM_STATE_READY) {
				hasTel = true;
				hasSms = true;
			}

			PackageManager packageManager = context.getPackageManager();
			Intent editIntent = new Intent(Intent.ACTION_INSERT, android.provider.CalendarContract.Events.CONTENT_URI);
			boolean hasCalendar = packageManager.queryIntentActivities(editIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
			int storagePermission = context.checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
			boolean permitted = false;
			if (storagePermission == PackageManager.PERMISSION_GRANTED) {
				permitted = true;
			}

			String storageState = Environment.getExternalStorageState();
			boolean storePictures = permitted && storageState.equals(Environment.MEDIA_MOUNTED);
			JSONObject result = new JSONObject();
			result.put("sms", hasSms);
			result.put("tel", hasTel);
			result.put("calendar", hasCalendar);
			result.put("storePictures", storePictures);
			result.put("inlineVideo", true);
			return result;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Reads the flag written by setAdOptOut and throws NoSuchFieldException when the key was never
	 * written, so callers can tell "unset" apart from false. The default passed to getBoolean
	 * never applies, because the key is checked first.
	 */
	public static boolean isAdOptOut(Context context) throws NoSuchFieldException {
		SharedPreferences preferences = context.getSharedPreferences("daoptout", Context.MODE_PRIVATE);
		if (!preferences.contains("adopt")) {
			throw new NoSuchFieldException();
		} else {
			return preferences.getBoolean("adopt", true);
		}
	}

	/**
	 * Prefers the SIM country ISO. If that is not exactly two characters, it takes the network
	 * ISO, except on CDMA phones, where it gives up. A two-character code is lowercased and turned
	 * into a display name in the default locale, so "us" becomes "United States" in English;
	 * anything else, or an exception, returns null.
	 */
	private static String resolveCountry(Context context) {
		String countryIso = null;

		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			countryIso = telephony.getSimCountryIso();
			if (countryIso == null || countryIso.length() != 2) {
				int phoneType = telephony.getPhoneType();
				if (phoneType != TelephonyManager.PHONE_TYPE_CDMA) {
					countryIso = telephony.getNetworkCountryIso();
				} else {
					countryIso = null;
				}
			}

			if (countryIso != null && countryIso.length() == 2) {
				countryIso = countryIso.toLowerCase(Locale.US);
			} else {
				countryIso = null;
			}
		} catch (Exception e) {
			countryIso = null;
		}

		return countryIso != null ? (new Locale("", countryIso)).getDisplayCountry() : null;
	}
}
