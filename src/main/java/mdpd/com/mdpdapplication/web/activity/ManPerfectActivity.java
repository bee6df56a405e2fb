/*
 * Collects a user's profile (avatar, nickname, age, occupation, height, weight, dating range,
 * dating items and dating expectations) and submits it in one request. initUI builds the age,
 * height and weight lists locally and starts two requests that fill the occupation, item,
 * expectation and province/city lists. onClick opens a picker per field, and each picker's
 * callback writes both the label on screen and the field later sent. The avatar has to be uploaded
 * first, because only the URL the server returns is sent. checkInput then validates, submits,
 * stores the saved user locally and moves on to MainActivity.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mdpd.com.mdpdapplication.MdpdApplication;
import mdpd.com.mdpdapplication.R;
import mdpd.com.mdpdapplication.base.BaseActivity;
import mdpd.com.mdpdapplication.base.BaseReq;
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
 * Registers itself as the click listener; onClick maps each view id to the picker, upload, submit
 * or back action for that row.
 */
public class ManPerfectActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.iv_head_url)
    ImageView iv_head_url;
    @BindView(R.id.tv_title)
    TextView tv_title;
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
    @BindView(R.id.tv_sure)
    TextView tv_sure;
    @BindView(R.id.tv_heigth)
    TextView tv_heigth;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    /**
     * Filled by onActivityResult from the picture selector; chooseImage resets it to empty before
     * each open, and getUploadImageUrl reads only element 0.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * These picker settings are fixed here and only read by chooseImage, so changing the crop
     * ratio, compression or GIF support means changing these initial values.
     */
    private int maxSelectNum = 1;
    private int themeId;
    private int chooseMode, aspect_ratio_x = 1, aspect_ratio_y = 1;
    private boolean mode = true, isCompress = true, isCut = true, isGif = false, isPreviewImage = false;
    /**
     * Filled in initUI with one entry per age from 18 to 45, so the picker index maps to age as
     * index + 18.
     */
    private List<AgePicker> list_age = new ArrayList<>();
    private List<String> list_occupation = new ArrayList<>();
    /**
     * Index 0 of the height and weight lists is the "不显示" entry, so picker index k (k ≥ 1) is the
     * k-th numeric value.
     */
    private List<String> list_height = new ArrayList<>();
    private List<String> list_weight = new ArrayList<>();
    /**
     * Runs parallel to list_occupation: entry i holds the sub-occupation names of top-level entry
     * i and may be empty, which createOccupation treats as "use the top-level name".
     */
    private List<List<String>> list_occupation_child = new ArrayList<>();
    /**
     * Maps a province's text to its city options; TwoOptionDialog gets it next to list_range to
     * build the second level.
     */
    private Map<String, List<? extends PickOptionData>> map_range = new HashMap<>();
    private List<Option> list_range = new ArrayList<>();//约会范围
    private List<Option> list_program = new ArrayList<>();//约会项目
    private List<Option> list_except = new ArrayList<>();//约会期望
    /**
     * These hold the last confirmed selection of each multi-choice dialog and are passed back as
     * the old list, so reopening a dialog shows the earlier choices.
     */
    private List<? extends PickOptionData> list_range_now = new ArrayList<>();//约会范围
    private List<? extends PickOptionData> list_program_now = new ArrayList<>();//约会项目
    private List<? extends PickOptionData> list_except_now = new ArrayList<>();//约会期望

    /**
     * Zero means no age picked yet; every real value is at least 18, so checkInput treats 0 as
     * missing.
     */
    private int age = 0;
    /**
     * height_index starts at -1 so the first open of the height picker can tell that nothing was
     * set and jump to a default; the other indexes start at 0, their first row.
     */
    private int occupation_first_index, occupation_second_index, choose_age_index, height_index = -1, weight_index;
    private int bust_first_index, bust_second_index;
    /**
     * Filled only by the picker callbacks; range, program and except are comma-joined display
     * texts, and heigth and weight stay null unless their pickers were confirmed.
     */
    private String occupation, range, program, except,heigth,weight;//职业 约会范围 约会项目 约会期望 身高 体重
    /**
     * Set only when the avatar upload succeeds; checkInput refuses to submit while it is empty.
     */
    private String head_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, or the @BindView fields would have no
        // views to bind.
        setContentView(R.layout.man_perfect_activity);
        ButterKnife.bind(this);
        initUI();
    }

    /**
     * Sets up the fixed UI, builds the local picker lists, and starts the two dictionary requests
     * whose results fill the other lists asynchronously.
     */
    private void initUI(){
        setTransparentDarkBar();
        tv_title.setText("完善资料");
        tv_sure.setVisibility(View.VISIBLE);
        themeId = R.style.picture_default_style;

        CommonUtil.setEmojiFilter(et_nick_name);
        CommonUtil.setEmojiFilter(et_qq_number);
        CommonUtil.setEmojiFilter(et_wechat_number);
        CommonUtil.setEmojiFilter(et_introduce);

        // 18..45 inclusive gives 28 entries, each pairing a display label with its numeric age.
        list_age = new ArrayList<>();
        for(int i = 18; i <=45;i++){
            list_age.add(new AgePicker(i+"岁",i));
        }

        // 140..230 inclusive gives 91 values plus the placeholder, 92 entries in all; index k ≥ 1
        // is (139 + k)CM, e.g. index 21 is 160CM.
        list_height  = new ArrayList<>();
        list_height.add("不显示");
        for(int i = 140; i <=230;i++){
            list_height.add(i+"CM");
        }

        // 30..120 inclusive gives 91 values plus the placeholder; index k ≥ 1 is (29 + k)KG, and
        // weight_index 0 opens on the placeholder.
        list_weight  = new ArrayList<>();
        list_weight.add("不显示");
        for(int i = 30; i <=120;i++){
            list_weight.add(i+"KG");
        }

        //职业
        BaseReq reqZy = new BaseReq();
        // One response carries three lists: zy_list for occupations, yhxm_list for dating items
        // and yhqw_list for expectations.
        reqZy.actType = "180";
        addSubscription(apiService.dictionary_list(reqZy), new SubscriberCallBack<>(new ApiCallBack<DictionaryListResp>() {
            @Override
            public void onSuccess(DictionaryListResp resp) {
                // "0000" is the only code treated as success; any other shows the server's message
                // and leaves all three lists as they were.
                if(!"0000".equals(resp.error)){
                    showMsg(resp.msg);
                    return;
                }
                //数据显示
                list_occupation = new ArrayList<>();
                list_occupation_child = new ArrayList<>();
                // Each top-level name and its child list are added in the same pass, which keeps
                // list_occupation and list_occupation_child index-aligned.
                for(Dictionary dict : resp.zy_list){
                    list_occupation.add(dict.getDict_name());
                    List<String> temp_list = new ArrayList<>();
                    for(Dictionary t : dict.getChild_list()){
                        temp_list.add(t.getDict_name());
                    }
                    list_occupation_child.add(temp_list);
                }
                //约会项目
                list_program = new ArrayList<>();
                for(Dictionary dict : resp.yhxm_list){
                    list_program.add(new Option(dict.getDict_name(),dict.getDict_name()));
                }
                //约会期望
                list_except = new ArrayList<>();
                for(Dictionary dict : resp.yhqw_list){
                    list_except.add(new Option(dict.getDict_name(),dict.getDict_name()));
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));



        //约会范围
        BaseReq reqyhfw = new BaseReq();
        // This request runs independently of the occupation one and may finish in either order;
        // each one fills only its own lists.
        reqyhfw.actType = "181";
        addSubscription(apiService.province_city_list(reqyhfw), new SubscriberCallBack<>(new ApiCallBack<ProvinceCityResp>() {
            @Override
            public void onSuccess(ProvinceCityResp resp) {
                if(!"0000".equals(resp.error)){
                    showMsg(resp.msg);
                    return;
                }
                //约会范围
                list_range = new ArrayList<>();
                map_range = new HashMap<>();
                for(ProvinceCity dict : resp.province_list){
                    list_range.add(new Option(dict.getProvince_city(),dict.getProvince_city()));
                    List<Option> list_option = new ArrayList<>();
                    for(ProvinceCity dict_in : dict.getChild_list()){
                        list_option.add(new Option(dict_in.getProvince_city(),dict_in.getProvince_city()));
                    }
                    map_range.put(dict.getProvince_city(),list_option);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));

    }

    /**
     * Opens the picture selector for a single image with a square crop and compression; the result
     * comes back through onActivityResult under PictureConfig.CHOOSE_REQUEST.
     */
    private void chooseImage(){
        selectList = new ArrayList<>();
        // 进入相册
        chooseMode = PictureMimeType.ofImage();
        PictureSelector.create(this)
                .openGallery(chooseMode)
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(isPreviewImage)
                .isCamera(true)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(isCut)// 是否裁剪
                .compress(isCompress)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)
                .withAspectRatio(aspect_ratio_x, aspect_ratio_y)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(true)
                .isGif(isGif)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩边框网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed selection from this activity's picker request triggers an upload;
        // cancelled or other results are ignored.
        if(resultCode == RESULT_OK){
            if(requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                selectList = PictureSelector.obtainMultipleResult(data);
                Log.i("selectList","selectList:"+selectList.size());
                getUploadImageUrl();//上传图片
            }
        }
    }

    //上传图片
    private void getUploadImageUrl(){
        Map<String,RequestBody> params = new HashMap<>();
        // Uploads the first selected image from its resolved file path; the request always
        // declares image/png, which matches the PNG format requested from the picker.
        File file  = new File(CommonUtil.getRealPath(selectList.get(0)));

        Log.e("realpath","realPath:"+CommonUtil.getRealPath(selectList.get(0)));
        RequestBody photo = RequestBody.create(MediaType.parse("image/png"), file);
        // The key puts a filename attribute after the pic_file field name, so when used as a
        // multipart part name the part carries this file's name.
        params.put("pic_file\";filename=\""+file.getName(), photo);
        addSubscription(apiService.uploadImage(params), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
            @Override
            public void onSuccess(ResultOneResp<String> resp) {
                if(!"0000".equals(resp.error)){
                    showMsg(resp.msg);
                    return;
                }
                // head_url is stored before the UI update, so a later submit uses the server URL
                // even if the image has not finished drawing.
                head_url = resp.value;
                // Posting to the UI thread means the image view is only touched there, whichever
                // thread the callback runs on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.setCircleImage(ManPerfectActivity.this,head_url,R.mipmap.user_default_head_icon,R.mipmap.user_default_head_icon,20,iv_head_url);
                    }
                });

            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onCompoleted() {

            }
        }));
    }

    //年龄选择
    private void createAgeDialog(){
        // Single-column picker over list_age; it reopens on the last chosen index, and confirming
        // sets both age and its label.
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,  View v) {
                // The index is kept only so the next open starts on the same row; age holds the
                // value that gets sent.
                choose_age_index = options1;
                age = list_age.get(choose_age_index).getAge();
                tv_age.setText(list_age.get(choose_age_index).getAge_name());//显示
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(choose_age_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pvOptions.setPicker(list_age);//一级选择器
        pvOptions.show();
    }

    //职业选择
    private void createOccupation(){
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,  View v) {
                // Two-column picker: with index 2 in the first column and 0 in the second, the
                // value is child list 2 item 0, or top-level name 2 when that child list is empty.
                occupation_first_index = options1;
                occupation_second_index = options2;
                occupation = list_occupation_child.get(occupation_first_index).isEmpty() ? list_occupation.get(occupation_first_index) : list_occupation_child.get(occupation_first_index).get(occupation_second_index);
                tv_occupation.setText(occupation);//显示
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(occupation_first_index,occupation_second_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pvOptions.setPicker(list_occupation,list_occupation_child);
        pvOptions.show();
    }

    //身高
    private void createHeightDialog(){
        // Only the first open gets the default: index 21 is 160CM because index 0 is the
        // placeholder and index 1 is 140CM.
        if(height_index == -1){
            height_index = 21;//默认160CM
        }
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,  View v) {
                // Choosing index 0 stores the placeholder text itself in heigth, which is then
                // sent as the height.
                height_index = options1;
                heigth = list_height.get(height_index);
                tv_heigth.setText(heigth);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(height_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pvOptions.setPicker(list_height);//一级选择器
        pvOptions.show();
    }

    //体重
    private void createWeightDialog(){
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3,  View v) {
                // Like height, confirming index 0 stores the placeholder text as the weight.
                weight_index = options1;
                weight = list_weight.get(weight_index);
                tv_weight.setText(weight);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(weight_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000) //设置外部遮罩颜色
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pvOptions.setPicker(list_weight);//一级选择器
        pvOptions.show();
    }

    //约会范围对话框
    private void createRangeDialog(){
        // Two-level checkbox dialog over provinces and cities that allows up to 4 choices and
        // starts from the previous choice.
        new TwoOptionDialog.Builder(this, new TwoOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> paramList) {
                StringBuilder sb = new StringBuilder();
                list_range_now = paramList;
                // The texts are joined with commas and no leading separator, e.g. A then B gives
                // "A,B"; an empty selection gives "", which checkInput rejects.
                for (PickOptionData c : list_range_now) {
                    if(CheckUtil.isEmpty(sb.toString())){
                        sb.append(c.getPickOptionText());
                    } else{
                        sb.append("," + c.getPickOptionText());
                    }
                }
                tv_range.setText(sb.toString());
                range = sb.toString();
            }
        }).setIs_checkbox(true).setMaxChooseNum(4)
                .setIs_show_title(true).setList_data(list_range)
                .setList_map(map_range).setOld_list(list_range_now).create().show();
    }

    //约会项目
    private void createProgramDialog(){
        // Single-level checkbox dialog over list_program with up to 6 choices; the result is
        // joined the same way as the range.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> paramList) {
                StringBuilder sb = new StringBuilder();
                list_program_now = paramList;
                for (PickOptionData c : list_program_now) {
                    if(CheckUtil.isEmpty(sb.toString())){
                        sb.append(c.getPickOptionText());
                    } else{
                        sb.append("," + c.getPickOptionText());
                    }

                }
                tv_program.setText(sb.toString());
                program = sb.toString();
            }
        }).setTitle("约会项目（可多选）").setIs_checkbox(true).setMaxChooseNum(6)
                .setShowbt(true).setList(list_program).setOld_list(list_program_now).create()
                .show();
    }

    //约会期望
    private void createExceptDialog(){
        // The same dialog type as the program picker, over list_except with up to 4 choices.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> paramList) {
                StringBuilder sb = new StringBuilder();
                list_except_now = paramList;
                for (PickOptionData c : list_except_now) {
                    if(CheckUtil.isEmpty(sb.toString())){
                        sb.append(c.getPickOptionText());
                    } else{
                        sb.append("," + c.getPickOptionText());
                    }

                }
                tv_except.setText(sb.toString());
                except = sb.toString();
            }
        }).setTitle("约会期望（可多选）").setIs_checkbox(true).setMaxChooseNum(4)
                .setShowbt(true).setList(list_except).setOld_list(list_except_now).create()
                .show();
    }



    @Override
    public void onClick(View v) {
        // iv_1 and iv_head_url both open the image chooser; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.iv_1 :
            case R.id.iv_head_url:
                chooseImage();
                break;
            case R.id.tv_sure: //提交
                checkInput();
                break;
            case R.id.iv_back:
                gotoBack();
                break;
            case R.id.ll_heigth: //身高
                createHeightDialog();
                break;
            case R.id.ll_weight:
                createWeightDialog();
                break;
            case R.id.ll_age: //年龄
                createAgeDialog();
                break;
            case R.id.ll_occupation: //职业
                createOccupation();
                break;
            case R.id.ll_range: //约会范围
                createRangeDialog();
                break;
            case R.id.ll_program: //约会项目
                createProgramDialog();
                break;
            case R.id.ll_except: //约会期望
                createExceptDialog();
                break;

        }
    }

    /**
     * Checks the required fields in screen order and stops at the first missing one with its own
     * message; height, weight, WeChat, QQ and intro are optional.
     */
    private void checkInput(){
        if(CheckUtil.isEmpty(head_url)){
            showMsg("请上传头像");
            return;
        }
        if(CheckUtil.isEmpty(et_nick_name.getText().toString())){
            showMsg("请输入昵称");
            return;
        }
        if(age == 0){
            showMsg("请选择年龄");
            return;
        }
        if(CheckUtil.isEmpty(occupation)){
            showMsg("请选择职业");
            return;
        }
        if(CheckUtil.isEmpty(range)){
            showMsg("请选择约会范围");
            return;
        }
        if(CheckUtil.isEmpty(program)){
            showMsg("请选择约会项目");
            return;
        }
        if(CheckUtil.isEmpty(except)){
            showMsg("请选择约会期望");
            return;
        }
        // The request combines the picker-derived fields with the text typed into the edit texts
        // at the moment of submit.
        final UserReq req = new UserReq();
        req.actType = "109";
        req.user_id = new SPUtils(this).getString("user_id");
        req.head_img = head_url;
        req.nick_name = et_nick_name.getText().toString();
        req.age = String.valueOf(age);
        req.occupation_name = occupation;
        req.appoint_range = range;
        req.appoint_program = program;
        req.appoint_expect = except;
        req.wechat_number = et_wechat_number.getText().toString();
        req.qq_number = et_qq_number.getText().toString();
        req.height = heigth;
        req.weight = weight;
        req.personal_intro = et_introduce.getText().toString();
        // The sex code here matches the sex value written to shared preferences after a successful
        // save.
        req.user_sex = "1";

        req.token = new SPUtils(this).getString("token");
        // The signature is an MD5 over actType, from, token and user_id followed by a fixed key,
        // concatenated in that order, so changing any of these fields or the order changes the
        // signature.
        req.secret_key = MD5.md5(req.actType
                + req.from
                + req.token
                + req.user_id
                + "YOUR_REQUEST_SECRET_KEY");
        // The submit button stays unclickable until a callback re-enables it, which blocks a
        // second submit while one is in flight.
        tv_sure.setClickable(false);
        progress.setMessage("正在提交中");
        progress.show();
        addSubscription(apiService.userInfo(req), new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
            @Override
            public void onSuccess(ResultOneResp<User> resp) {
                // The button and the progress dialog are restored before the error check, so both
                // a rejected and an accepted save leave the screen usable.
                tv_sure.setClickable(true);
                progress.dismiss();
                if(!"0000".equals(resp.error)){
                    //保存失败
                    showMsg(resp.msg);
                    return;
                }
                //保存成功
                showMsg("保存成功");
                //数据存至本地数据库
                UserDbm.getInstance(ManPerfectActivity.this).insertOrUpdateUser(resp.value);
                //更新IM中信息
                ImUtils.updateIMInfo(8,head_url);//头像
                // After the IM profile gets the new avatar and nickname, the same values are
                // stored in preferences so other screens can read them without a request.
                ImUtils.updateIMInfo(1,req.nick_name);//昵称
                //存至 sharedpreference
                SPUtils sp = new SPUtils(ManPerfectActivity.this);
                sp.putInt("sex",1);
                sp.putString("image_url",head_url);

                // On success the user continues to MainActivity and this screen is finished, so
                // Back does not return to the form.
                Intent intent = new Intent(ManPerfectActivity.this, MainActivity.class);
                startActivity(intent);
                finish();

            }

            @Override
            public void onFailure(int code, String msg) {
                // A failed request only restores the button and dismisses the progress dialog; the
                // entered data stays so the user can retry.
                tv_sure.setClickable(true);
                progress.dismiss();
            }

            @Override
            public void onCompoleted() {

            }
        }));
    }
    //返回
    @Override
    protected void gotoBack(){
        // If this is the only live activity left, back goes to LoginActivity instead of leaving
        // the app with nothing open; otherwise it just closes this screen.
        if(MdpdApplication.getInstance().notDestroyedActivity()<=1){//回到登录页面
            Intent intent = new Intent(ManPerfectActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
            outerActivity();
        }else{
            finish();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through gotoBack, and returning true stops the default handling from
        // also finishing the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            gotoBack();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
