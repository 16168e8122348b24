/*
 * A bottom-anchored dialog that lets the reader pick one of four values for word spacing,
 * page-turn mode or text size. Which of the three it shows is chosen by the type passed to the
 * constructor: 1, 2 or 3. onCreate finds the views, loads the option strings and title for that
 * type, works out which row matches the current setting, builds the list and then attaches the
 * click handlers. A click maps the row position back to a concrete value and pushes it to the
 * PageLoader or to the ReadSettingManager singleton. Row positions must stay in step with the
 * order of the string arrays and with the sync and select methods.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bridalia.honeypomelo.R;
import com.bridalia.honeypomelo.view.read.PageLoader;
import com.bridalia.honeypomelo.view.read.PageMode;
import com.bridalia.honeypomelo.view.read.ReadSettingManager;

/**
 * 阅读界面设置对话框
 * 支持显示翻页模式、文字间距和文字大小三种设置类型
 * 根据不同的设置类型动态加载对应的选项列表
 */
public class ReadSettingDialog extends Dialog {
    /** 字间距值 - 0.5 */
    public static final Float WORD_SPACING_SMALL = 0.5f;
    /** 字间距值 - 0.75 */
    public static final Float WORD_SPACING_MEDIUM = 0.75f;
    /** 字间距值 - 1.0 */
    public static final Float WORD_SPACING_LARGE = 1.0f;
    /** 字间距值 - 1.25 */
    public static final Float WORD_SPACING_XLARGE = 1.25f;
    
    /** 选项列表RecyclerView，显示设置选项 */
    public RecyclerView recyclerView;
    /** 列表适配器，管理设置选项的显示和选择状态 */
    public OptionAdapter adapter;
    /** 阅读界面加载器，用于应用设置变更 */
    public PageLoader pageLoader;
    /** 设置选项数组，根据设置类型从资源文件加载 */
    public String[] options;
    /** 当前选中的选项索引 */
    public int     selectedIndex;
    /** 对话框标题文本视图，根据设置类型更新标题 */
    public TextView title;
    /** 设置类型，决定显示哪种类型的选项集合 */
    public int settingType;
    /** 设置管理器实例 */
    public ReadSettingManager settingManager;
    /** 当前页面模式 */
    public PageMode pageMode;
    /** 关闭按钮，允许用户关闭对话框 */
    public ImageView close;
    /** 宿主Activity，用于获取资源 */
    public Activity  activity;
    
    /**
     * 构造函数，初始化对话框
     * @param activity 宿主Activity
     * @param pageLoader 阅读界面加载器，用于应用设置变更
     * @param type 设置类型，1=字间距，2=翻页方式，3=字体大小
     */
    public ReadSettingDialog(Activity activity, PageLoader pageLoader, int type) {
        // Only stores the arguments. Views are looked up in onCreate, after the content view has
        // been set.
        super(activity, R.style.ReadSettingDialog);
        this.activity = activity;
        this.pageLoader = pageLoader;
        this.settingType = type;
    }
    
    /**
     * 对话框创建回调，初始化布局和组件
     * @param savedInstanceState 保存的实例状态
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_read_setting_other);

        // The order matters. setupOptions writes to the title found here, and setupRecycler inside
        // initSelection needs options. bindListeners uses the adapter that setupRecycler creates.
        findViews();            // 初始化视图组件
        configureWindow();      // 配置窗口属性
        setupOptions();         // 设置选项数据
        initSelection();        // 初始化选中状态
        bindListeners();        // 绑定监听器
    }
    
    /**
     * 初始化视图组件
     */
    public final void findViews() {
        recyclerView = findViewById(R.id.list);
        close = findViewById(R.id.close);
        title = findViewById(R.id.title);
    }
    
    /**
     * 配置窗口属性，设置对话框位置和大小
     */
    public final void configureWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The width fills the screen while the height follows the content.
        params.width= ViewGroup.LayoutParams.MATCH_PARENT;
        params.height= ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity= Gravity.BOTTOM;  // 从底部弹出
        window.setAttributes(params);
    }
    
    /**
     * 初始化选中状态，根据当前配置同步选中索引
     */
    public final void initSelection() {
        // 根据当前设置同步选中索引
        switch (settingType){
            case 1:
                syncWordSpacingIndex();
                break;
            case 2:
                syncPageModeIndex();
                break;
            case 3:
                syncTextSizeIndex();
                break;
        }
        // Runs after the sync, so the adapter is built with the matching index. This call also
        // creates the adapter that bindListeners needs.
        setupRecycler();  // 设置RecyclerView
    }
    
    /**
     * 绑定事件监听器
     */
    public final void bindListeners() {
        // 关闭按钮点击事件，关闭对话框
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        
        // 适配器点击事件，根据设置类型应用相应的设置变更
        adapter.setListener(new OptionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos, View v) {
                // Uses the same type switch as initSelection, so pos is read against the array
                // loaded for this type.
                switch (settingType){
                    case 1:
                        selectWordSpacing(pos);
                        break;
                    case 2:
                        selectPageMode(pos);
                        break;
                    case 3:
                        selectTextSize(pos);
                        break;
                }
            }
        });
    }

    /**
     * 设置选项列表和标题，根据设置类型加载对应的选项
     */
    public final void setupOptions() {
        // The page mode is read once here. selectPageMode does not update this field while the
        // dialog stays open.
        settingManager = ReadSettingManager.getInstance();
        pageMode = settingManager.getPageMode();
        settingManager.getPageStyle();  // 获取页面样式（当前暂不使用）
        
        // 根据设置类型加载对应的选项和标题
        switch (this.settingType){
            // Each type loads its own string array. Any other type leaves options null, and
            // setupRecycler then builds no adapter.
            case 1:
                title.setText("文字间距");
                options = activity.getResources().getStringArray(R.array.read_other1);
                break;
            case 2:
                title.setText("翻页动画");
                options = activity.getResources().getStringArray(R.array.read_other2);
                break;
            case 3:
                title.setText("字号");
                options = activity.getResources().getStringArray(R.array.read_other3);
                break;
        }
    }

    /**
     * 设置RecyclerView，配置适配器和布局管理器
     */
    public final void setupRecycler() {
        // Without options, no adapter, divider or layout manager is attached.
        if(options != null){
            // 创建适配器，传入选项数组和当前选中索引
            adapter = new OptionAdapter(options, selectedIndex);
            
            // 添加垂直分割线
            DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
            itemDecoration.setDrawable(getContext().getResources().getDrawable(R.drawable.shape_menu_itemdecoration));
            recyclerView.addItemDecoration(itemDecoration);
            
            // 设置线性布局管理器
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * 根据当前字体大小同步选中索引
     */
    public final void syncTextSizeIndex() {
        // Only the sizes 46, 60, 80 and 100 are recognised. Any other size leaves selectedIndex as
        // it was, which is 0 on first use, so the first row is highlighted.
        switch (pageLoader.getmTextSize()) {
            case 46:
                selectedIndex = 0;
                break;
            case 60:
                selectedIndex = 1;
                break;
            case 80:
                selectedIndex = 2;
                break;
            case 100:
                selectedIndex = 3;
                break;
        }
    }

    /**
     * 根据当前页面模式同步选中索引
     */
    public final void syncPageModeIndex() {
        // Positions follow the options array: 0 NONE, 1 SIMULATION, 2 COVER, 3 SCROLL.
        switch (pageMode) {
            case SIMULATION:
                selectedIndex = 1;
                break;
            case COVER:
                selectedIndex = 2;
                break;
            case SCROLL:
                selectedIndex = 3;
                break;
            case NONE:
                selectedIndex = 0;
                break;
            // Matches the fallback in selectPageMode for an unknown position, so both directions
            // fall back to SIMULATION.
            default:
                selectedIndex = 1;  // 默认高亮仿真翻页选项
                break;
        }
    }

    /**
     * 根据当前字间距同步选中索引
     */
    public final void syncWordSpacingIndex() {
        // The four constants are compared in ascending order. A spacing equal to none of them
        // leaves selectedIndex unchanged. Example: a spacing of 0.75 selects row 1.
        if(pageLoader.getmWordSpacing() == WORD_SPACING_SMALL){
            selectedIndex = 0;
        } else if (pageLoader.getmWordSpacing() == WORD_SPACING_MEDIUM) {
            selectedIndex = 1;
        } else if (pageLoader.getmWordSpacing() == WORD_SPACING_LARGE) {
            selectedIndex = 2;
        } else if (pageLoader.getmWordSpacing() == WORD_SPACING_XLARGE) {
            selectedIndex = 3;
        }
    }

    /**
     * 应用字间距设置变更
     * @param pos 选项位置（0-0.5，1-0.75，2-1.0，3-1.25）
     */
    public final void selectWordSpacing(int pos) {
        // The spacing is stored on the setting manager, not passed to pageLoader. Each case then
        // re-sets the loader's current text size. A position outside 0 to 3 changes nothing.
        switch (pos){
            case 0:
                settingManager.setWord_spacing(WORD_SPACING_SMALL);
                pageLoader.setTextSize(pageLoader.getmTextSize());  // 重新应用字体大小
                break;
            case 1:
                settingManager.setWord_spacing(WORD_SPACING_MEDIUM);
                pageLoader.setTextSize(pageLoader.getmTextSize());
                break;
            case 2:
                settingManager.setWord_spacing(WORD_SPACING_LARGE);
                pageLoader.setTextSize(pageLoader.getmTextSize());
                break;
            case 3:
                settingManager.setWord_spacing(WORD_SPACING_XLARGE);
                pageLoader.setTextSize(pageLoader.getmTextSize());
                break;
        }
    }

    /**
     * 应用页面模式设置变更
     * @param pos 选项位置（0-无动画，1-仿真，2-覆盖，3-滚动）
     */
    public final void selectPageMode(int pos) {
        // Unlike the other two select methods, an unknown position still applies a mode, which
        // falls back to SIMULATION.
        PageMode mode;
        switch (pos){
            case 0:
                mode = PageMode.NONE;        // 无动画翻页
                break;
            case 1:
                mode = PageMode.SIMULATION;  // 仿真翻页
                break;
            case 2:
                mode = PageMode.COVER;       // 覆盖翻页
                break;
            case 3:
                mode = PageMode.SCROLL;      // 滚动翻页
                break;
            default:
                mode = PageMode.SIMULATION;
                break;
        }
        pageLoader.setPageMode(mode);
    }

    /**
     * 应用字体大小设置变更
     * @param pos 选项位置（0-46，1-60，2-80，3-100）
     */
    public final void selectTextSize(int pos) {
        // These sizes must stay identical to those in syncTextSizeIndex, or reopening the dialog
        // highlights a different row. A position outside 0 to 3 changes nothing.
        switch (pos){
            case 0:
                pageLoader.setTextSize(46);
                break;
            case 1:
                pageLoader.setTextSize(60);
                break;
            case 2:
                pageLoader.setTextSize(80);
                break;
            case 3:
                pageLoader.setTextSize(100);
                break;
        }
    }
}
