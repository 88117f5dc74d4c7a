/*
 * Narrows Glide's RequestBuilder so chained option calls keep the GlideRequest<TranscodeType> type
 * and callers need no casts between calls. Each override only calls the same-named base method and
 * casts its result, so loading, caching and transformation behaviour is Glide's own. The two
 * package-private constructors mirror the base ones. One copies another builder under a new
 * transcode class; the other creates a fresh builder bound to a Glide instance, RequestManager and
 * Context. @CheckResult marks that each returned builder, not a discarded one, is what must be
 * used.
 */
package social;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;
import java.net.URL;

/**
 * {@link RequestBuilder} whose chained calls return {@link GlideRequest}.
 */
@SuppressWarnings("unused")
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    /**
     * Copies another builder's settings while switching the result type; getDownloadOnlyRequest
     * uses it to turn this request into a File request.
     */
    GlideRequest(@NonNull Class<TranscodeType> transcodeClass, @NonNull RequestBuilder<?> other) {
        super(transcodeClass, other);
    }

    /**
     * Creates a fresh builder; the transcode class fixes what type the target finally receives.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                     @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Builds a File-typed copy of this request with Glide's download-only options, so the source
     * is fetched into the disk cache instead of being decoded for display.
     */
    @CheckResult
    @SuppressWarnings("unchecked")
    @Override
    protected @NonNull GlideRequest<File> getDownloadOnlyRequest() {
        return new GlideRequest<>(File.class, this).apply(DOWNLOAD_ONLY_OPTIONS);
    }

    /**
     * Scales the target size before loading, limited to 0..1: 0.5 on a 200x100 target loads at
     * 100x50.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * When true, source loading runs on an unbounded executor instead of the default limited pool.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequest<TranscodeType> useUnlimitedSourceGeneratorsPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useUnlimitedSourceGeneratorsPool(flag);
    }

    /**
     * When true, the request runs on Glide's animation executor.
     */
    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    /**
     * When true, the load can only succeed from memory or disk cache and fails instead of fetching
     * the source.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean onlyRetrieveFromCache) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(onlyRetrieveFromCache);
    }

    /**
     * Chooses what, if anything, is written to and read from the disk cache: original data,
     * decoded resources, both or none.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    /**
     * Orders this load against other loads waiting in Glide's queues.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    /**
     * Drawable shown while the load is in progress.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    /**
     * Resource-id form of the placeholder.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    /**
     * Shown when the model is null, whereas error covers loads that fail.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> fallback(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.fallback(drawable);
    }

    /**
     * Resource-id form of the fallback.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> fallback(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.fallback(resourceId);
    }

    /**
     * Drawable shown when the load fails.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    /**
     * Resource-id form of the error drawable.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    /**
     * Theme used when resolving placeholder, error and fallback resource ids.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> theme(@Nullable Resources.Theme theme) {
        return (GlideRequest<TranscodeType>) super.theme(theme);
    }

    /**
     * When true, the memory cache is neither read nor written; disk caching is unaffected.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
    }

    /**
     * Loads at this exact pixel size instead of the target's measured size.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    /**
     * Square shortcut: override(64) equals override(64, 64).
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> override(int size) {
        return (GlideRequest<TranscodeType>) super.override(size);
    }

    /**
     * Adds a key to the cache key, so a changed source behind the same model gets a new cache
     * entry.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> signature(@NonNull Key key) {
        return (GlideRequest<TranscodeType>) super.signature(key);
    }

    /**
     * Sets one typed option; the type parameter Y ties the value's type to the Option.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull <Y> GlideRequest<TranscodeType> set(@NonNull Option<Y> option, @NonNull Y y) {
        return (GlideRequest<TranscodeType>) super.set(option, y);
    }

    /**
     * Limits decoding to resources of the given class.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    /**
     * Format used when transformed bitmaps are encoded into the disk cache.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> encodeFormat(@NonNull Bitmap.CompressFormat format) {
        return (GlideRequest<TranscodeType>) super.encodeFormat(format);
    }

    /**
     * Quality from 0 to 100 for that encoding.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> encodeQuality(int quality) {
        return (GlideRequest<TranscodeType>) super.encodeQuality(quality);
    }

    /**
     * For video sources, picks the frame at this time in microseconds: 2000000 is two seconds in.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> frame(long frameTimeMicros) {
        return (GlideRequest<TranscodeType>) super.frame(frameTimeMicros);
    }

    /**
     * Preferred bitmap config; PREFER_RGB_565 uses 2 bytes per pixel against 4 for ARGB_8888.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> format(@NonNull DecodeFormat format) {
        return (GlideRequest<TranscodeType>) super.format(format);
    }

    /**
     * Keeps decoded bitmaps out of the hardware bitmap config.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> disallowHardwareConfig() {
        return (GlideRequest<TranscodeType>) super.disallowHardwareConfig();
    }

    /**
     * Sets how the source is sampled down to the requested size before any transformation.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    /**
     * Timeout in milliseconds for the HTTP connection used by the load.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> timeout(int timeout) {
        return (GlideRequest<TranscodeType>) super.timeout(timeout);
    }

    /**
     * The optional forms apply only to resource types with a registered transformation and leave
     * other types unchanged, while centerCrop fails for such types.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> optionalCenterCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    /**
     * Scales the image to fill the target and crops the overflow evenly from both sides.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    /**
     * Scales up or down until the whole image fits the target, keeping its aspect ratio.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>) super.fitCenter();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    /**
     * Same as fitCenter except that an image already smaller than the target is not scaled up.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> optionalCircleCrop() {
        return (GlideRequest<TranscodeType>) super.optionalCircleCrop();
    }

    /**
     * Scales the image to fill the target, then masks it to a circle.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    /**
     * Sets a single bitmap transformation, replacing any earlier ones.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    /**
     * Applies several bitmap transformations in the given order, combined into one.
     */
    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "varargs"})
    public @NonNull GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    /**
     * Deprecated alias of the varargs transform above.
     */
    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "deprecation", "varargs"})
    @Deprecated
    public @NonNull GlideRequest<TranscodeType> transforms(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.transforms(transformations);
    }

    /**
     * Optional form of transform, skipped for resource types it cannot handle.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> optionalTransform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(transformation);
    }

    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull <Y> GlideRequest<TranscodeType> optionalTransform(@NonNull Class<Y> clazz,
                                                                            @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.optionalTransform(clazz, transformation);
    }

    /**
     * Registers a transformation for resources of class Y specifically.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull <Y> GlideRequest<TranscodeType> transform(@NonNull Class<Y> clazz,
                                                                    @NonNull Transformation<Y> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(clazz, transformation);
    }

    /**
     * Removes every transformation set so far.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>) super.dontTransform();
    }

    /**
     * Disables decoders that return animated resources, so the result is always static.
     */
    @Override
    @CheckResult
    @SuppressWarnings("unchecked")
    public @NonNull GlideRequest<TranscodeType> dontAnimate() {
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    /**
     * Merges another options set into this builder; values set in it replace the current ones.
     */
    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "varargs"})
    public @NonNull GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    /**
     * Sets the transition played when the resource reaches the target.
     */
    @Override
    @CheckResult
    @SuppressWarnings({"unchecked", "varargs"})
    public @NonNull GlideRequest<TranscodeType> transition(@NonNull TransitionOptions<?,
            ? super TranscodeType> transitionOptions) {
        return (GlideRequest<TranscodeType>) super.transition(transitionOptions);
    }

    /**
     * Replaces all listeners with this one, while addListener below appends another.
     */
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    /**
     * A whole fallback request that starts only if this one fails.
     */
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> error(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.error(builder);
    }


    /**
     * A request loaded alongside this one and shown until the full resource is ready.
     */
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> builder) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builder);
    }

    @Override
    @SafeVarargs
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public final @NonNull GlideRequest<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType>... builders) {
        return (GlideRequest<TranscodeType>) super.thumbnail(builders);
    }

    /**
     * Loads the same model at a fraction of the size as a thumbnail: 0.25 gives a quarter-size
     * preview.
     */
    @Override
    @SuppressWarnings({"unchecked", "varargs"})
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    /**
     * The model's runtime type decides which registered loader handles it.
     */
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Bitmap and Drawable models are already decoded, so Glide skips disk caching for them by
     * default.
     */
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable Bitmap bitmap) {
        return (GlideRequest<TranscodeType>) super.load(bitmap);
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }

    /**
     * The string may be a URL, a file path or a Uri string.
     */
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType>  load(@Nullable String s) {
        return (GlideRequest<TranscodeType>) super.load(s);
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable Uri uri) {
        return (GlideRequest<TranscodeType>) super.load(uri);
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType>  load(@Nullable @DrawableRes Integer resourceId) {
        // Android resource id, resolved with the request's theme.
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    @CheckResult
    @Deprecated
    public @NonNull GlideRequest<TranscodeType> load(@Nullable URL url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    /**
     * Raw encoded image bytes; by default these loads are not cached on disk.
     */
    @Override
    @SuppressWarnings("unchecked")
    @CheckResult
    public @NonNull GlideRequest<TranscodeType> load(@Nullable byte[] model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    /**
     * Returns a copy, so options added to the copy leave this builder unchanged.
     */
    @Override
    @NonNull
    @SuppressWarnings("CheckResult")
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>) super.clone();
    }
}
