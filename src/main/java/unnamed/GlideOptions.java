/*
 * Subclasses Glide's RequestOptions so that chained setters return GlideOptions instead of the
 * base type. Each override calls the superclass method and casts the result, so a chain such as
 * new GlideOptions().centerCrop().placeholder(id) stays typed as GlideOptions to its end. All
 * option state lives in the superclass, and this class adds no fields. The one added method,
 * applyStyle, hands this object to RequestOptionsStyler and casts what comes back.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Each cast succeeds only if the superclass returns an object whose runtime class is GlideOptions,
 * such as this instance or a copy of it; otherwise a ClassCastException would surface at the call.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
  @Override
  public final GlideOptions decode(Class<?> resourceClass) {
    return (GlideOptions) super.decode(resourceClass);
  }

  @Override
  public final GlideOptions transform(
      Transformation<Bitmap> transformation) {
    return (GlideOptions) super.transform(transformation);
  }

  @Override
  public final GlideOptions optionalCenterInside() {
    return (GlideOptions) super.optionalCenterInside();
  }

  @Override
  public final GlideOptions diskCacheStrategy(
      DiskCacheStrategy strategy) {
    return (GlideOptions) super.diskCacheStrategy(strategy);
  }

  @Override
  public final GlideOptions dontTransform() {
    return (GlideOptions) super.dontTransform();
  }

  /**
   * Overloaded with fallback(Drawable) further down: this one takes a resource id, the other a
   * ready Drawable.
   */
  @Override
  public final GlideOptions fallback(int resourceId) {
    return (GlideOptions) super.fallback(resourceId);
  }

  @Override
  public final GlideOptions dontAnimate() {
    return (GlideOptions) super.dontAnimate();
  }

  @Override
  public final GlideOptions signature(Key key) {
    return (GlideOptions) super.signature(key);
  }

  @Override
  public final GlideOptions error(int resourceId) {
    return (GlideOptions) super.error(resourceId);
  }

  @Override
  public final GlideOptions autoClone() {
    return (GlideOptions) super.autoClone();
  }

  @Override
  public final GlideOptions placeholder(int resourceId) {
    return (GlideOptions) super.placeholder(resourceId);
  }

  @Override
  public final <T> GlideOptions set(Option<T> option, T value) {
    return (GlideOptions) super.set(option, value);
  }

  @Override
  public final GlideOptions override(int size) {
    // Single-argument overload: Glide applies the one value as both width and height, unlike
    // override(width, height) below.
    return (GlideOptions) super.override(size);
  }

  @Override
  public final GlideOptions downsample(DownsampleStrategy strategy) {
    return (GlideOptions) super.downsample(strategy);
  }

  @Override
  public final GlideOptions centerInside() {
    return (GlideOptions) super.centerInside();
  }

  @Override
  public final GlideOptions placeholder(Drawable drawable) {
    return (GlideOptions) super.placeholder(drawable);
  }

  @Override
  public final GlideOptions sizeMultiplier(float multiplier) {
    return (GlideOptions) super.sizeMultiplier(multiplier);
  }

  @Override
  public final GlideOptions useAnimationPool(boolean flag) {
    return (GlideOptions) super.useAnimationPool(flag);
  }

  @Override
  public final GlideOptions encodeQuality(int quality) {
    return (GlideOptions) super.encodeQuality(quality);
  }

  @Override
  public final GlideOptions frame(long frameTime) {
    return (GlideOptions) super.frame(frameTime);
  }

  /**
   * Merges the settings of the given object into this one in the superclass; the argument may be
   * any BaseRequestOptions, not only a GlideOptions, and the result is still cast to this type.
   */
  @Override
  public final GlideOptions apply(BaseRequestOptions<?> options) {
    return (GlideOptions) super.apply(options);
  }

  @Override
  public final GlideOptions useUnlimitedSourceGeneratorsPool(boolean flag) {
    return (GlideOptions) super.useUnlimitedSourceGeneratorsPool(flag);
  }

  @Override
  public final GlideOptions error(Drawable drawable) {
    return (GlideOptions) super.error(drawable);
  }

  @Override
  public final <T> GlideOptions transform(Class<T> resourceClass,
      Transformation<T> transformation) {
    return (GlideOptions) super.transform(resourceClass, transformation);
  }

  @Override
  public final GlideOptions disallowHardwareConfig() {
    return (GlideOptions) super.disallowHardwareConfig();
  }

  @Override
  public final GlideOptions optionalCenterCrop() {
    return (GlideOptions) super.optionalCenterCrop();
  }

  @Override
  public final GlideOptions timeout(int timeoutMs) {
    // The value is in milliseconds, as the parameter name states, and is passed on with no range
    // check here.
    return (GlideOptions) super.timeout(timeoutMs);
  }

  @Override
  public final GlideOptions optionalCircleCrop() {
    return (GlideOptions) super.optionalCircleCrop();
  }

  @Override
  @SafeVarargs
  public final GlideOptions transforms(
      Transformation<Bitmap>... transformations) {
    return (GlideOptions) super.transforms(transformations);
  }

  @Override
  public final GlideOptions fitCenter() {
    return (GlideOptions) super.fitCenter();
  }

  @Override
  public final GlideOptions optionalTransform(
      Transformation<Bitmap> transformation) {
    return (GlideOptions) super.optionalTransform(transformation);
  }

  @Override
  public final GlideOptions onlyRetrieveFromCache(boolean flag) {
    return (GlideOptions) super.onlyRetrieveFromCache(flag);
  }

  @Override
  public final GlideOptions centerCrop() {
    return (GlideOptions) super.centerCrop();
  }

  /**
   * Not an override: RequestOptionsStyler.applyStyle receives this object with the context and
   * resource id, and the cast assumes it returns a GlideOptions rather than a plain
   * RequestOptions.
   */
  public GlideOptions applyStyle(Context context, int resId) {
    return (GlideOptions) RequestOptionsStyler.applyStyle(this, context, resId);
  }

  @Override
  public final GlideOptions optionalFitCenter() {
    return (GlideOptions) super.optionalFitCenter();
  }

  @Override
  public final GlideOptions skipMemoryCache(boolean skip) {
    return (GlideOptions) super.skipMemoryCache(skip);
  }

  @Override
  public final GlideOptions encodeFormat(
      Bitmap.CompressFormat format) {
    return (GlideOptions) super.encodeFormat(format);
  }

  @Override
  public final GlideOptions fallback(Drawable drawable) {
    return (GlideOptions) super.fallback(drawable);
  }

  @Override
  public final <T> GlideOptions optionalTransform(Class<T> resourceClass,
      Transformation<T> transformation) {
    return (GlideOptions) super.optionalTransform(resourceClass, transformation);
  }

  @Override
  public final GlideOptions priority(Priority priority) {
    return (GlideOptions) super.priority(priority);
  }

  @Override
  public final GlideOptions override(int width, int height) {
    return (GlideOptions) super.override(width, height);
  }

  /**
   * After locking, later setter calls follow the superclass's locked-state rules, which autoClone
   * changes; this override only narrows the return type.
   */
  @Override
  public final GlideOptions lock() {
    return (GlideOptions) super.lock();
  }

  @Override
  public final GlideOptions circleCrop() {
    return (GlideOptions) super.circleCrop();
  }

  @Override
  public final GlideOptions theme(Resources.Theme theme) {
    return (GlideOptions) super.theme(theme);
  }

  @Override
  public final GlideOptions format(DecodeFormat format) {
    return (GlideOptions) super.format(format);
  }

  /**
   * The covariant return lets callers copy without casting; the cast relies on the superclass copy
   * keeping the GlideOptions runtime class, as Object.clone does for a Cloneable class.
   */
  @Override
  public final GlideOptions clone() {
    return (GlideOptions) super.clone();
  }
}
