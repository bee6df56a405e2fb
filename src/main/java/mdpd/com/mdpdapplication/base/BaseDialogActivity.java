package mdpd.com.mdpdapplication.base;

/**
 * 登录页的基类，与 BaseActivity 相同
 */
public class BaseDialogActivity extends BaseActivity {
}
