/*
 * Loads the signed-in user's profile into an editable form, lets the user change each field
 * through pickers and dialogs, and saves the result back to the server. initData fetches the user
 * record first; only after it succeeds does it request the occupation/program/expectation
 * dictionaries and the province-city list. Those requests are started from inside that success
 * callback because they match their entries against curr_user. Each field keeps a value string
 * that checkInput validates and submits, plus picker indexes or selected-option lists so that a
 * reopened picker shows the current choice. A new head image is picked through the gallery,
 * uploaded on return, and its returned URL becomes head_url.
 */
package mdpd.com.mdpdapplication.web.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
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
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.common.Constans;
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
 * Acts as its own pull-to-refresh listener, where a refresh reruns the whole load, and as the
 * click listener that routes each form row to its picker.
 */
public class UserDetailActivity extends BaseActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.swipe_user)
    SwipeRefreshLayout swipe_user;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_sure)
    TextView tv_sure;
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
    @BindView(R.id.tv_heigth)
    TextView tv_heigth;
    @BindView(R.id.tv_weight)
    TextView tv_weight;
    @BindView(R.id.tv_bust_size)
    TextView tv_bust_size;
    @BindView(R.id.et_introduce)
    EditText et_introduce;
    @BindView(R.id.ll_woman_bust_size)
    LinearLayout ll_woman_bust_size;
    @BindView(R.id.v_man_introduce_msg)
    View v_man_introduce_msg;
    @BindView(R.id.v_woman_introduce_msg)
    View v_woman_introduce_msg;
    @BindView(R.id.v_man_social_msg)
    View v_man_social_msg;
    @BindView(R.id.v_woman_social_msg)
    View v_woman_social_msg;

    /**
     * Head image URL, set from the loaded profile or from a finished upload; checkInput refuses to
     * save while it is empty.
     */
    private String head_url;

    /**
     * Media returned by the gallery picker; getUploadImageUrl only reads index 0, because
     * chooseImage limits the selection to one image.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * Picker rows built in initUI; the height, weight and bust lists start with a "不显示" row at
     * index 0, so each numeric value sits one place after its offset.
     */
    private List<AgePicker> list_age = new ArrayList<>();
    private List<String> list_occupation = new ArrayList<>();
    private List<String> list_height = new ArrayList<>();
    private List<String> list_weight = new ArrayList<>();
    private List<String> list_bust = new ArrayList<>();

    /**
     * Second picker column, kept parallel to the first by index: entry i holds the children shown
     * when parent row i is selected.
     */
    private List<List<String>> list_occupation_child = new ArrayList<>();
    private List<List<String>> list_bust_child = new ArrayList<>();
    /**
     * Cities keyed by province name, filled by the province-city response and handed to
     * TwoOptionDialog together with list_range.
     */
    private Map<String, List<? extends PickOptionData>> map_range = new HashMap<>();

    /**
     * All options from the server for the multi-select dialogs; the *_now lists hold the ones
     * currently chosen and are passed as the old list so a dialog opens with them checked.
     */
    private List<Option> list_range = new ArrayList<>();
    private List<Option> list_program = new ArrayList<>();
    private List<Option> list_except = new ArrayList<>();
    private List<? extends PickOptionData> list_range_now = new ArrayList<>();
    private List<? extends PickOptionData> list_program_now = new ArrayList<>();
    private List<? extends PickOptionData> list_except_now = new ArrayList<>();

    /**
     * Zero means no age has been set; checkInput treats it as missing, and a value only comes from
     * the server or the age picker.
     */
    private int age = 0;
    /**
     * Picker positions matched from the loaded profile so pickers open on the saved value; if
     * nothing matches, they keep their previous value, which starts at 0.
     */
    private int choose_age_index;
    private String occupation;
    private int occupation_first_index;
    private int occupation_second_index;

    private String range;
    private String program;
    private String except;

    private String heigth;
    private int height_index;

    private String weight;
    private int weight_index;

    private String bust_size;
    private int bust_first_index;
    private int bust_second_index;
    /**
     * Starts as an empty User so sex checks in checkInput have an object before the first load
     * succeeds; it is replaced with the server record on success.
     */
    private User curr_user = new User();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_activity);
        // Views must be bound before initUI runs, since initUI configures them and starts the
        // load.
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        // Builds the static picker lists, sets up the views, and then starts the network load.
        setTransparentDarkBar();

        tv_title.setText("完善资料");
        tv_sure.setVisibility(View.VISIBLE);

        CommonUtil.setSwipeColor(swipe_user);
        swipe_user.setOnRefreshListener(this);

        // Emoji filtering is applied only to the free-text fields; every other value comes from a
        // picker.
        CommonUtil.setEmojiFilter(et_nick_name);
        CommonUtil.setEmojiFilter(et_qq_number);
        CommonUtil.setEmojiFilter(et_wechat_number);
        CommonUtil.setEmojiFilter(et_introduce);

        // Ages 18 to 45 give 28 rows, so an age sits at index age - 18, e.g. 25 at index 7.
        list_age = new ArrayList<>();
        for (int i = 18; i <= 45; i++) {
            list_age.add(new AgePicker(i+"岁",i));
        }

        // Index 0 is "不显示" and 140 to 230 follow, so 170CM is at index 31 (170 - 140 + 1).
        list_height = new ArrayList<>();
        list_height.add("不显示");
        for (int j = 140; j <= 230; j++) {
            list_height.add(j+"CM");
        }

        // Same layout as height: 30 to 120 after the "不显示" row, so 60KG is at index 31.
        list_weight = new ArrayList<>();
        list_weight.add("不显示");
        for (int k = 30; k <= 120; k++) {
            list_weight.add(k+"KG");
        }

        // The first column is "不显示" then 30 to 40 (12 rows), and every numeric row shares the same
        // child column from Constans.bust_data.
        list_bust = new ArrayList<>();
        list_bust.add("不显示");
        list_bust_child = new ArrayList<>();
        // The "不显示" row gets a single empty child so both columns stay index-aligned; choosing it
        // yields bust_size "不显示" + "" = "不显示".
        List<String> empty_child = new ArrayList<>();
        empty_child.add("");
        list_bust_child.add(empty_child);
        for (int i = 30; i <= 40; i++) {
            list_bust.add(String.valueOf(i));
            list_bust_child.add(Arrays.asList(Constans.bust_data));
        }

        initData();
    }

    private void initData() {
        // Shows the refresh spinner for manual loads too; both callbacks of the user request turn
        // it off.
        swipe_user.setRefreshing(true);
        UserReq req = new UserReq();
        req.actType = "111";
        req.user_id = new SPUtils(this).getString("user_id");
        req.token = new SPUtils(this).getString("token");
        // Request signature: MD5 of actType, from, token and user_id concatenated in that order
        // with a constant suffix; the save request in checkInput signs with the same recipe.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "SECRET_KEY_PLACEHOLDER");
        addSubscription(apiService.userInfo(req),
                new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<User>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        swipe_user.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(ResultOneResp<User> resp) {
                        swipe_user.setRefreshing(false);
                        // Any error code other than "0000" is shown to the user, and the form
                        // keeps its current contents.
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        // Stored before the dictionary and region requests below are sent, because
                        // their callbacks match their entries against curr_user.
                        curr_user = resp.value;
                        // Sex code 1 shows the v_man_* hints and hides the bust row; any other
                        // code shows the v_woman_* hints and the bust row.
                        if (resp.value.getUser_sex() == 1) {
                            v_man_introduce_msg.setVisibility(View.VISIBLE);
                            v_man_social_msg.setVisibility(View.VISIBLE);
                            v_woman_introduce_msg.setVisibility(View.GONE);
                            v_woman_social_msg.setVisibility(View.GONE);
                            ll_woman_bust_size.setVisibility(View.GONE);
                            et_introduce.setHint("请填写");
                        } else {
                            v_woman_introduce_msg.setVisibility(View.VISIBLE);
                            v_woman_social_msg.setVisibility(View.VISIBLE);
                            v_man_introduce_msg.setVisibility(View.GONE);
                            v_man_social_msg.setVisibility(View.GONE);
                            ll_woman_bust_size.setVisibility(View.VISIBLE);
                            et_introduce.setHint(getResources().getString(R.string.woman_introduce));
                        }
                        // An is_shield value of 2 shows the hidden-head icon instead of loading
                        // the stored head image.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(resp.value.getIs_shield()==2){
                                    iv_head_url.setImageResource(R.mipmap.head_image_hide_icon);
                                }else{
                                    CommonUtil.setCircleImage(UserDetailActivity.this, resp.value.getHead_img(), R.mipmap.user_default_head_icon,R.mipmap.user_default_head_icon,20,iv_head_url);
                                }
                            }
                        });
                        // Overwrites every input with the server values, so a pull-to-refresh also
                        // discards unsaved edits.
                        et_nick_name.setText(resp.value.getNick_name());
                        tv_age.setText(resp.value.getAge()+"岁");
                        tv_occupation.setText(resp.value.getOccupation_name());
                        tv_range.setText(resp.value.getAppoint_range());
                        tv_program.setText(resp.value.getAppoint_program());
                        tv_except.setText(resp.value.getAppoint_expect());
                        et_wechat_number.setText(resp.value.getWechat_number());
                        et_qq_number.setText(resp.value.getQq_number());
                        tv_heigth.setText(resp.value.getHeight());
                        tv_weight.setText(resp.value.getWeight());
                        tv_bust_size.setText(resp.value.getBust_size());
                        et_introduce.setText(resp.value.getPersonal_intro());

                        // The value fields that checkInput submits are reset here too, so they
                        // match what the views now show.
                        head_url = resp.value.getHead_img();
                        age = resp.value.getAge();
                        occupation = resp.value.getOccupation_name();
                        range = resp.value.getAppoint_range();
                        program = resp.value.getAppoint_program();
                        except = resp.value.getAppoint_expect();
                        heigth = resp.value.getHeight();
                        weight = resp.value.getWeight();
                        bust_size = resp.value.getBust_size();

                        //职业、约会项目、约会期望字典
                        BaseReq req = new BaseReq();
                        // Dictionary request; its failure callback is empty, so on failure the
                        // occupation, program and expectation pickers keep their previous
                        // (initially empty) lists.
                        req.actType = "180";
                        addSubscription(apiService.dictionary_list(req),
                                new SubscriberCallBack<>(new ApiCallBack<DictionaryListResp>() {
                                    @Override
                                    public void onFailure(int code, String message) {

                                    }

                                    @Override
                                    public void onSuccess(DictionaryListResp resp) {
                                        if (!"0000".equals(resp.error)) {
                                            showMsg(resp.msg);
                                            return;
                                        }
                                        // Builds the two-column occupation data: each zy_list
                                        // entry becomes a parent row, and its child_list names
                                        // become that row's second column.
                                        list_occupation = new ArrayList<>();
                                        list_occupation_child = new ArrayList<>();
                                        for (Dictionary dictionary : resp.zy_list) {
                                            list_occupation.add(dictionary.getDict_name());
                                            List<String> child_list = new ArrayList<>();
                                            for (Dictionary dictionary1 : dictionary.getChild_list()) {
                                                child_list.add(dictionary1.getDict_name());
                                            }
                                            list_occupation_child.add(child_list);
                                        }

                                        list_program = new ArrayList<>();
                                        for (Dictionary dictionary : resp.yhxm_list) {
                                            Option option = new Option(dictionary.getDict_name(),dictionary.getDict_name());
                                            list_program.add(option);
                                        }

                                        list_except = new ArrayList<>();
                                        for (Dictionary dictionary : resp.yhqw_list) {
                                            Option option = new Option(dictionary.getDict_name(),dictionary.getDict_name());
                                            list_except.add(option);
                                        }
                                        // Finds the first child whose name equals the saved
                                        // occupation and stops both loops; a parent-only match is
                                        // never searched, so the indexes keep their old values in
                                        // that case.
                                        loop:
                                        for (int i = 0; i < list_occupation_child.size(); i++) {
                                            for (int j = 0; j < list_occupation_child.get(i).size(); j++) {
                                                if(list_occupation_child.get(i).get(j).equals(curr_user.getOccupation_name())){
                                                    occupation_first_index = i;
                                                    occupation_second_index = j;
                                                    break loop;
                                                }
                                            }
                                        }

                                        // Preselects program options by exact match against the
                                        // comma-separated saved string, e.g. "A,B" selects the
                                        // options whose callback data is "A" or "B".
                                        List<Option> chosen_program = new ArrayList<>();
                                        for (Option option : list_program) {
                                            for (String str : curr_user.getAppoint_program().split(",")) {
                                                if(option.getCallBackData().equals(str)){
                                                    chosen_program.add(option);
                                                    break;
                                                }
                                            }
                                        }
                                        // Preselection happens only after the dictionary arrives,
                                        // so a dialog opened before then shows nothing checked.
                                        list_program_now = chosen_program;

                                        List<Option> chosen_except = new ArrayList<>();
                                        for (Option option : list_except) {
                                            for (String str : curr_user.getAppoint_expect().split(",")) {
                                                if(option.getCallBackData().equals(str)){
                                                    chosen_except.add(option);
                                                    break;
                                                }
                                            }
                                        }
                                        list_except_now = chosen_except;
                                    }

                                    @Override
                                    public void onCompoleted() {

                                    }
                                }));


                        BaseReq baseReq = new BaseReq();
                        // Province-city request, sent at the same time as the dictionary request;
                        // neither waits for the other.
                        baseReq.actType = "181";
                        addSubscription(apiService.province_city_list(baseReq),
                                new SubscriberCallBack<>(new ApiCallBack<ProvinceCityResp>() {
                                    @Override
                                    public void onFailure(int code, String message) {

                                    }

                                    @Override
                                    public void onSuccess(ProvinceCityResp resp) {
                                        if (!"0000".equals(resp.error)) {
                                            showMsg(resp.msg);
                                            return;
                                        }
                                        // Each province becomes a top-level option, and its cities
                                        // are stored in map_range under the province name.
                                        list_range = new ArrayList<>();
                                        map_range = new HashMap<>();
                                        for (ProvinceCity provinceCity : resp.province_list) {
                                            Option option = new Option(provinceCity.getProvince_city(),provinceCity.getProvince_city());
                                            list_range.add(option);
                                            List<Option> optionList = new ArrayList<>();
                                            for (ProvinceCity provinceCity1 : provinceCity.getChild_list()) {
                                                optionList.add(new Option(provinceCity1.getProvince_city(),provinceCity1.getProvince_city()));
                                            }
                                            map_range.put(provinceCity.getProvince_city(), optionList);
                                        }

                                        // Only city options are matched, so a saved entry that
                                        // equals a province name alone is not preselected; matches
                                        // are collected in map iteration order, not the order of
                                        // the saved string.
                                        List<PickOptionData> chosen_range = new ArrayList<>();
                                        for (Map.Entry<String, List<? extends PickOptionData>> entry : map_range.entrySet()) {
                                            for (PickOptionData po : entry.getValue()) {
                                                for (String str : curr_user.getAppoint_range().split(",")) {
                                                    if(po.getCallBackData().equals(str)){
                                                        chosen_range.add(po);
                                                        break;
                                                    }
                                                }
                                            }
                                        }
                                        list_range_now = chosen_range;
                                    }

                                    @Override
                                    public void onCompoleted() {

                                    }
                                }));

                        // These lookups use the static lists, so they run at once without waiting
                        // for the two requests above.
                        for (int i = 0; i < list_age.size(); i++) {
                            if (list_age.get(i).getAge()==resp.value.getAge()) {
                                choose_age_index = i;
                                break;
                            }
                        }
                        // Exact text match, e.g. a saved "170CM" gives index 31; a value outside
                        // the list leaves height_index unchanged.
                        for (int i = 0; i < list_height.size(); i++) {
                            if (list_height.get(i).equals(resp.value.getHeight())) {
                                height_index = i;
                                break;
                            }
                        }
                        for (int i = 0; i < list_weight.size(); i++) {
                            if (list_weight.get(i).equals(resp.value.getWeight())) {
                                weight_index = i;
                                break;
                            }
                        }
                        // An empty bust size skips matching and leaves both bust indexes as they
                        // were.
                        if (CheckUtil.isNotEmpty(resp.value.getBust_size())) {
                            for (int i = 0; i < list_bust.size(); i++) {
                                // Substring match: the first row whose text occurs in the saved
                                // value wins, e.g. "34…" matches "34" at index 5 because "不显示" and
                                // 30 to 33 come first and do not occur in it.
                                if (resp.value.getBust_size().indexOf(list_bust.get(i))>=0) {
                                    bust_first_index = i;
                                    break;
                                }
                            }
                            // The child column of the matched row is scanned the same way; for
                            // "不显示" the only child is "", which indexOf finds at 0, so the index
                            // becomes 0.
                            for (int i = 0; i < list_bust_child.get(bust_first_index).size(); i++) {
                                if (resp.value.getBust_size().indexOf(list_bust_child.get(bust_first_index).get(i))>=0) {
                                    bust_second_index = i;
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    @Override
    public void onClick(View view) {
        // Each form row opens its own picker; the picker callbacks write both the shown text and
        // the value field that checkInput later submits.
        switch (view.getId()) {
            case R.id.iv_back://返回
                gotoBack();
                break;
            // Both image views start the same single-image gallery flow.
            case R.id.iv_1:
            case R.id.iv_head_url:
                chooseImage();
                break;
            case R.id.ll_age:
                createAgeDialog();
                break;
            case R.id.ll_occupation:
                createOccupation();
                break;
            case R.id.ll_range:
                createRangeDialog();
                break;
            case R.id.ll_program:
                createProgramDialog();
                break;
            case R.id.ll_except:
                createExceptDialog();
                break;
            case R.id.ll_heigth:
                createHeightDialog();
                break;
            case R.id.ll_weight:
                createWeightDialog();
                break;
            case R.id.ll_bust_size:
                createBustDialog();
                break;
            case R.id.tv_sure:
                checkInput();
                break;
            default:
                break;
        }
    }

    private void createBustDialog() {
        // Two-column bust picker opened at the current indexes; the saved value joins the row text
        // and the child text, e.g. "34" plus the child string.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                bust_first_index = options1;
                bust_second_index = options2;
                bust_size = list_bust.get(bust_first_index) + list_bust_child.get(bust_first_index).get(bust_second_index);
                tv_bust_size.setText(bust_size);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(bust_first_index, bust_second_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000)
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        // The list and child list must be given together; their shared indexing is set up in
        // initUI.
        pickerView.setPicker(list_bust,list_bust_child);
        pickerView.show();
    }

    private void createWeightDialog() {
        // Single-column picker; the submitted value is the row text itself, e.g. "60KG", or "不显示"
        // at index 0.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                weight_index = options1;
                weight = list_weight.get(weight_index);
                tv_weight.setText(weight);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(weight_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000)
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pickerView.setPicker(list_weight);
        pickerView.show();
    }

    private void createHeightDialog() {
        // Same pattern as weight, over list_height.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                height_index = options1;
                heigth = list_height.get(height_index);
                tv_heigth.setText(heigth);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(height_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000)
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pickerView.setPicker(list_height);
        pickerView.show();
    }

    private void createExceptDialog() {
        // Multi-select dialog limited to 4 choices; the result is joined with commas and stored
        // both on screen and in except.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> options) {
                // Comma joining: a comma is added only once the text is non-empty, so options A,
                // B, C give "A,B,C", and an empty first option text leaves the next one without a
                // leading comma.
                StringBuilder content = new StringBuilder("");
                // Kept so the next opening preselects these options through setOld_list.
                list_except_now = options;
                for (PickOptionData po : list_except_now) {
                    if (CheckUtil.isEmpty(content.toString())) {
                        content.append(po.getPickOptionText());
                    }else{
                        content.append(","+po.getPickOptionText());
                    }
                }
                tv_except.setText(content.toString());
                except = content.toString();
            }
        }).setTitle("约会期望（可多选）")
                .setIs_checkbox(true)
                .setMaxChooseNum(4)
                .setShowbt(true)
                .setList(list_except)
                .setOld_list(list_except_now)
                .create()
                .show();
    }

    private void createProgramDialog() {
        // Same flow as the expectation dialog but over list_program, limited to 6 choices.
        new ChooseOptionDialog.Builder(this, new ChooseOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> options) {
                StringBuilder content = new StringBuilder("");
                list_program_now = options;
                for (PickOptionData po : list_program_now) {
                    if (CheckUtil.isEmpty(content.toString())) {
                        content.append(po.getPickOptionText());
                    }else{
                        content.append(","+po.getPickOptionText());
                    }
                }
                tv_program.setText(content.toString());
                program = content.toString();
            }
        }).setTitle("约会项目（可多选）")
                .setIs_checkbox(true)
                .setMaxChooseNum(6)
                .setShowbt(true)
                .setList(list_program)
                .setOld_list(list_program_now)
                .create()
                .show();
    }

    private void createRangeDialog() {
        // Province-city dialog limited to 4 choices; it gets the provinces from list_range and
        // their cities from map_range, and its result is joined with commas into range.
        new TwoOptionDialog.Builder(this, new TwoOptionDialog.PickOptionInterface() {
            @Override
            public void pickOption(List<? extends PickOptionData> options) {
                StringBuilder content = new StringBuilder("");
                list_range_now = options;
                for (PickOptionData po :list_range_now) {
                    if (CheckUtil.isEmpty(content.toString())) {
                        content.append(po.getPickOptionText());
                    }else{
                        content.append(","+po.getPickOptionText());
                    }
                }
                tv_range.setText(content.toString());
                range = content.toString();
            }
        }).setIs_checkbox(true)
                .setMaxChooseNum(4)
                .setIs_show_title(true)
                .setList_data(list_range)
                .setList_map(map_range)
                .setOld_list(list_range_now)
                .create()
                .show();
    }

    private void createOccupation() {
        // Two-column occupation picker; a parent with no children yields the parent's own name,
        // otherwise the chosen child name.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                occupation_first_index = options1;
                occupation_second_index = options2;
                occupation = list_occupation_child.get(occupation_first_index).isEmpty() ? list_occupation.get(occupation_first_index) : list_occupation_child.get(occupation_first_index).get(occupation_second_index);
                tv_occupation.setText(occupation);
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(occupation_first_index, occupation_second_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000)
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pickerView.setPicker(list_occupation,list_occupation_child);
        pickerView.show();
    }

    private void createAgeDialog() {
        // Age picker opened at choose_age_index; it stores the numeric age and shows the row's
        // label text.
        OptionsPickerView pickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View view) {
                choose_age_index = options1;
                age = list_age.get(choose_age_index).getAge();
                tv_age.setText(list_age.get(choose_age_index).getAge_name());
            }
        }).setContentTextSize(23)
                .setDividerColor(Color.parseColor("#CDCDCD"))
                .setSelectOptions(choose_age_index)
                .setBgColor(Color.parseColor("#FFFFFF"))
                .setTitleBgColor(Color.parseColor("#F8F8F8"))
                .setBackgroundId(0x66000000)
                .setSubmitColor(Color.parseColor("#FF4E6D"))
                .setCancelColor(Color.parseColor("#B1BDCA"))
                .build();
        pickerView.setPicker(list_age);
        pickerView.show();
    }

    /**
     * Checks required fields in a fixed order and stops at the first missing one with its message;
     * height, weight, bust size and introduction are optional and sent as they are.
     */
    private void checkInput() {
        if (CheckUtil.isEmpty(head_url)) {
            showMsg("请上传头像");
            return;
        }
        if (CheckUtil.isEmpty(et_nick_name.getText().toString())) {
            showMsg("请输入昵称");
            return;
        }
        // A new user with no saved age has age 0 and must pick one before saving.
        if (age==0) {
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
        // At least one of WeChat or QQ is required only when the sex code is 2; other sex codes
        // may leave both empty.
        if (curr_user.getUser_sex()==2&&CheckUtil.isEmpty(et_wechat_number.getText().toString())&&CheckUtil.isEmpty(et_qq_number.getText().toString())) {
            showMsg("社交账号至少填写一个");
            return;
        }
        // Builds the save request from the value fields, not from the TextViews, so the fields
        // must have been updated by load or pickers.
        UserReq req = new UserReq();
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
        req.bust_size = bust_size;
        req.personal_intro = et_introduce.getText().toString();
        req.user_sex = curr_user.getUser_sex() + "";
        req.token = new SPUtils(this).getString("token");
        // Signed with the same recipe as the load request, after token and user_id are set, since
        // both are part of the hash.
        req.secret_key = MD5.md5(req.actType + req.from + req.token + req.user_id + "SECRET_KEY_PLACEHOLDER");

        // The save button is disabled while the request runs, to block double submission, and both
        // callbacks turn it back on.
        tv_sure.setClickable(false);
        progress.setMessage("正在提交中");
        progress.show();
        addSubscription(apiService.userOperate(req),
                new SubscriberCallBack<>(new ApiCallBack<BaseResp>() {
                    @Override
                    public void onFailure(int code, String message) {
                        tv_sure.setClickable(true);
                        progress.dismiss();
                    }

                    @Override
                    public void onSuccess(BaseResp resp) {
                        tv_sure.setClickable(true);
                        progress.dismiss();
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        // The new head URL and nickname are passed to ImUtils.updateIMInfo only
                        // after the server accepts the save, and the head URL is also cached under
                        // "image_url".
                        ImUtils.updateIMInfo(8,head_url);
                        ImUtils.updateIMInfo(1,req.nick_name);
                        new SPUtils(UserDetailActivity.this).putString("image_url",head_url);
                        showMsg("保存成功");
                        // Closes the screen only on success; on an error code the user stays on
                        // the form with their edits.
                        finish();
                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the gallery request are handled; a cancelled pick changes
        // nothing.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    Log.i("selectList","selectList:"+selectList.size());
                    // Starts uploading at once, so head_url changes only after the upload succeeds
                    // and the save still uses the old URL until then.
                    getUploadImageUrl();
                }
                break;
        }
    }

    private void getUploadImageUrl() {
        Map<String, RequestBody> requestBodyMap = new HashMap<>();
        // Reads the file path from the first selected item; the picker is set to single selection,
        // so that is the only image.
        File file = new File(CommonUtil.getRealPath(selectList.get(0)));
        Log.e("realpath","realPath:"+CommonUtil.getRealPath(selectList.get(0)));
        // The part key closes the name quote and adds a filename parameter, so when placed in a
        // name="..." header the part is named pic_file and carries the file's name; the media type
        // matches the .png output chosen in chooseImage.
        requestBodyMap.put("pic_file\";filename=\"" + file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        addSubscription(apiService.uploadImage(requestBodyMap),
                new SubscriberCallBack<>(new ApiCallBack<ResultOneResp<String>>() {
                    @Override
                    public void onFailure(int code, String message) {

                    }

                    @Override
                    public void onSuccess(ResultOneResp<String> resp) {
                        // Upload failures and error codes leave head_url unchanged, so the
                        // previous image is still the one that gets saved.
                        if (!"0000".equals(resp.error)) {
                            showMsg(resp.msg);
                            return;
                        }
                        // The server's returned URL replaces head_url and is then shown as the
                        // circular head image.
                        head_url = resp.value;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtil.setCircleImage(UserDetailActivity.this, head_url, R.mipmap.user_default_head_icon,R.mipmap.user_default_head_icon,20,iv_head_url);
                            }
                        });
                    }

                    @Override
                    public void onCompoleted() {

                    }
                }));
    }

    private void chooseImage() {
        // Resets the selection so the gallery opens with nothing pre-selected.
        selectList = new ArrayList<>();
        // Opens a single-image gallery with camera, 1:1 crop and compression, writing .png; the
        // result comes back to onActivityResult under PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .freeStyleCropEnabled(false)
                .circleDimmedLayer(false)
                .showCropFrame(true)
                .showCropGrid(false)
                .openClickSound(false)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads everything from the server, replacing any edits not yet saved.
        initData();
    }
}
