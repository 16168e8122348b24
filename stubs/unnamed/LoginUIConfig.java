// Stand-in for the one-key login SDK's authorization page configuration (not served here). The
// stand-in login shows no authorization page, so the builder only accepts the settings.
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

public class LoginUIConfig {

    public static class Builder {
        public Builder setActivityAnim(String enterAnim, String exitAnim) { return this; }

        public Builder setNavColor(int color) { return this; }

        public Builder setNavColorDrawable(Drawable drawable) { return this; }

        public Builder setNavVisible(boolean visible) { return this; }

        public Builder setNavAlpha(int alpha) { return this; }

        public Builder setNavReturnImage(Drawable drawable) { return this; }

        public Builder setNavTextSize(int size) { return this; }

        public Builder setNavTextBold(boolean bold) { return this; }

        public Builder setSloganText(String text) { return this; }

        public Builder setSloganSize(int size) { return this; }

        public Builder setSloganMarginTop(int margin) { return this; }

        public Builder setLogoVisible(boolean visible) { return this; }

        public Builder setLogoMarginTop(int margin) { return this; }

        public Builder setNumberColor(int color) { return this; }

        public Builder setNumberMarginTop(int margin) { return this; }

        public Builder setNumberSize(int size) { return this; }

        public Builder setLoginButtonText(String text) { return this; }

        public Builder setLoginButtonTextColor(int color) { return this; }

        public Builder setLoginButtonDrawable(Drawable drawable) { return this; }

        public Builder setLoginButtonTextSize(int size) { return this; }

        public Builder setLoginButtonHeight(int height) { return this; }

        public Builder setLoginButtonWidth(int width) { return this; }

        public Builder setLoginButtonMarginTop(int margin) { return this; }

        public Builder setPrivacyTerms1(String name, String url) { return this; }

        public Builder setPrivacyTerms2(String name, String url) { return this; }

        public Builder setPrivacyColor(int baseColor, int termsColor) { return this; }

        public Builder setPrivacyText(String text1, String text2, String text3, String text4, String text5) { return this; }

        public Builder setPrivacyTextSize(int size) { return this; }

        public Builder setPrivacyMarginTop(int margin) { return this; }

        public Builder setCheckboxVisible(boolean visible) { return this; }

        public Builder setCheckboxSize(int size) { return this; }

        public Builder setCheckboxChecked(boolean checked) { return this; }

        public Builder setCheckboxTint(int color) { return this; }

        public Builder addCustomView(View view, boolean finishOnClick, boolean keepType, OnCustomClickListener listener) { return this; }

        public LoginUIConfig build() {
            return new LoginUIConfig();
        }
    }
}
