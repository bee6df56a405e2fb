/*
 * Collects a woman user's profile (avatar, nickname, age, occupation, dating range, program and
 * expectation, social accounts, body measurements) and submits it in one request. initUI builds
 * the fixed picker lists locally and fires two dictionary requests whose success callbacks fill
 * the occupation, program, expectation and province/city option data the dialogs later read. Each
 * row tap in onClick opens a picker whose confirm callback writes both the visible TextView and a
 * backing field, and stores the chosen indices or items so reopening starts from the last choice.
 * The avatar flows from chooseImage through onActivityResult to getUploadImageUrl, which sets
 * head_url. checkInput validates the backing fields in a fixed order, then submits, caches the
 * returned user, syncs IM, updates preferences and switches to MainActivity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.common.Constans;
import mdpd.com.mdpdapplication.greendao.dbm.UserDbm;
import mdpd.com.mdpdapplication.model.dialog.AgePicker;
import mdpd.com.mdpdapplication.model.dialog.Option;
import mdpd.com.mdpdapplication.model.dialog.PickOptionData;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.Dictionary;
import mdpd.com.mdpdapplication.model.resp.DictionaryListResp;
import mdpd.com.mdpdapplication.model.resp.ProvinceCity;
import mdpd.com.mdpdapplication.model.resp.ProvinceCityResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.net.ApiCallBack;
import mdpd.com.mdpdapplication.net.SubscriberCallBack;
import mdpd.com.mdpdapplication.security.MD5;
import mdpd.com.mdpdapplication.utils.CheckUtil;
import mdpd.com.mdpdapplication.utils.CommonUtil;
import mdpd.com.mdpdapplication.utils.ImUtils;
import mdpd.com.mdpdapplication.utils.SPUtils;
import mdpd.com.mdpdapplication.view.ChooseOptionDialog;
import mdpd.com.mdpdapplication.view.TwoOptionDialog;
import mdpd.com.mdpdapplication.view.option.OptionsPickerView;

/**
 * 女人完善资料页面
 */

public class WomanPerfectActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.iv_head_url)
    ImageView iv_head_url;
    @BindView(R.id.et_nick_name)
    EditText et_nick_name;
    @BindView(R.id.tv_age)
    TextView tv_age;
    @BindView(R.id.tv_occupation)
    TextView tv_occupation;
    @BindView(R.id.tv_range)
    TextView tv_range;
    @BindView(R.id.tv_program)
    TextView tv_program;
    @BindView(R.id.tv_except)
    TextView tv_except;
    @BindView(R.id.et_wechat_number)
    EditText et_wechat_number;
    @BindView(R.id.et_qq_number)
    EditText et_qq_number;
    @BindView(R.id.et_invite_code)
    EditText et_invite_code;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.tv_heigth)
    TextView tv_heigth;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_bust_size)
    TextView tv_bust_size;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.ll_invite_code)
    LinearLayout ll_invite_code;
    @BindView(R.id.tv_sure)
    TextView tv_sure;

    /**
     * Replaced on each gallery open and with each picker result; getUploadImageUrl always reads
     * its first element, so it must be non-empty when the upload runs.
     */
    private List<LocalMedia> selectList = new ArrayList<LocalMedia>();
    private int maxSelectNum = 1;// 照片最大可选数
    private int aspect_ratio_x = 1, aspect_ratio_y = 1;// 裁剪比例 默认1:1
    private String head_url;//用户头像地址
    /**
     * Not read by anything in this class; chooseImage always passes PictureConfig.SINGLE as the
     * selection mode.
     */
    private boolean mode = true;//true 代表是多张图片选择，false代表是单张或者单项图片选择
    private boolean isCompress = true;// 是否压缩
    private boolean isCut = true;//是否裁剪
    private boolean isGif = false; //主要是针对gif图片
    private int themeId;
    private boolean isPreviewImage = true;

    /**
     * Starts at 0, so the first age picker opens on list_age[0], which is 18岁.
     */
    private int choose_age_index;//选择年龄索引
    private List<AgePicker> list_age = new ArrayList<>();
    private List<String> list_occupation = new ArrayList<>();//职业集合
    /**
     * Stays null until the dictionary request succeeds; each inner list holds the child names of
     * the occupation at the same index in list_occupation.
     */
    private List<List<String>> list_occupation_child;//职业下级分类集合
    private int occupation_first_index;//职业父级索引
    private int occupation_second_index;//职业子级索引

    private List<String> list_height = new ArrayList<>();//身高集合
    /**
     * -1 marks "never opened"; createHeightDialog replaces it with a default index the first time.
     */
    private int height_index = -1;
    private List<String> list_weight = new ArrayList<>();//体重集合
    /**
     * Starts at 0, which is the "不显示" entry, so the weight picker opens there.
     */
    private int weight_index;
    private List<String> list_bust = new ArrayList<>();//胸围尺寸
    /**
     * Parallel to list_bust: index 0 holds a single empty string for "不显示", every other index
     * holds the cup options from Constans.bust_data.
     */
    private List<List<String>> list_bust_child = new ArrayList<>();//罩杯
    private int bust_first_index;
    private int bust_second_index;
    /**
     * Stays null unless the bust picker is confirmed; it is sent as-is, because checkInput does
     * not require it.
     */
    private String bust_size;//胸围尺寸

    /**
     * Keyed by province name; each value is that province's city options, so the range dialog can
     * show the second level for a chosen province.
     */
    private Map<String, List<? extends PickOptionData>> map_range = new HashMap<>();
    private List<Option> list_range = new ArrayList<>();//约会范围
    private List<Option> list_program = new ArrayList<>();//约会项目
    private List<Option> list_except = new ArrayList<>();//约会期望
    /**
     * The last confirmed selections, passed back to each dialog as its old list so earlier choices
     * show as already checked.
     */
    private List<? extends PickOptionData> list_range_now = new ArrayList<>();
    private List<? extends PickOptionData> list_program_now = new ArrayList<>();
    private List<? extends PickOptionData> list_except_now = new ArrayList<>();

    /**
     * 0 means not chosen; checkInput rejects 0, and every picker entry carries an age from 18 to
     * 45, so any confirmed choice passes.
     */
    private int age = 0;//年龄
    private String occupation;//职业
    private String range;//约会范围
    private String program;//约会项目
    private String except;//约会期望
    private String heigth;//身高
    private String weight;//体重

    /**
     * Read from the launching Intent; a non-zero value hides the invite-code row.
     */
    private int parent_id = 0;//邀请人的id
    private int chooseMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up the annotated
        // views in it; initUI then uses those bound views.
        setContentView(R.layout.woman_perfect_activity);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        setTransparentDarkBar();
        tv_title.setText("完善资料");
        tv_sure.setVisibility(View.VISIBLE);
        themeId = R.style.picture_default_style;//设置照片框样式

        parent_id = getIntent().getIntExtra("parent_id", 0);
        // When the intent carries no parent_id the default 0 keeps the invite-code row visible, so
        // the user can type a code by hand.
        ll_invite_code.setVisibility(parent_id != 0 ? View.GONE : View.VISIBLE);

        CommonUtil.setEmojiFilter(et_nick_name);
        CommonUtil.setEmojiFilter(et_qq_number);
        CommonUtil.setEmojiFilter(et_wechat_number);
        CommonUtil.setEmojiFilter(et_invite_code);
        CommonUtil.setEmojiFilter(et_introduce);
        // Ages 18 to 45 inclusive give 28 entries; the picker index maps straight to this list, so
        // index 5 is 23岁.
        list_age = new ArrayList<>();
        for (int i = 18; i <= 45; i++) {
            list_age.add(new AgePicker(i + "岁", i));
        }

        // Index 0 is "不显示" and index i for i≥1 is (139+i)CM, so index 1 is 140CM and index 91 is
        // 230CM.
        list_height = new ArrayList<>();
        list_height.add("不显示");
        for (int i = 140; i <= 230; i++) {
            list_height.add(i + "CM");
        }

        list_weight = new ArrayList<>();
        list_weight.add("不显示");
        for (int i = 30; i <= 120; i++) {
            list_weight.add(i + "KG");
        }

        // Both bust lists are built in step so they have the same length (12): index 0 pairs "不显示"
        // with a single empty child, indices 1 to 11 pair 30 to 40 with the cup list.
        list_bust = new ArrayList<>();
        list_bust.add("不显示");
        list_bust_child = new ArrayList<>();
        // A one-item child list with an empty string keeps the two-level picker valid for "不显示"
        // and makes the joined result just "不显示".
        List<String> list_list = new ArrayList<>();
        list_list.add("");
        list_bust_child.add(list_list);
        for (int i = 30; i <= 40; i++) {
            list_bust.add(String.valueOf(i));
            list_bust_child.add(Arrays.asList(Constans.bust_data));
        }

        // The occupation, program and expectation options all come from this one response; until
        // it succeeds those lists stay empty (occupation children stay null).
        BaseReq baseReq = new BaseReq();
        baseReq.actType = "180";
        addSubscription(apiService.dictionary_list(baseReq), new SubscriberCallBack<DictionaryListResp>(new ApiCallBack<DictionaryListResp>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(DictionaryListResp model) {
                // Any error code other than "0000" shows the server message and leaves the option
                // lists unchanged; network failures are ignored in onFailure, so nothing is shown.
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }

                // Fresh lists are built rather than appended to, so a repeated success cannot
                // duplicate entries; parent and child lists share indices for the two-level
                // picker.
                list_occupation = new ArrayList<>();
                list_occupation_child = new ArrayList<>();
                for (Dictionary dictionary : model.zy_list) {
                    list_occupation.add(dictionary.getDict_name());
                    List<String> child_list = new ArrayList<>();
                    for (Dictionary childDic : dictionary.getChild_list()) {
                        child_list.add(childDic.getDict_name());
                    }
                    list_occupation_child.add(child_list);
                }

                // Program and expectation options use the dictionary name for both Option
                // arguments, so the text joined into the submitted string is that name.
                list_program = new ArrayList<>();
                for (Dictionary dictionary : model.yhxm_list) {
                    list_program.add(new Option(dictionary.getDict_name(), dictionary.getDict_name()));
                }

                list_except = new ArrayList<>();
                for (Dictionary dictionary : model.yhqw_list) {
                    list_except.add(new Option(dictionary.getDict_name(), dictionary.getDict_name()));
                }
            }
        }));

        BaseReq baseReq_range = new BaseReq();
        baseReq_range.actType = "181";
        addSubscription(apiService.province_city_list(baseReq_range), new SubscriberCallBack<ProvinceCityResp>(new ApiCallBack<ProvinceCityResp>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(ProvinceCityResp model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                // The province list and the province-to-cities map are rebuilt together so every
                // list entry has a matching map key.
                list_range = new ArrayList<>();
                map_range = new HashMap<>();
                for (ProvinceCity provinceCity : model.province_list) {
                    list_range.add(new Option(provinceCity.getProvince_city(), provinceCity.getProvince_city()));
                    List<Option> optionList = new ArrayList<>();
                    for (ProvinceCity childCity : provinceCity.getChild_list()) {
                        optionList.add(new Option(childCity.getProvince_city(), childCity.getProvince_city()));
                    }
                    // Keys are province names, so two provinces with the same name would leave
                    // only the last one's cities in the map.
                    map_range.put(provinceCity.getProvince_city(), optionList);
                }
            }
        }));
    }

    /**
     * 打开相册对话框
     */
    private void chooseImage() {
        // Cleared before opening so the selector's selectionMedia starts with nothing preselected,
        // and the old result is dropped.
        selectList = new ArrayList<>();
        // 进入相册 以下是例子：不需要的api可以不写
        chooseMode = PictureMimeType.ofImage();//只选择照片
        // Single-selection, images only, cropped 1:1 and compressed; the chosen file comes back to
        // onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(chooseMode)// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(themeId)// 主题样式设置 具体参考 values/styles   用法：R.style.picture.white.style
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(isPreviewImage)// 是否可预览图片 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .enableCrop(isCut)// 是否裁剪 true or false
                .compress(isCompress)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义 int
                .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(isGif)// 是否显示gif图片 true or false
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, so head_url and the displayed avatar keep their
        // previous values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 例如 LocalMedia 里面返回三种path
                    // 1.media.getPath(); 为原图path
                    // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                    // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                    // 如果裁剪并压缩了，以取压缩路径为准，因为是先裁剪后压缩的

                    Log.i("selectList", "selectList:" + selectList.size());
                    // The upload starts right after the pick, so the avatar is only set once the
                    // server answers successfully.
                    getUploadImageUrl();//上传图片到服务器
                    break;
            }
        }
    }

    /**
     * 上传图片到服务器获取地址
     */
    private void getUploadImageUrl() {
        // The upload is a single-part map, with the file resolved by CommonUtil.getRealPath from
        // the first selected item.
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        Log.e("realpath", "realPath:" + CommonUtil.getRealPath(selectList.get(0)));
        // The map key embeds the file name after pic_file, so the part's disposition header
        // carries both the field name and the file name; the body is declared image/png, the
        // format the camera option saves in.
        params.put("pic_file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        addSubscription(apiService.uploadImage(params), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onCompoleted() {

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onSuccess(ResultOneResp<String> model) {
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                // head_url holds the server-returned address, not the local path; checkInput
                // requires it, and on success it is sent and saved to IM and preferences.
                head_url = model.value;
                // The image load is posted to the UI thread so it touches the view safely
                // whichever thread the callback is delivered on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.setCircleImage(WomanPerfectActivity.this, head_url, R.mipmap.user_default_head_icon, R.mipmap.user_default_head_icon, 20, iv_head_url);
                    }
                });
            }
        }));
    }

    /**
     * 年龄对话框
     */
    private void createAgeDialog() {
        // Only the first-level index is used; it indexes list_age both for the numeric age and for
        // the label shown.
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                choose_age_index = options1;
                age = list_age.get(choose_age_index).getAge();
                tv_age.setText(list_age.get(choose_age_index).getAge_name());
            }
        })
                .setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(choose_age_index)//设置默认选中项
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();


        // The list is set after build and before show, so the picker has its items when it
        // appears.
        build.setPicker(list_age);
        build.show();
    }

    /**
     * 职业对话框
     */
    private void createOccupation() {
        // A two-level picker over occupation names and their children; only the child name is
        // kept, the parent name is only used for navigation.
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                occupation_first_index = options1;
                occupation_second_index = option2;
                // Example: first index 2 and second index 0 take the first child of the third
                // occupation, and that child name becomes both the shown text and the submitted
                // occupation.
                occupation = list_occupation_child.get(occupation_first_index).get(occupation_second_index);
                tv_occupation.setText(occupation);
            }
        })
                .setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(occupation_first_index, occupation_second_index)//设置默认选中项
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();

        // Parent and child lists must have the same length and order, which the dictionary
        // callback ensures by adding them together.
        build.setPicker(list_occupation, list_occupation_child);//二级选择器
        build.show();
    }

    /**
     * 身高选项对话框
     */
    private void createHeightDialog() {
        // First opening starts at index 21, which is 160CM (index 1 is 140CM); later openings
        // start at the last confirmed index.
        if (height_index == -1) {
            height_index = 21;
        }
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                height_index = options1;
                // The label itself, such as "160CM" or "不显示", is what gets submitted as the
                // height.
                heigth = list_height.get(height_index);
                tv_heigth.setText(heigth);
            }
        })
                .setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(height_index)//设置中间选项
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();


        build.setPicker(list_height);
        build.show();
    }

    /**
     * 体重选项对话框
     */
    private void createWeightDialog() {
        // Weight index i≥1 maps to (29+i)KG, so index 1 is 30KG; index 0 submits "不显示".
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                weight_index = options1;
                weight = list_weight.get(weight_index);
                tv_weight.setText(weight);
            }
        })
                .setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(weight_index)//设置中间选项
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();


        build.setPicker(list_weight);
        build.show();
    }

    /**
     * 胸围尺寸选项对话框
     */
    private void createBustDialog() {
        // The bust picker pairs a size with a cup, and both indices are kept so reopening lands on
        // the previous pair.
        OptionsPickerView build = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                bust_first_index = options1;
                bust_second_index = option2;
                // The size and cup texts are concatenated without a separator; index 0 yields
                // "不显示" plus an empty string, so the result is just "不显示".
                bust_size = list_bust.get(bust_first_index) + list_bust_child.get(bust_first_index).get(bust_second_index);
                tv_bust_size.setText(bust_size);
            }
        })
                .setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(bust_first_index, bust_second_index)//设置中间选项
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();


        build.setPicker(list_bust, list_bust_child);//二级选择器
        build.show();
    }

    /**
     * 约会范围
     */
    private void createRangeDialog() {
        // The range dialog lists provinces and their cities from map_range, allows up to 4 checked
        // items and reopens with the previous choices.
        new TwoOptionDialog.Builder(this, new TwoOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                // Items are joined with commas: choosing A then B gives "A,B", and that string is
                // both shown and submitted.
                StringBuilder s = new StringBuilder("");
                list_range_now = list;
                for (PickOptionData pickOptionData : list_range_now) {
                    // The comma is skipped only while the builder is still empty, i.e. for the
                    // first item.
                    if (CheckUtil.isEmpty(s.toString())) {
                        s.append(pickOptionData.getPickOptionText());
                    } else {
                        s.append("," + pickOptionData.getPickOptionText());
                    }
                }
                tv_range.setText(s.toString());
                range = s.toString();
            }
        }).setIs_checkbox(true).setMaxChooseNum(4).setIs_show_title(true)
                .setList_data(list_range).setList_map(map_range).setOld_list(list_range_now).create().show();
    }

    /**
     * 约会项目
     */
    private void createProgramDialog() {
        // Up to 6 programs can be checked; the joined text follows the same comma rule as the
        // range dialog.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                StringBuilder s = new StringBuilder("");
                list_program_now = list;
                for (PickOptionData pickOptionData : list_program_now) {
                    if (CheckUtil.isEmpty(s.toString())) {
                        s.append(pickOptionData.getPickOptionText());
                    } else {
                        s.append("," + pickOptionData.getPickOptionText());
                    }
                }
                tv_program.setText(s.toString());
                program = s.toString();
            }
        }).setTitle("约会项目（可多选）").setIs_checkbox(true).setMaxChooseNum(6).setShowbt(true)
                .setList(list_program).setOld_list(list_program_now).create().show();
    }

    /**
     * 约会期望
     */
    private void createExceptDialog() {
        // Up to 4 expectations can be checked; the result is joined the same way and stored in
        // except.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> list) {
                StringBuilder s = new StringBuilder("");
                list_except_now = list;
                for (PickOptionData pickOptionData : list_except_now) {
                    if (CheckUtil.isEmpty(s.toString())) {
                        s.append(pickOptionData.getPickOptionText());
                    } else {
                        s.append("," + pickOptionData.getPickOptionText());
                    }
                }
                tv_except.setText(s.toString());
                except = s.toString();
            }
        }).setTitle("约会期望（可多选）").setIs_checkbox(true).setMaxChooseNum(4).setShowbt(true)
                .setList(list_except).setOld_list(list_except_now).create().show();
    }

    /**
     * 检查输入和提交数据
     */
    private void checkInput() {
        // Checks run in screen order and stop at the first failure, so only one message appears
        // per tap; height, weight, bust, invite code and introduction are optional.
        if (CheckUtil.isEmpty(head_url)) {
            showMsg("请上传头像");
            return;
        }
        if (CheckUtil.isEmpty(et_nick_name.getText().toString())) {
            showMsg("请输入昵称");
            return;
        }
        // age stays 0 until the age picker is confirmed, so this catches a user who never opened
        // or never confirmed it.
        if (age == 0) {
            showMsg("请选择年龄");
            return;
        }
        if (CheckUtil.isEmpty(occupation)) {
            showMsg("请选择职业");
            return;
        }
        if (CheckUtil.isEmpty(range)) {
            showMsg("请选择约会范围");
            return;
        }
        if (CheckUtil.isEmpty(program)) {
            showMsg("请选择约会项目");
            return;
        }
        if (CheckUtil.isEmpty(except)) {
            showMsg("请选择约会期望");
            return;
        }
        // Fails only when both accounts are empty; either one alone is enough.
        if (CheckUtil.isEmpty(et_wechat_number.getText().toString()) && CheckUtil.isEmpty(et_qq_number.getText().toString())) {
            showMsg("社交账号至少填写一个");
            return;
        }
        // Every field is taken from the backing values set by the pickers and upload, not re-read
        // from the TextViews.
        UserReq userReq = new UserReq();
        userReq.actType = "109";
        // The token and user id come from preferences, so this screen expects the user to be
        // logged in already.
        userReq.token = new SPUtils(this).getString("token");
        userReq.user_id = new SPUtils(this).getString("user_id");
        userReq.head_img = head_url;
        userReq.nick_name = et_nick_name.getText().toString();
        userReq.age = String.valueOf(age);
        userReq.occupation_name = occupation;
        userReq.appoint_range = range;
        userReq.appoint_program = program;
        userReq.appoint_expect = except;
        userReq.wechat_number = et_wechat_number.getText().toString();
        userReq.qq_number = et_qq_number.getText().toString();
        userReq.height = heigth;
        userReq.weight = weight;
        userReq.bust_size = bust_size;
        userReq.invite_code = et_invite_code.getText().toString();
        userReq.personal_intro = et_introduce.getText().toString();
        userReq.user_sex = "2";//用户性别
        // The signature hashes actType, from, token and user_id concatenated in that order with a
        // fixed suffix, so changing any of these fields afterwards would break it.
        userReq.secret_key = MD5.md5(userReq.actType + userReq.from + userReq.token + userReq.user_id + "YOUR_API_SECRET");

        // The confirm button is disabled while the request is in flight to stop duplicate
        // submissions; both callbacks re-enable it.
        tv_sure.setClickable(false);
        progress.setMessage("正在提交中");
        progress.show();
        addSubscription(apiService.userInfo(userReq), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onCompoleted() {


            }

            @Override
            public void onFailure(int code, String msg) {
                // On transport failure the progress dialog is dismissed and nothing is shown, so
                // the user can just tap again.
                tv_sure.setClickable(true);
                progress.dismiss();
            }

            @Override
            public void onSuccess(ResultOneResp<User> model) {
                // The button and progress are reset before the error check so a server rejection
                // also leaves the screen usable.
                tv_sure.setClickable(true);
                progress.dismiss();
                if (!"0000".equals(model.error)) {
                    showMsg(model.msg);
                    return;
                }
                showMsg("保存成功");

                // The returned user is saved locally before IM is synced, using the same head_url
                // and nickname that were submitted.
                UserDbm.getInstance(WomanPerfectActivity.this).insertOrUpdateUser(model.value);//对用户数据进行更新到数据库
                ImUtils.updateIMInfo(8, head_url);//同步头像到IM
                ImUtils.updateIMInfo(1, userReq.nick_name);//同步昵称到IM


                // Preferences are updated before MainActivity starts so it reads the new sex and
                // avatar values.
                SPUtils spUtils = new SPUtils(WomanPerfectActivity.this);
                spUtils.putInt("sex", 2);//标记为女人
                spUtils.putString("image_url", head_url);
                Intent intent = new Intent(WomanPerfectActivity.this, MainActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from MainActivity
                // does not return here.
                finish();
            }
        }));
    }

    @Override
    public void onClick(View v) {
        // Taps are dispatched by view id; both avatar views open the same gallery flow, and
        // tv_sure runs validation and submission.
        switch (v.getId()) {
            case R.id.iv_head_url:
            case R.id.iv_1:
                chooseImage();//选择图片
                break;
            case R.id.ll_age:
                createAgeDialog();//年龄
                break;
            case R.id.ll_occupation:
                createOccupation();//职业
                break;
            case R.id.ll_heigth:
                createHeightDialog();//身高
                break;
            case R.id.ll_weight:
                createWeightDialog();//体重
                break;
            case R.id.ll_bust_size:
                createBustDialog();//胸围尺寸
                break;
            case R.id.ll_range:
                createRangeDialog();//约会范围
                break;
            case R.id.ll_program:
                createProgramDialog();//约会项目
                break;
            case R.id.ll_except:
                createExceptDialog();//约会期望
                break;
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.tv_sure:
                checkInput();
                break;
        }
    }

}
