package mdpd.com.mdpdapplication.web.activity;

/**
 * 设置手势密码：与 GestureModifyActivity 是同一界面（同一布局和绑定字段）
 */
public class GestureEditActivity extends GestureModifyActivity {
}
