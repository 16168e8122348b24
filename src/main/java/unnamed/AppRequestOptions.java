package unnamed;

import android.graphics.Bitmap;

/**
 * Each override calls the parent and narrows the return type, so chained calls keep returning
 * AppRequestOptions without casts at the call site.
 */
public final class AppRequestOptions extends gs implements Cloneable {

    @Override
    public AppRequestOptions j(int resourceId) {
        return (AppRequestOptions) super.j(resourceId);
    }

    @Override
    public AppRequestOptions M() {
        // Changes this instance in place and returns it rather than the parent's result.
        super.M();
        return (AppRequestOptions) this;
    }

    @Override
    public AppRequestOptions N(boolean skip) {
        return (AppRequestOptions) super.N(skip);
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions X(int width, int height) {
        return (AppRequestOptions) super.X(width, height);
    }

    @Override
    public AppRequestOptions Y(int resourceId) {
        return (AppRequestOptions) super.Y(resourceId);
    }

    @Override
    public AppRequestOptions Z(bk priority) {
        return (AppRequestOptions) super.Z(priority);
    }

    @Override
    public <Y> AppRequestOptions d0(wk<Y> option, Y value) {
        return (AppRequestOptions) super.d0(option, value);
    }

    @Override
    public AppRequestOptions e0(uk option) {
        return (AppRequestOptions) super.e0(option);
    }

    @Override
    public AppRequestOptions f0(float sizeMultiplier) {
        return (AppRequestOptions) super.f0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions g0(boolean isEnabled) {
        return (AppRequestOptions) super.g0(isEnabled);
    }

    @Override
    public AppRequestOptions h0(al<Bitmap> transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }

    /**
     * The annotation on an overriding varargs method is only legal because the method is final.
     */
    @Override
    @SafeVarargs
    public final AppRequestOptions l0(al<Bitmap>... transformations) {
        return (AppRequestOptions) super.l0(transformations);
    }

    @Override
    public AppRequestOptions m0(boolean isEnabled) {
        return (AppRequestOptions) super.m0(isEnabled);
    }

    @Override
    public AppRequestOptions a(bs<?> other) {
        return (AppRequestOptions) super.a(other);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions) super.c();
    }

    @Override
    public AppRequestOptions d() {
        return (AppRequestOptions) super.d();
    }

    @Override
    public AppRequestOptions e() {
        return (AppRequestOptions) super.e();
    }

    /**
     * Narrows the parent's copy to this type; Cloneable is declared so the copy is permitted.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions g(Class<?> clazz) {
        return (AppRequestOptions) super.g(clazz);
    }

    @Override
    public AppRequestOptions h(dm diskCacheStrategy) {
        return (AppRequestOptions) super.h(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions i(kp cacheKeySignature) {
        return (AppRequestOptions) super.i(cacheKeySignature);
    }
}
