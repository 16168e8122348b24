/*
 * Builds the settings object for a one-tap phone-number login authorization screen. It loads three
 * drawables, inflates two custom layouts and gives each RelativeLayout parameters, then sets the
 * navigation bar, number field, logo, login button and privacy terms on a LoginUIConfig.Builder.
 * It adds both custom views and builds the result. Tapping the lower custom row calls quitAuthPage
 * on the LoginSdkManager singleton.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bridalia.honeypomelo.R;

/**
 * 构建授权页
 */
public class LoginViewFactory {

    /**
     * Each call loads new drawables and inflates new copies of both layouts, so two configs
     * returned by separate calls never share a view.
     */
    public static LoginUIConfig createLoginConfig(Context context) {

        /**描述：登录按钮的背景*/
        Drawable LoginBtn_bg = context.getResources().getDrawable(R.drawable.shape_yellow_light_deep_bac10);
        /**描述：OAuth页面导航区的背景颜色*/
        Drawable NavigationBar_bg = context.getResources().getDrawable(R.color.white);
        /**描述：OAuth页面导航区的返回Icon图标*/
        Drawable NavigationIcon_bg = context.getResources().getDrawable(R.mipmap.iv_return_left_w);

        //自定义控件 XML形式
        LinearLayout image_head__YD = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_sy, null);
        // Inflating with a null root leaves the view with no layout params, so these
        // RelativeLayout params must be set before the view is handed to the builder.
        RelativeLayout.LayoutParams layoutParams_image_head_YD = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams_image_head_YD.setMargins(0, 0, 0, 0);
        // With both rules and all-zero margins, the header is pinned to the top-left corner of its
        // parent.
        layoutParams_image_head_YD.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//靠左边
        layoutParams_image_head_YD.addRule(RelativeLayout.ALIGN_PARENT_TOP);//靠顶部
        image_head__YD.setLayoutParams(layoutParams_image_head_YD);


        //第二个控件，XML形式
        LinearLayout ll_other;
        ll_other =(LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_sy_other, null);
        RelativeLayout.LayoutParams ll_RL = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The value 390 is passed through DensityUtils.dp2px before it is used as the pixel top
        // margin. CENTER_HORIZONTAL centres the row across its parent's width.
        ll_RL.setMargins(0, DensityUtils.dp2px(context, 390), 0, 0);
        ll_RL.addRule(RelativeLayout.CENTER_HORIZONTAL);
        ll_other.setLayoutParams(ll_RL);

        LoginUIConfig.Builder loginUIConfigBuilder = new LoginUIConfig.Builder();

        // The enter and exit animations are given as resource name strings rather than R
        // references, so the compiler does not flag a renamed resource.
        loginUIConfigBuilder.setActivityAnim("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim");
        // Apart from the button's top margin, every size and margin here is a literal. That margin
        // is DensityUtils.getScreenHeight(context, true) minus 50. The agreement checkbox is shown
        // and starts ticked.
        loginUIConfigBuilder
                .setNavColor(Color.parseColor("#ffffff"))//导航栏颜色
                .setSloganText("")
                .setSloganSize(35)//标语字体大小
                .setNavTextSize(35)
                .setNavColorDrawable(NavigationBar_bg)//设置导航栏背景
                .setNavVisible(true)//设置导航栏是否显示
                .setNavAlpha(0)//设置导航栏透明度
                .setNavReturnImage(NavigationIcon_bg)//设置 设置导航返回图标
                .setNavTextBold(true)//设置导航标题粗细
                .setLogoVisible(true)//设置LOGO 是否可见
                //号码栏
                .setNumberColor(Color.parseColor("#FF000000"))//设置字体颜色
                .setNumberMarginTop(250)//号码栏上边距
                .setNumberSize(20)//设置字体大小

                //logo栏
                .setLogoMarginTop(50)
                .setSloganMarginTop(135)
                //登录按钮
                .setLoginButtonText("本机号码一键登录")
                .setLoginButtonTextColor(Color.WHITE)//登录按钮字体颜色(Color)
                .setLoginButtonDrawable(LoginBtn_bg)
                .setLoginButtonTextSize(15)
                .setLoginButtonHeight(45)//登录按钮高度
                .setLoginButtonWidth(320)//登录按钮宽度
                .setLoginButtonMarginTop(DensityUtils.getScreenHeight(context,true) - 50)
                //隐私协议的设置
                .setPrivacyTerms1("用户协议", "http://app.example/AppAgreement/UserAgreement.html")
                .setPrivacyTerms2("隐私政策", "http://app.example/AppAgreement/PrivacyPolicy.html")
                .setPrivacyColor(Color.parseColor("#666666"), Color.parseColor("#FF000000"))
                .setPrivacyText("同意", "和","、","、","")
                .setPrivacyTextSize(20)
                .setCheckboxVisible(true)//协议勾选框显示
                .setCheckboxSize(13)
                .setPrivacyMarginTop(26)
                .setCheckboxChecked(true)
                .setCheckboxTint(Color.parseColor("#ffffff"));

        // Tapping this row closes the authorization screen through LoginSdkManager. Both custom views
        // pass the same two false flags.
        loginUIConfigBuilder.addCustomView(ll_other, false, false, new OnCustomClickListener() {
            @Override
            public void onClick(Context context, View view) {
                LoginSdkManager.getInstance().quitAuthPage();
            }
        });
        // The header row is added after the clickable row and passes null as its click listener.
        loginUIConfigBuilder.addCustomView(image_head__YD, false, false, null);
        // Both custom views must be added before build is called, because they are attached
        // through the builder.
        return loginUIConfigBuilder.build();
    }

}
