/*
 * Retrofit interface that declares each backend call as an RxJava Observable. Most methods POST a
 * JSON body to the same "/appsrv" path, so the server has to tell operations apart by the request
 * object's contents, not by the URL. The declared wrapper type decides how the response is
 * decoded: ResultOneResp, ResultListResp or ResultListOneResp carry a payload, while BaseResp and
 * the specific response classes are used as they stand. The multipart methods send a map from part
 * name to RequestBody to their own paths. The two chat_operate overloads differ only by parameter
 * type: the UserReq version goes to "/appsrv", and the map version posts multipart to "/send_msg".
 * Implementations come from RetrofitManager, and with the RxJava call adapter a request is sent
 * when its Observable is subscribed.
 */
package mdpd.com.mdpdapplication.net;

import okhttp3.RequestBody;

import java.util.Map;

import mdpd.com.mdpdapplication.base.BaseReq;
import mdpd.com.mdpdapplication.base.BaseResp;
import mdpd.com.mdpdapplication.model.req.AlbumReq;
import mdpd.com.mdpdapplication.model.req.CodeReq;
import mdpd.com.mdpdapplication.model.req.LoginReq;
import mdpd.com.mdpdapplication.model.req.MessageReq;
import mdpd.com.mdpdapplication.model.req.MessageSetReq;
import mdpd.com.mdpdapplication.model.req.PartyReq;
import mdpd.com.mdpdapplication.model.req.PayReq;
import mdpd.com.mdpdapplication.model.req.RedReq;
import mdpd.com.mdpdapplication.model.req.SetReq;
import mdpd.com.mdpdapplication.model.req.UserReq;
import mdpd.com.mdpdapplication.model.resp.AlbumResp;
import mdpd.com.mdpdapplication.model.resp.Album_photo;
import mdpd.com.mdpdapplication.model.resp.AppVersion;
import mdpd.com.mdpdapplication.model.resp.ChatResp;
import mdpd.com.mdpdapplication.model.resp.DictionaryListResp;
import mdpd.com.mdpdapplication.model.resp.MemberMealConfig;
import mdpd.com.mdpdapplication.model.resp.Message;
import mdpd.com.mdpdapplication.model.resp.MessageSet;
import mdpd.com.mdpdapplication.model.resp.Party;
import mdpd.com.mdpdapplication.model.resp.PayResp;
import mdpd.com.mdpdapplication.model.resp.ProvinceCityResp;
import mdpd.com.mdpdapplication.model.resp.Red_packet_record;
import mdpd.com.mdpdapplication.model.resp.ResultListOneResp;
import mdpd.com.mdpdapplication.model.resp.ResultListResp;
import mdpd.com.mdpdapplication.model.resp.ResultOneResp;
import mdpd.com.mdpdapplication.model.resp.System_set;
import mdpd.com.mdpdapplication.model.resp.User;
import mdpd.com.mdpdapplication.model.resp.UserAssess;
import mdpd.com.mdpdapplication.model.resp.UserVideo;

import retrofit2.http.Body;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

import rx.Observable;

/**
 * 所有请求API
 */

public interface APIService {
    /**
     * 获取版本
     */
    @POST("/appsrv")
    Observable<ResultListOneResp<AppVersion>> versionReq(@Body BaseReq baseReq);

    /**
     * Shares both its request type and its path with messageSetOperate, so the MessageSetReq
     * contents must say whether the settings are being read or changed; the reply is decoded as
     * ResultListOneResp<MessageSet>.
     */
    @POST("/appsrv")
    Observable<ResultListOneResp<MessageSet>> messageSetInfo(@Body MessageSetReq messageSetReq);

    /**
     * Returns only a BaseResp, so callers get a status and no updated settings back.
     */
    @POST("/appsrv")
    Observable<BaseResp> messageSetOperate(@Body MessageSetReq messageSetReq);


    /**
     * 获取团队列表
     *
     * @param partyReq 获取团队列表请求体类
     */
    @POST("/appsrv")
    Observable<ResultListResp<Party>> partyPage(@Body PartyReq partyReq);

    /**
     * 获取团队详情
     *
     * @param partyReq 获取团队详情请求体类
     */
    @POST("/appsrv")
    Observable<ResultOneResp<Party>> partyInfo(@Body PartyReq partyReq);

    /**
     * 团队操作（增删改）
     *
     * @param partyReq 团队操作请求体类
     */
    @POST("/appsrv")
    Observable<BaseResp> partyOperate(@Body PartyReq partyReq);

    /**
     * 我的评论
     *
     * @param partyReq 我的评论
     */
    @POST("/appsrv")
    Observable<ResultOneResp<Party>> partyComment(@Body PartyReq partyReq);

    /**
     * 获取用户列表
     *
     * @param userReq 获取用户列表请求体类
     */
    @POST("/appsrv")
    Observable<ResultListResp<User>> userPage(@Body UserReq userReq);

    /**
     * 获取用户详情
     *
     * @param userReq 获取用户详情请求体类
     */
    @POST("/appsrv")
    Observable<ResultOneResp<User>> userInfo(@Body UserReq userReq);

    /**
     * 用户操作
     *
     * @param userReq 用户操作请求体类
     */
    @POST("/appsrv")
    Observable<BaseResp> userOperate(@Body UserReq userReq);

    /**
     * 用户视频详情
     *
     * @param userReq 用户视频详情请求体类
     */
    @POST("/appsrv")
    Observable<ResultOneResp<UserVideo>> userVideoInfo(@Body UserReq userReq);

    /**
     * 用户评价
     *
     * @param userReq 用户评价请求体
     */
    @POST("/appsrv")
    Observable<ResultListResp<UserAssess>> userAssess(@Body UserReq userReq);

    /**
     * 登陆
     *
     * @param loginReq 登陆请求体类
     */
    @POST("/appsrv")
    Observable<ResultOneResp<User>> login(@Body LoginReq loginReq);

    /**
     * 相册列表
     *
     * @param albumReq 相册列表请求体类
     */
    @POST("/appsrv")
    Observable<ResultListResp<Album_photo>> albumList(@Body AlbumReq albumReq);

    /**
     * 相册操作
     *
     * @param albumReq 相册操作请求体类
     */
    @POST("/appsrv")
    Observable<AlbumResp> albumOperate(@Body AlbumReq albumReq);

    /**
     * 验证码操作
     *
     * @param codeReq 验证码操作请求体类
     */
    @POST("/appsrv")
    Observable<BaseResp> codeOperate(@Body CodeReq codeReq);

    /**
     * 获取消息列表
     *
     * @param messageReq 获取消息列表请求体类
     */
    @POST("/appsrv")
    Observable<ResultListResp<Message>> messagePage(@Body MessageReq messageReq);

    /**
     * 消息操作（增删改）
     *
     * @param messageReq 消息操作（增删改）请求体类
     */
    @POST("/appsrv")
    Observable<BaseResp> msg_operate(@Body MessageReq messageReq);

    /**
     * 支付操作
     */
    @POST("/appsrv")
    Observable<PayResp> payOperate(@Body PayReq payReq);

    /**
     * 会员配置列表
     */
    @POST("/appsrv")
    Observable<ResultListResp<MemberMealConfig>> memberConfigList(@Body BaseReq baseReq);

    /**
     * 系统参数
     */
    @POST("/appsrv")
    Observable<ResultOneResp<System_set>> systemSetInfo(@Body BaseReq baseReq);

    /**
     * 红包操作
     */
    @POST("/appsrv")
    Observable<ResultListOneResp<Red_packet_record>> red_operate(@Body RedReq redReq);

    /**
     * 列表值
     */
    @POST("/appsrv")
    Observable<DictionaryListResp> dictionary_list(@Body BaseReq baseReq);

    /**
     * 获取省市区
     *
     * @param regionReq 请求体
     */
    @POST("/appsrv")
    Observable<ProvinceCityResp> province_city_list(@Body BaseReq regionReq);

    /**
     * 显示二维码接口
     */
    @POST("/appsrv")
    Observable<ResultOneResp<Message>> show_code(@Body MessageReq messageReq);

    /**
     * 聊天设置（增删改）
     */
    @POST("/appsrv")
    Observable<BaseResp> set_operate(@Body SetReq setReq);

    /**
     * 图片上传
     *
     * @param map 请求参数
     */
    @Multipart
    @POST("/imageUpload")
    Observable<ResultOneResp<String>> uploadImage(@PartMap Map<String, RequestBody> map);

    /**
     * 视频上传
     *
     * @param map 请求参数
     */
    @Multipart
    @POST("/videoUpload")
    Observable<ResultOneResp<String>> uploadVideo(@PartMap Map<String, RequestBody> map);

    /**
     * 聊天交互接口
     */
    @POST("/appsrv")
    Observable<ChatResp> chat_operate(@Body UserReq userReq);

    /**
     * 发送聊天消息（文件上传）
     *
     * @param map 请求参数
     */
    @Multipart
    @POST("/send_msg")
    Observable<BaseResp> chat_operate(@PartMap Map<String, RequestBody> map);
}
