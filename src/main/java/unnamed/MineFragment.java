/*
 * Drives the "my page" screen, with the user header, a settings menu, an update check and the
 * cache size. initViews finds the views, builds the menu adapter from the mine_menu string array
 * and starts a background version check. bindListeners then routes menu taps by position and
 * header taps to the user page. onResume reloads the user and the cache size on every return to
 * the screen. The fields user and updateInfo, together with the adapter's new-version, cache-size
 * and gender flags, carry state between the network callbacks and later taps.
 */
package unnamed;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.MyApplication;
import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.activity.AboutUsActivity;
import com.bridalia.honeypomelo.activity.FeedbackActivity;
import com.bridalia.honeypomelo.activity.ReadHistoryActivity;
import com.bridalia.honeypomelo.activity.ReadTasteActivity;
import com.bridalia.honeypomelo.activity.SmsLogActivity;
import com.bridalia.honeypomelo.activity.UserSetActivity;
import com.bridalia.honeypomelo.bean.UpDataAppBean;
import com.bridalia.honeypomelo.bean.UserBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;
import okhttp3.Call;

import java.util.ArrayList;
import java.util.List;

public class MineFragment extends ShelfFragment {
    public RecyclerView menuList;
    public ImageView avatarView;
    public TextView nameView;
    public TextView editView;

    public MineMenuAdapter menuAdapter;
    /**
     * Null means logged out or not yet loaded; refreshUser compares each fresh response against
     * this to decide whether the header must be redrawn.
     */
    public UserBean user = null;
    public TipDialog tipDialog;
    /**
     * Set only by the background checkUpdate when the server reports a newer version, so a later
     * manual check can open the dialog without a second request.
     */
    public UpDataAppBean updateInfo = null;

    @Override
    public String getTitle() {
        return "我的页面";
    }

    @Override
    public int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    public void bindListeners() {
        editView.setOnClickListener(this);

        // Positions follow the order of the mine_menu array entries, so reordering that array
        // without changing this switch sends taps to the wrong action; positions outside 0 to 5 do
        // nothing.
        menuAdapter.setListener((position, view) -> {
            switch (position) {
                case 0:
                    openReadHistory();
                    break;
                case 1:
                    openReadTaste();
                    break;
                case 2:
                    openFeedback();
                    break;
                case 3:
                    checkUpdateManually();
                    break;
                case 4:
                    clearCache();
                    break;
                case 5:
                    startActivity(new Intent(getContext(), AboutUsActivity.class));
                    break;
            }
        });
        avatarView.setOnClickListener(this);
    }

    @Override
    public void initViews() {
        menuList = (RecyclerView) getContentView().findViewById(R.id.personal_menu);
        avatarView = (ImageView) getContentView().findViewById(R.id.book_user_img);
        nameView = (TextView) getContentView().findViewById(R.id.book_user_name);
        editView = (TextView) getContentView().findViewById(R.id.edit_user);
        menuList.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerItemDecoration decoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        decoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_menu_itemdecoration));
        menuList.addItemDecoration(decoration);
        // The adapter must exist before bindListeners assigns its listener.
        menuAdapter = new MineMenuAdapter(toStringList(getContext().getResources().getStringArray(R.array.mine_menu)));
        menuList.setAdapter(menuAdapter);
        avatarView.setImageResource(R.mipmap.iv_head);

        // Runs last because its callback writes the new-version flag into menuAdapter, which must
        // already exist.
        checkUpdate();
    }

    public final void checkUpdate() {
        // When offline the check is skipped silently, leaving the adapter's new-version flag
        // untouched.
        if (NetworkUtils.INSTANCE.isNetworkUnavailable(getActivity())) {
            return;
        }
        // The token comes from the preference store with "" as the default, so a missing token
        // still sends the header "Bearer ".
        OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectVersionControl").addHeader("Authorization", "Bearer " + getPreferenceStore()
                .get("TOKEN", "").toString()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // The error is converted to a string and discarded, so a failed background check
                // leaves the menu and updateInfo unchanged.
                e.toString();
            }

            @Override
            public void onResponse(String response, int id) {
                UpDataAppBean bean = GsonHolder.GsonInstance.getInstance().getGson().fromJson(response, UpDataAppBean.class);

                // Only status 1 is acted on, and only when the reported Android version is not the
                // installed one; any other response is ignored.
                if (bean.getStatus() == 1) {
                    if (!VersionUtils.INSTANCE.isLatestVersion(MyApplication.Companion.getAppContext(), bean.getData().getAndroidVersion())) {
                        menuAdapter.setHasNewVersion(true);
                        updateInfo = bean;
                    }
                }

            }
        });
    }

    public final void checkUpdateManually() {
        // Reuses the result of the background check when it already found an update, opening the
        // dialog without going to the network.
        if (menuAdapter.hasNewVersion() && updateInfo != null) {
            new UpdateAppDialog(getContext(), true, updateInfo).show();
            return;
        }

        if (NetworkUtils.INSTANCE.isNetworkUnavailable(getActivity())) {
            return;
        }
        // Created lazily once and reused by every later manual check.
        if (tipDialog == null) tipDialog = new TipDialog(requireContext());
        showLoading();
        // Unlike checkUpdate, this request also sends the install channel read from the manifest
        // meta-data.
        OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectVersionControl").addHeader("Authorization", "Bearer "
                + getPreferenceStore().get("TOKEN", "").toString()).addParams("channel", getChannel()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.toString();
                dismissLoading();
                tipDialog.showTip("请检查网络", R.mipmap.iv_error);
                tipDialog.cancel();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                UpDataAppBean bean = GsonHolder.GsonInstance.getInstance().getGson().fromJson(response, UpDataAppBean.class);
                if (bean.getStatus() == 1) {
                    if (!VersionUtils.INSTANCE.isLatestVersion(MyApplication.Companion.getAppContext(), bean.getData().getAndroidVersion())) {
                        // This branch sets the flag but does not store bean in updateInfo, so the
                        // shortcut at the top applies only after the background check has found
                        // the update.
                        menuAdapter.setHasNewVersion(true);
                        new UpdateAppDialog(getContext(), true, bean).show();
                    } else {
                        tipDialog.showTip("当前已是最新版本", R.mipmap.iv_success);
                        tipDialog.cancel();
                    }
                } else {
                    tipDialog.showTip("服务器错误", R.mipmap.iv_error);
                    tipDialog.cancel();
                }
            }
        });
    }

    public final void openFeedback() {
        startActivity(new Intent(getContext(), FeedbackActivity.class));
    }

    /**
     * Reads the UMENG_CHANNEL manifest meta-data value. Any exception, including a missing
     * meta-data bundle, falls back to "channel1"; if the bundle exists but lacks the key,
     * getString returns null.
     */
    public final String getChannel() {
        String channel;
        try {
            ApplicationInfo appInfo =
                    requireActivity().getPackageManager().getApplicationInfo(requireActivity().getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (Exception e) {
            channel = "channel1";
        }
        return channel;
    }

    public final void clearCache() {
        // Compares against the size text the adapter currently shows, so this skip works only
        // while CacheManager formats an empty cache exactly as "0.0Byte".
        if (menuAdapter.getCacheSize().equals("0.0Byte")) {
            return;
        }
        CacheManager.getInstance().clearCache(getContext());
        // Recomputes the size so the menu shows the post-clear value.
        loadCacheSize();
    }

    public final void loadCacheSize() {
        // The size is computed inside the Single and delivered on whatever schedulers RxSchedulers
        // supplies. On failure the exception's message is shown in place of the size, so the menu
        // entry still gets text.
        Single.create((SingleOnSubscribe<String>) emitter -> emitter.onSuccess(CacheManager.getInstance().getCacheSize(getContext()))).compose(RxSchedulers.getTransformer()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String value) {
                dismissLoading();
                menuAdapter.setCacheSize(value);
            }

        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) {
                dismissLoading();
                menuAdapter.setCacheSize(e.getLocalizedMessage());
            }
        });
    }

    //历史记录页面
    public final void openReadHistory() {
        startActivity(new Intent(getActivity(), ReadHistoryActivity.class));
    }

    //个人资料页面
    public final void openUserPage() {
        // Logged-out users, or users with no stored status since false is the default, are sent to
        // SmsLogActivity instead of the profile page.
        if ((boolean) getPreferenceStore().get("LOGIN_STATUS", false)) {
            startActivity(new Intent(getActivity(), UserSetActivity.class));

        } else {
            startActivity(new Intent(getActivity(), SmsLogActivity.class));
        }
    }

    public final void openReadTaste() {
        if ((boolean) getPreferenceStore().get("LOGIN_STATUS", false)) {
            Intent intent = new Intent(getActivity(), ReadTasteActivity.class);
            intent.putExtra("mode", 2);
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), SmsLogActivity.class));
        }
    }

    public final void refreshUser() {

        if (NetworkUtils.INSTANCE.isNetworkUnavailable(getActivity())) {
            return;
        }

        // When logged out, no request is made; the header is reset to the login prompt and the
        // default avatar, and user is cleared so a later login redraws.
        if (!(boolean) getPreferenceStore().get("LOGIN_STATUS", false)) {
            user = null;
            nameView.setText("请登录");
            avatarView.setImageResource(R.mipmap.iv_head);
            return;
        }

        // Concatenating with "" turns whatever type USER_ID was stored as into the String
        // parameter.
        OkHttpUtils.post().url("https://api.example/novelsApp/mobilePlatform/selectUserByUserId ").addHeader("Authorization", "Bearer " + getPreferenceStore()
                .get("TOKEN", "").toString()).addParams("userId", getPreferenceStore().get("USER_ID", "") + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                e.toString();
                dismissLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                dismissLoading();
                UserBean bean = GsonHolder.GsonInstance.getInstance().getGson().fromJson(response, UserBean.class);
                // The header is redrawn only on the first load or when equalsUser reports a
                // difference, so resuming with unchanged data does not reload the avatar.
                if (bean.getStatus() == 1) {
                    if (user == null) {
                        user = bean;
                        refreshUserView();
                    } else {
                        if (!user.equalsUser(bean)) {
                            user = bean;
                            refreshUserView();
                        }
                    }
                }
            }
        });
    }

    /**
     * Requires user and its data to be non-null; it is called only after a status-1 response has
     * been stored in user.
     */
    public final void refreshUserView() {

        // A user whose gender is empty or "0" has not chosen one, so the menu marks the gender as
        // not selected.
        if (user.getData().getGender().isEmpty() || user.getData().getGender().equals("0")) {

            // Only the unselected case is pushed to the adapter here; a chosen gender leaves the
            // adapter's flag as it was.
            menuAdapter.setGenderSelected(false);
        }

        // Memory and disk caching are both disabled, so each redraw fetches the picture again and
        // a new avatar uploaded under the same URL still appears.
        RequestOptions avatarOptions = RequestOptions.bitmapTransform(new CenterCrop())
                .transform(new CircleCrop())
                .skipMemoryCache(true)
                .useAnimationPool(false)
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        Glide.with(getContext()).load(user.getData().getHeadPic()).apply(avatarOptions)
                .placeholder(R.mipmap.iv_head).error(R.mipmap.iv_head).into(avatarView);
        nameView.setText(user.getData().getNickName());
    }

    /**
     * Copies the resource array into a mutable ArrayList for the adapter; an empty array yields an
     * empty list.
     */
    public final List<String> toStringList(String[] array) {
        List<String> list = new ArrayList<>();
        for (String value : array) {
            list.add(value);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        // Tapping the avatar or the edit label both lead to openUserPage, which then chooses
        // between the profile and the login screen.
        switch (v.getId()) {
            case R.id.book_user_img:
            case R.id.edit_user:
                openUserPage();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing here makes changes made in activities opened from this screen, such as
        // logging in or editing the profile, show up on return.
        refreshUser();
        loadCacheSize();
    }
}
