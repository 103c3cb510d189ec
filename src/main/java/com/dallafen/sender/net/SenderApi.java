/*
 * Declares the app's HTTP API for Retrofit: each method is a POST to a path resolved against the
 * base URL the Retrofit builder is given, and returns a Call that the caller must execute or
 * enqueue to get the reply. Replies are parsed into three shapes: NoDataModel for status-only
 * answers, BaseDataModel for a single object and BaseListModel for a list. Wallet and order-count
 * calls also use NoDataModel, whose moneys and Count fields are the only slots their values can
 * land in.
 */
package com.dallafen.sender.net;

import com.dallafen.sender.net.basemodel.BaseDataModel;
import com.dallafen.sender.net.basemodel.BaseListModel;
import com.dallafen.sender.net.basemodel.NoDataModel;
import com.dallafen.sender.ui.home.model.OrderModel;
import com.dallafen.sender.ui.order.model.ArriveModel;
import com.dallafen.sender.ui.order.model.OrderDetailModel;
import com.dallafen.sender.ui.personal.model.BankModel;
import com.dallafen.sender.ui.personal.model.BankcardModel;
import com.dallafen.sender.ui.personal.model.CommentModel;
import com.dallafen.sender.ui.personal.model.LastBankCardModel;
import com.dallafen.sender.ui.personal.model.RecordModel;
import com.dallafen.sender.ui.personal.model.VersionModel;
import com.dallafen.sender.ui.personal.model.WebContentModel;
import com.dallafen.sender.ui.user.model.UserModel;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SenderApi {

    /**
     * 获取版本信息
     */
    @POST("GetEdition")
    @FormUrlEncoded
    Call<VersionModel> getVersion(@Field("Type") String type);

    /**
     * 注册获取验证码
     */
    @FormUrlEncoded
    @POST("Verification")
    Call<NoDataModel> verifyCode(@Field("Tel") String tel,
                                 @Field("Code") String code,
                                 @Field("Type") String type);

    /**
     * 验证码
     */
    @FormUrlEncoded
    @POST("InsertKeys")
    Call<NoDataModel> insertCode(@Field("Tel") String tel,
                                 @Field("Code") String code,
                                 @Field("Type") String type);


    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("Register")
    Call<BaseDataModel<UserModel>> register(@Field("Tel") String tel,
                                        @Field("Password") String password,
                                        @Field("Type") String type);

    /**
     * 登录
     */
    @FormUrlEncoded
    @POST("Login")
    Call<BaseDataModel<UserModel>> login(@Field("Tel") String tel,
                                    @Field("Password") String password,
                                    @Field("Type") String type,
                                    @Field("Cid") String cid);

    /**
     * 发送短信验证码
     */
    @FormUrlEncoded
    @POST("SmsSend")
    Call<NoDataModel> sendSms(@Field("Tel") String tel,
                                 @Field("Code") String code,
                                 @Field("Type") String type);


    /**
     * 密码找回
     */
    @FormUrlEncoded
    @POST("UpdatePasswordByTel")
    Call<NoDataModel> changePassword(@Field("Tel") String tel,
                                     @Field("Password") String password,
                                     @Field("Type") String type);

    /**
     * 修改手机号
     */
    @FormUrlEncoded
    @POST("UpdateNewTel")
    Call<NoDataModel> changeMobile(@FieldMap Map<String, String> params);


    /**
     * 查询绑定银行卡名称
     */
    @FormUrlEncoded
    @POST("GetCardList")
    Call<BaseListModel<BankcardModel>> getBankcardList(@FieldMap Map<String, String> params);

    /**
     * 解绑银行卡
     */
    @FormUrlEncoded
    @POST("DeleteBandCard")
    Call<NoDataModel> unbindCard(@Field("Uid") String uid,
                                 @Field("Cardid") String cardId);

    /**
     * 获取绿色通道接口(判断用户状态)
     */
    @FormUrlEncoded
    @POST("YzState")
    Call<NoDataModel> checkUser(@Field("Uid") String uid,
                                @Field("Type") String type);


    /**
     * 修改用户信息
     */
    @FormUrlEncoded
    @POST("ChangeMembers")
    Call<NoDataModel> changeUserInfo(@FieldMap Map<String, String> params);

    /**
     * 查询个人信息
     */
    @FormUrlEncoded
    @POST("GetMemberSingle")
    Call<BaseDataModel<UserModel>> getUserInfo(@Field("Uid") String uid,
                                    @Field("Membertype") String memberType);

    /**
     * 获取骑手数据信息接口(钱包)
     */
    @FormUrlEncoded
    @POST("GetMywallet")
    Call<NoDataModel> getBalance(@Field("Uid") String uid,
                                         @Field("Type") String type);

    /**
     * 上传骑手数据信息
     */
    @FormUrlEncoded
    @POST("DataReview")
    Call<NoDataModel> registerData(@FieldMap Map<String, String> params);

    /**
     * 获取银行列表
     */
    @POST("GetBankBase")
    Call<BaseListModel<BankModel>> getBank();

    /**
     * 绑定银行卡
     */
    @FormUrlEncoded
    @POST("BandCard")
    Call<NoDataModel> addBankcard(@FieldMap Map<String, String> params);
    /**
     * 生成提现订单
     */
    @FormUrlEncoded
    @POST("InsertRecord")
    Call<NoDataModel> withdraw(@Field("Uid") String uid,
                               @Field("Cardid") String cardId,
                               @Field("Moneys") String moneys);

    /**
     * 更改工作状态
     */
    @FormUrlEncoded
    @POST("Changestate")
    Call<NoDataModel> changeWorkState(@Field("Uid") String uid);

    /**
     * 骑手获取订单
     */
    @FormUrlEncoded
    @POST("GetOrderList")
    Call<BaseListModel<OrderDetailModel>> getOrderList(@FieldMap Map<String, String> params);

    /**
     * 上传定位信息
     */
    @FormUrlEncoded
    @POST("InsertCoordinate")
    Call<NoDataModel> uploadLocation(@FieldMap Map<String, String> params);

    /**
     * 获取最新首页信息
     */
    @FormUrlEncoded
    @POST("GetSenderIndex")
    Call<BaseListModel<OrderModel>> getHomeOrder(@FieldMap Map<String, String> params);


    /**
     * 获取待接订单
     */
    @FormUrlEncoded
    @POST("GetPendingOrder")
    Call<BaseListModel<OrderModel>> getOrderTake(@FieldMap Map<String, String> params);

    /**
     * 获取提现记录
     */
    @FormUrlEncoded
    @POST("GetRecord")
    Call<BaseListModel<RecordModel>> getRecord(@FieldMap Map<String, String> params);

    /**
     * 获取最近使用卡
     */
    @FormUrlEncoded
    @POST("GetTopCard")
    Call<BaseDataModel<LastBankCardModel>> getLastCard(@Field("Uid") String uid);

    /**
     * 抢单
     */
    @FormUrlEncoded
    @POST("GrabOrder")
    Call<NoDataModel> takeOrder(@Field("Uid") String uid,
                                @Field("Orderid") String orderId,
                                @Field("Profit") String profit);


    /**
     * 发送骑手验证码接口
     */
    @FormUrlEncoded
    @POST("SendVerificationCode")
    Call<NoDataModel> sendCode(@Field("Uid") String uid,
                               @Field("Type") String type,
                               @Field("Orderid") String orderId);


    /**
     * 骑手验证码正确性
     */
    @FormUrlEncoded
    @POST("UpdateGrabArrive")
    Call<ArriveModel> upArrive(@Field("Uid") String uid,
                               @Field("Code") String code,
                               @Field("Oid") String orderId);

    /**
     * 提交取件凭证
     */
    @FormUrlEncoded
    @POST("UpdateGrabImage")
    Call<NoDataModel> upPickImage(@FieldMap Map<String, String> params);

    /**
     * 修改订单为点击开始取件
     */
    @FormUrlEncoded
    @POST("UpdateGrabtime")
    Call<NoDataModel> beginPick(@Field("Uid") String uid,
                                @Field("Rid") String orderId,
                                @Field("Sendway") String sendWay);

    /**
     * 查看最新评价
     */
    @FormUrlEncoded
    @POST("GetSenderPlType")
    Call<BaseListModel<CommentModel>> getComment(@Field("SenderUid") String senderUid);

    /**
     * 最新消息
     */
    @FormUrlEncoded
    @POST("GetNews")
    Call<BaseListModel<WebContentModel>> getAgreementList(@Field("Type") String type);

    /**
     * 最新消息详情
     */
    @FormUrlEncoded
    @POST("GetNewsForSingle")
    Call<BaseDataModel<WebContentModel>> getAgreementDetail(@Field("Id") String id);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("GetOrderSingle")
    Call<BaseDataModel<OrderDetailModel>> getOrderDetail(@Field("Uid") String uid,
                                             @Field("OrderId") String orderId);

    /**
     * 骑手取消订单
     */
    @FormUrlEncoded
    @POST("CancleOrderForSender")
    Call<NoDataModel> cancelOrder(@Field("Uid") String uid,
                                          @Field("Orderid") String orderId);

    /**
     * 获取订单数量
     */
    @FormUrlEncoded
    @POST("GetOrderCount")
    Call<NoDataModel> getOrderCount(@Field("Uid") String uid);

    /**
     * token验证
     */
    @FormUrlEncoded
    @POST("YzToken")
    Call<NoDataModel> checkToken(@Field("Uid") String uid,
                                 @Field("Token") String token);

}
