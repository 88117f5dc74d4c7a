/*
 * Plays a VAST video ad inside a VastPlayerView. The constructor lays out the view, precomputes
 * quartile thresholds, builds a TrackedVideoView fed from a downloaded file or a web URL, adds a
 * play/pause button, wires the error, touch, completion and skip listeners, and starts playback.
 * Each call to updateProgress refreshes the remaining-time text and the skip countdown. It also
 * sends firstQuartile, midpoint and thirdQuartile through eventsListener, each at most once. play
 * and pause toggle the player and swap the button's background. eventsListener stays null until
 * setVastEventsListener is called.
 */
package com.ads;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import java.io.File;

public final class VastVideoView extends VastPlayerView {
    /**
     * Receives quartile events from updateProgress and is also passed to the base class. If it is
     * null, the exception swallowed in updateProgress stops that update at the first event due.
     */
    PlaybackEventListener eventsListener;
    /**
     * Package-visible, so stopPlaybackQuietly can reach the player directly.
     */
    TrackedVideoView videoView;
    /**
     * Thresholds are in the same units as duration. Each one is raised to Long.MAX_VALUE once its
     * event fires, so it never fires again.
     */
    private long quartile1Time;
    private long midpointTime;
    private long quartile3Time;
    private View playPauseButton;
    /**
     * Position from which skipping is allowed. It is only consulted when skipable is true.
     */
    private long skipableOffset;
    private boolean skipable;

    public VastVideoView(Context context, VideoAd ad) {
        super(context, ad);
        setGravity(Gravity.CENTER);
        // The whole view wraps its content and sits centred in its parent.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        setLayoutParams(rl);

        duration = ad.getDuration();
        // The long literal makes the product long before dividing, and integer division truncates.
        // For example, a duration of 30010 gives thresholds of 7502, 15005 and 22507.
        quartile1Time = ((25L) * duration) / 100;
        midpointTime = ((50L) * duration) / 100;
        quartile3Time = ((75L) * duration) / 100;

        skipable = ad.isSkipable();
        skipableOffset = ad.getSkipableOffset();

        // The player fills this view, is drawn above other surfaces and keeps the screen on.
        videoView = new TrackedVideoView(getContext());
        videoView.setZOrderOnTop(true);
        videoView.setZOrderMediaOverlay(true);
        videoView.setKeepScreenOn(true);
        videoView.setId(AdUtils.generateViewId());
        rl  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rl.setMargins(0,0,0,0);
        videoView.setPadding(0,0,0,0);
        videoView.setLayoutParams(rl);
        addView(videoView);
        // Mode 0 plays the previously downloaded local file. Any other mode streams from the ad's
        // web URL.
        if (ad.getVideoParams().mode == 0) {
            videoView.setVideoURI(Uri.fromFile(new File(ad.getDownloadedVideoLocalUri())));
        } else {
            videoView.setVideoURI(Uri.parse(ad.getVideoWebUrl()));
        }
        // Error, touch and completion handling go to listener classes that hold this view.
        videoView.setOnErrorListener(new VideoErrorListener(this));
        videoView.setOnTouchListener(new VideoTouchListener(this, ad));
        videoView.setOnCompletionListener(new VideoCompletionListener(this));

        //add play controls
        playPauseButton = new ImageButton(getContext());
        // The play/pause button is a buttonSize square pinned to the bottom-left corner. Its id
        // anchors the progress text in getProgressTextViewParams.
        playPauseButton.setId(AdUtils.generateViewId());
        RelativeLayout.LayoutParams ppParams = new RelativeLayout.LayoutParams(
                buttonSize, buttonSize);
        ppParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        ppParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // Margins are scaled by density and truncated to whole pixels. For example, 5 * 2.75 gives
        // 13.
        ppParams.leftMargin = (int) (5 * density);
        ppParams.bottomMargin = (int) (1 * density);
        playPauseButton.setPadding(0, 0, 0, 0);
        playPauseButton.setLayoutParams(ppParams);
        // This starting background is the same encoded bitmap that pause() applies. play() at the
        // end of the constructor replaces it.
        AdUtils.setBackground(playPauseButton, new BitmapDrawable(AdUtils.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABi5JREFUeNrsXU1sE0cUXjfkEPsAGLkHoqYOaS621FxqS00jYRU4lFxIquZYeqpUzBXaXlqrQGkDBaTGSBiJQEsLgopwSZsqpfKJSnEP+OC9mNQuUnKxZPDBzoFL50VjabvZf6/nb+eTRisFLG++b9773kx23yiKhESQEWL1xkZGDsTQJY7GKL6G8TVi89E2GnU0Ovhag+uzZ/80pAD2hKfRSKKRcEC0W4AwKhoVNNZYESTECOkZPLtJAqKjSFuMECXiYZZPo5FiJABLaCwjISpCC4CIh5k+h0aMUeuBSLiHhCgKJQCe8VmGiTcSIk8iIkJ9Jj6GiU9yWiVWsBAN7gRA5EOq+UCQcv0+EuEeFwLgWX+aQlVDomqa9zsaQj6Tn8IpJ6KIiTZOSSXmBBAs5RBLSSGfyM/ixVSQUEQi5KkKgIiP4JSTUoKJEk5JbeICYPJzApqtF3POeRXhlR6+OCvJ30Ycc0EuAgKa8/viCQMeq51pyffOSNi9e2+o1Xpe6ZsAuM7/WHJtiiQSoY5E2PQ9BeEV7gWBF1l+LtZOOV0xuzHh05J8R4hgrvxLQTjvvyO5dYw9Tv0g5IB8SD1XJaeecMIuFTlJQVnJY09rJe8egP+SlZQ8eq+KMIeeI0DO/j5HwYDF7M/I1a4/VREy5AYy5LrbCJiT3PmGOVcRoHluhwgK169NRqPRgXK5/ELgKFBRFDScRgDRvZ5wODx4IvvJW7+t/Hp0ZvbYfkFFmHYUAbjuJ7rfM/v+bHzfvmhkaGhocGpq6rVMJhNrtVqdWq3WEUiAYRQFRRQFHbsISNO+0/HxN2Jfnz938PKVS6mxsTGRtj/STlIQM5XP5OTbr/985/Z7Z8+dmUAeMSiAABlLATTP5DOFI0cOjz9Y+uXoZ59/muBcgDjm2DQC0qzeOfjDzMyxBBj18eMfxjkWIW0lAPPbDtHo3jBUTCgiDh069G6MQwGSVgJwE+LDw8N7wKhv//TjQc6MOmEoAM5N3FUcUDGBUUPFxIlRR7Q+oI0AnvPqdsXUNWoOhIgbCTDKe43XNWoQgnGjHhUuAvRCdLc2GDVqwwgIK4IBKqauUTMmRFjoCOBga8MwAoR/5KS7tcGAUUfM1gGBQNeoWdjaCKQALG1tBFYA/dYGLaMOvAB6o4Y/j5I0aimADhMTb+4Hoz55MjtO4vt2Scr/j62trZcrK79XFxbyVSkAYSwtPVQL165Xm83mS1LfqRWgrQT08fPHj//6d+H7vLq+vt4m9JVtIwHqSsCeA61WnzYWbyyqjx79SbphU91IgE5QiG82n3cuXrhYokD8Dq71ESD0C9dgsIs3bpZv3fqhTvlWDCOgJnplQ9pgLVAziwAhDfbMV2efMEK8eQTAqzQjIweEqYTAYL/8Ivc3wcrGcQWkfW1Jvw5QefeBjY2NF/mFq2WKBmsH1WohVuFVAKhs7t65qzJgsHaoWAmwhsZHPBrsN+e/VTm55TVTAbAPwAyK8/CbrK7+Ub303WWVMYO1NF/9a6tGe0FF1qOAwtaBXyjqf7DLJESYFIDi1kFf0o+hADgNlVgyYzDYQqHwZOnBw02FX5SM3po3245eZkEAhrYO/MCy0Q8NBYCeySgKQK0YLeIZ2zroFQ2zPtRWf5CBvpjE35Tn2GAVGy4VVwJAC3fcpoZIFDC8deDH7C+a/aNluxr8wnau33cITyEISHwXOas2+E76BYEAsmOKx20HRL7lBHbyWEpe8ugZttzZtiyDN7uh/ZaMAte476TLupuuidAxMS55dQTY8znl5D+6eTJuXtE8TiFhijbmyhEcN27FqWhDkd0T7XAFzf6q7wJgETalH9jm/VU3H3DdOxp6YSIRXpV+sAPQvPum2w/1cn4AdIdNSd63ATud814+2Mvj6VDj1iX32xx4XivJI0x6nPkKrSNMdELIQ3xoCoBFkMdY0RQAiyAPcqMpABZBHmVIUwBBUxI/h3kaRIM8zpaWABoh5IHONAXQCAGlqjzSnJYAuoiYZmgBB1XNMokZz4QAOo9I40Uc6aoJqhqY6Wv9zPFMC2AiBkRHog9rCajhVWysVElnUgATQSAqRvE1jK8RB0TD7O7gK7wQV2eFcAkJCS3+E2AAGeKcWte/qogAAAAASUVORK5CYII=")));
        addView(playPauseButton);
        playPauseButton.setOnClickListener(new PlayPauseClickListener(this));
        // skipButton may be absent, so the skip listener is attached only when it exists.
        if (skipButton != null) {
            skipButton.setOnClickListener(new SkipClickListener(this));
        }
        // Controls are set up after the button exists and before play(), which restyles the
        // button.
        initControls();
        play();
    }

    // Stops playback, ignoring any failure of the player.
    static void stopPlaybackQuietly(VastVideoView view) {
        // Any exception from stopPlayback is discarded, so callers need no try block.
        try {
            view.videoView.stopPlayback();
        } catch (Exception e) {
        }
    }

    @Override
    protected final RelativeLayout.LayoutParams getProgressTextViewParams() {
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Places the remaining-time text just right of the play/pause button along the bottom
        // edge. playPauseButton must already exist, or this throws.
        textParams.addRule(RelativeLayout.RIGHT_OF, playPauseButton.getId());
        textParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        textParams.leftMargin = (int) (5 * density);
        textParams.bottomMargin = (int) (2 * density);
        return textParams;
    }

    @Override
    public final void play() {
        // Keep-screen-on is set here and cleared in pause, so the screen stays awake while the
        // video runs.
        videoView.setKeepScreenOn(true);
        videoView.start();
        // Swaps the button to the second encoded bitmap, which differs from the one used by the
        // constructor and pause().
        BitmapDrawable drawable = new BitmapDrawable(AdUtils.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABLRJREFUeNrsXT1M20AUdkLVIRmgQ1iQogSVhSwsycJAVEZmsrRdOzR7pZaFpa1EFxY6V2q7wMyEqMJAh2ROFqoSIcGSAWVIli691z6pVuqfs30+X+zvk04eIPx8333vvTvb7ywLALKMnKl/WLm8WhKXihhVvhb4WvT56ESMoRhTvl7T9ebm5wgC+BPeEKMmxroE0UFBwgzE6IvRNUWQnCGkN3l26wS5o5O0GLmEiKdZviNG3RAD9sQ4FUL0Uy2AIJ5mekuMkqGph5xwLITopEoAnvFtg4l3EuJIhyNyMRNfYuJrc1ol9lmI0dwJIMinULObknL9RIhwPBcC8Kx/lUBVo6NqOlDthgXF5FNVsyfGcgoXrUtULi8uProdj+/vjBOAQ84LMR6meOeA/rdNIUJOiNA3RgBBfpvr+qygJkRYFiL0Es0BgvgiVzl1K5vocZU00e4AJn9/jktMFVgRY0O44btww68wPyAf4Ze3U1jphEGFudDnAI75m+D+nxPC5oSFEOS3MpZwpZ0QpjpaCEh+nUtNwL06GgZZJ+QDkF+KEusyhDZzpTwJ0/ZCEfz6oshcqQtBHPeRdANsW8jmg7wE+WSnXXAaGLsyoUgmBCHuR1srhReA72TVwGP4qog5DO0AzP6YXfDAY/Y3LY33cLe3n5TevX+75fU9V1c/Rs+ePr/w+p4vXz9vra099vy737zeuzg//6brUZQScel2o9/LAS1MXmVoBQpBHLdK4E2pC2pBHIC9HvXYkRKAa9c6+FKOutO6wMkBDXAVGxoyAjTBU2xoegpgeyYfiAeV2TCUR/hJNgzNCoBtBw3bE14CrIOf2LHuKADHJtxwiR9Fex6wOwDJV2MydhKgCl60oQoHGOiAAnjRhgIcYKADUAFprITc1gGAZkAACAABAAgAAQAIAAEmoEMbJk4CDMGLNgydBJiCF22YwgEGOuAavGjDNRxgmgO4Dw4qIQ0VkL3n0Ow6YAB+YsfAayHWBz+xo+8lQBf8xI6uqwAcm5CMY0y+sz3nnPaCOuApNvzHbd7PIkB84cdRALZID1wpR8+p5aXbdvQp+FIOR04dBeCeySNwpgwjtz7UXjdkjsGbMrhy6dm2slxe/WjhfWEVs/+l2xf9bkkegb/I8OTQUwCOW9ieiLDt4HcGQT6qgkA07nxblo3H91Nqv2XhBb6goDMHfNdTUo+l8OEFQ3AqjaHsgQ9Bngs6sHDDRgYT5koK0o1bORTdWuie6IdDMfuvlAvAItwhH/jG/bMgHwjcO5p6YVKjaguvNM2iI8j/FPRDobqnU5dwIQK9arkC3v+AdjoPw3wwysO5R6iM/lY8UdZKoU/QoBMj6OQIdkFWnUB1/ocoR5goOUeMD3RoZjDmR94lUHKKEueELFVHJ2ESbmwC2KojiocbVnrPEptwnX+m6gcqPUmP1wmX7ISlFCbb/SCLLG05wCUv4DDPJAVgEXCcbZIC2ITAgc5JCmATgkpVHGmelAAzjqBeyqa0SKYF1amOGW+EADM5osGLuEoCVQ3N9G6cMd5oAVzEIHdQa0fV/Yuohh9wYk2UdCMFcBGEXFHla4GvRQmiaXZP+UovxA1NIRwAADt+CzAAlSd1faAJQAYAAAAASUVORK5CYII="));
        AdUtils.setBackground(playPauseButton, drawable);
    }

    @Override
    public final void pause() {
        videoView.setKeepScreenOn(false);
        videoView.pause();
        BitmapDrawable drawable = new BitmapDrawable(AdUtils.decodeBitmap("iVBORw0KGgoAAAANSUhEUgAAAGAAAABgCAYAAADimHc4AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAABi5JREFUeNrsXU1sE0cUXjfkEPsAGLkHoqYOaS621FxqS00jYRU4lFxIquZYeqpUzBXaXlqrQGkDBaTGSBiJQEsLgopwSZsqpfKJSnEP+OC9mNQuUnKxZPDBzoFL50VjabvZf6/nb+eTRisFLG++b9773kx23yiKhESQEWL1xkZGDsTQJY7GKL6G8TVi89E2GnU0Ovhag+uzZ/80pAD2hKfRSKKRcEC0W4AwKhoVNNZYESTECOkZPLtJAqKjSFuMECXiYZZPo5FiJABLaCwjISpCC4CIh5k+h0aMUeuBSLiHhCgKJQCe8VmGiTcSIk8iIkJ9Jj6GiU9yWiVWsBAN7gRA5EOq+UCQcv0+EuEeFwLgWX+aQlVDomqa9zsaQj6Tn8IpJ6KIiTZOSSXmBBAs5RBLSSGfyM/ixVSQUEQi5KkKgIiP4JSTUoKJEk5JbeICYPJzApqtF3POeRXhlR6+OCvJ30Ycc0EuAgKa8/viCQMeq51pyffOSNi9e2+o1Xpe6ZsAuM7/WHJtiiQSoY5E2PQ9BeEV7gWBF1l+LtZOOV0xuzHh05J8R4hgrvxLQTjvvyO5dYw9Tv0g5IB8SD1XJaeecMIuFTlJQVnJY09rJe8egP+SlZQ8eq+KMIeeI0DO/j5HwYDF7M/I1a4/VREy5AYy5LrbCJiT3PmGOVcRoHluhwgK169NRqPRgXK5/ELgKFBRFDScRgDRvZ5wODx4IvvJW7+t/Hp0ZvbYfkFFmHYUAbjuJ7rfM/v+bHzfvmhkaGhocGpq6rVMJhNrtVqdWq3WEUiAYRQFRRQFHbsISNO+0/HxN2Jfnz938PKVS6mxsTGRtj/STlIQM5XP5OTbr/985/Z7Z8+dmUAeMSiAABlLATTP5DOFI0cOjz9Y+uXoZ59/muBcgDjm2DQC0qzeOfjDzMyxBBj18eMfxjkWIW0lAPPbDtHo3jBUTCgiDh069G6MQwGSVgJwE+LDw8N7wKhv//TjQc6MOmEoAM5N3FUcUDGBUUPFxIlRR7Q+oI0AnvPqdsXUNWoOhIgbCTDKe43XNWoQgnGjHhUuAvRCdLc2GDVqwwgIK4IBKqauUTMmRFjoCOBga8MwAoR/5KS7tcGAUUfM1gGBQNeoWdjaCKQALG1tBFYA/dYGLaMOvAB6o4Y/j5I0aimADhMTb+4Hoz55MjtO4vt2Scr/j62trZcrK79XFxbyVSkAYSwtPVQL165Xm83mS1LfqRWgrQT08fPHj//6d+H7vLq+vt4m9JVtIwHqSsCeA61WnzYWbyyqjx79SbphU91IgE5QiG82n3cuXrhYokD8Dq71ESD0C9dgsIs3bpZv3fqhTvlWDCOgJnplQ9pgLVAziwAhDfbMV2efMEK8eQTAqzQjIweEqYTAYL/8Ivc3wcrGcQWkfW1Jvw5QefeBjY2NF/mFq2WKBmsH1WohVuFVAKhs7t65qzJgsHaoWAmwhsZHPBrsN+e/VTm55TVTAbAPwAyK8/CbrK7+Ub303WWVMYO1NF/9a6tGe0FF1qOAwtaBXyjqf7DLJESYFIDi1kFf0o+hADgNlVgyYzDYQqHwZOnBw02FX5SM3po3245eZkEAhrYO/MCy0Q8NBYCeySgKQK0YLeIZ2zroFQ2zPtRWf5CBvpjE35Tn2GAVGy4VVwJAC3fcpoZIFDC8deDH7C+a/aNluxr8wnau33cITyEISHwXOas2+E76BYEAsmOKx20HRL7lBHbyWEpe8ugZttzZtiyDN7uh/ZaMAte476TLupuuidAxMS55dQTY8znl5D+6eTJuXtE8TiFhijbmyhEcN27FqWhDkd0T7XAFzf6q7wJgETalH9jm/VU3H3DdOxp6YSIRXpV+sAPQvPum2w/1cn4AdIdNSd63ATud814+2Mvj6VDj1iX32xx4XivJI0x6nPkKrSNMdELIQ3xoCoBFkMdY0RQAiyAPcqMpABZBHmVIUwBBUxI/h3kaRIM8zpaWABoh5IHONAXQCAGlqjzSnJYAuoiYZmgBB1XNMokZz4QAOo9I40Uc6aoJqhqY6Wv9zPFMC2AiBkRHog9rCajhVWysVElnUgATQSAqRvE1jK8RB0TD7O7gK7wQV2eFcAkJCS3+E2AAGeKcWte/qogAAAAASUVORK5CYII="));
        AdUtils.setBackground(playPauseButton, drawable);
    }

    @Override
    public final void release() {
        // Web content and the player are each stopped only if present. This happens before the
        // base class releases its own state.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.destroyDrawingCache();
        }
        super.release();
    }

    @Override
    public final void hideControls() {
        // controls is hidden without a null check, so it must exist. The skip button is hidden
        // only when present.
        controls.setVisibility(View.GONE);
        if (skipButton != null) {
            skipButton.setVisibility(View.GONE);
        }
        super.hideControls();
    }

    @Override
    public final void updateProgress() {
        // Any exception ends this update silently and skips the remaining steps until the next
        // call.
        try {
            long currentTime = videoView.getCurrentPosition();
            // Once the position reaches the ad duration, no text or events are updated.
            if (currentTime >= duration) {
                return;
            }
            // Countdown while skipping is not yet allowed. For example, an offset of 5000 and a
            // position of 1200 give 3800 / 1000 = 3, shown as Skip in 3s.
            if (skipable && currentTime < skipableOffset) {
                long time = ((skipableOffset - currentTime) / 1000);
                skipButton.setText("Skip in " + time + "s");
            }

            // Remaining whole seconds, truncated. For example, a duration of 30000 and a position
            // of 1200 give 28.
            long videoRemainingSeconds = ((duration - currentTime) / 1000);
            progressText.setText(TimeFormat.formatTime(videoRemainingSeconds));

            // From the offset on, the button is enabled, made clickable and relabelled, and this
            // repeats on every later call.
            if (skipable && (skipableOffset <= currentTime)) {
                skipButton.setEnabled(true);
                skipButton.setText("Skip Ad ");
                skipButton.setClickable(true);
            }
            // Several thresholds can fire in one call if the position jumps past them. Each then
            // sends its event once.
            if (quartile1Time <= currentTime) {
                quartile1Time = Long.MAX_VALUE;
                eventsListener.sendEvent("firstQuartile", 1);
            }
            if (midpointTime <= currentTime) {
                midpointTime = Long.MAX_VALUE;
                eventsListener.sendEvent("midpoint", 1);
            }
            if (quartile3Time <= currentTime) {
                quartile3Time = Long.MAX_VALUE;
                eventsListener.sendEvent("thirdQuartile", 1);
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final int getRemainVideoTime() {
        // Uses the player's reported duration rather than the ad's duration. For example, 30000
        // and 12500 give 17 seconds.
        return ((videoView.getDuration() - videoView.getCurrentPosition()) / 1000);
    }

    @Override
    public final int getVideoDuration() {
        return videoView.getDuration();
    }

    /**
     * The same listener serves quartile events here and base-class events in VastPlayerView.
     */
    public final void setVastEventsListener(PlaybackEventListener listener) {
        this.eventsListener = listener;
        super.setVastBaseEventsListener(listener);
    }
}
