/*
 * Turns a Creative into an Android action. handle switches on the creative's type id, casts it to
 * the matching creative class and builds an Intent from its fields. The exception is an app
 * download with an http or https URL, which is queued with DownloadManager instead. Every built
 * intent gets FLAG_ACTIVITY_NEW_TASK and is started from the given context. Any exception,
 * including a wrong cast or an unparseable date, is caught and logged, so none reaches the caller.
 */
package com.ads;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.CalendarContract;

import org.json.JSONObject;

import java.time.OffsetDateTime;

/**
 * Executes an ad command by its creative type: 0 open a URL, market page or intent, 1 SMS, 2 dial, 3 download an app,
 * 4 map, 5 calendar event, 6 play a video.
 */
public final class ClickHandler {

    public static void handle(Context context, Creative creative) {
        try {
            Intent intent;
            switch (creative.getTypeId()) {
                case 0:
                    String url = ((RawCreative) creative).url;
                    // An intent: URL is parsed as a full Intent URI. Any other string, such as a
                    // market: or https link, becomes a plain VIEW intent for whatever app handles
                    // that scheme.
                    intent = url.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME) : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (url.startsWith("intent:")) {
                        // An intent parsed from the URL is limited to browsable activities, and
                        // its explicit component and selector are cleared, so Android resolves the
                        // target the way it would for a browser link.
                        intent.addCategory(Intent.CATEGORY_BROWSABLE).setComponent(null).setSelector(null);
                    }
                    break;
                case 1:
                    SmsCreative sms = (SmsCreative) creative;
                    // The smsto: scheme opens a compose screen for the number, and the sms_body
                    // extra prefills the text without sending it.
                    intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + sms.number)).putExtra("sms_body", sms.body);
                    break;
                case 2:
                    intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ((DialCreative) creative).url));
                    break;
                case 3:
                    Uri app = Uri.parse(((DownloadAppCreative) creative).url);
                    // Only schemes starting with "http" are queued, with a notification shown once
                    // the download completes, and the method returns here without starting an
                    // activity. Other schemes, such as market:, fall through to a VIEW intent.
                    if (app.getScheme() != null && app.getScheme().startsWith("http")) {
                        DownloadManager.Request request = new DownloadManager.Request(app);
                        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
                        return;
                    }
                    intent = new Intent(Intent.ACTION_VIEW, app);
                    break;
                case 4:
                    MapCreative place = (MapCreative) creative;
                    // For example, latitude "52.5" and longitude "13.4" give the URI
                    // geo:52.5,13.4.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + place.latitude + "," + place.longitude));
                    break;
                case 5:
                    // MRAID createCalendarEvent: description, location, summary, start, end (W3C dates)
                    JSONObject event = new JSONObject(((CalendarEventCreative) creative).data);
                    // The title comes from "description" and the description from "summary". The
                    // start time is required, since getString throws when it is missing and the
                    // catch below then logs it, and the offset date-time is converted to epoch
                    // milliseconds.
                    intent = new Intent(Intent.ACTION_INSERT, CalendarContract.Events.CONTENT_URI)
                            .putExtra(CalendarContract.Events.TITLE, event.optString("description"))
                            .putExtra(CalendarContract.Events.EVENT_LOCATION, event.optString("location"))
                            .putExtra(CalendarContract.Events.DESCRIPTION, event.optString("summary"))
                            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, OffsetDateTime.parse(event.getString("start")).toInstant().toEpochMilli());
                    // The end time is optional and is set only when the JSON has it.
                    if (event.has("end")) {
                        intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, OffsetDateTime.parse(event.getString("end")).toInstant().toEpochMilli());
                    }
                    break;
                case 6:
                    intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(((PlayVideoCreative) creative).data), "video/*");
                    break;
                default:
                    // An unknown type id does nothing.
                    return;
            }
            // NEW_TASK is needed when the context is not an Activity, since Android refuses to
            // start an activity from such a context without it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.getInstance();
            Logger.logException(e);
        }
    }
}
