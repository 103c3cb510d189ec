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

/**
 * Retrofit service. Each method returns a Call that sends nothing until execute() or enqueue() is
 * called.
 */
public interface SenderApi {

    /**
     * 获取版本信息
     */
    @POST("GetEdition")
    @FormUrlEncoded
    Call<VersionModel> getVersion(@Field("Type") String Type);

    /**
     * 注册获取验证码
     */
    @FormUrlEncoded
    @POST("Verification")
    Call<NoDataModel> verifyCode(@Field("Tel") String key,
                                 @Field("Code") String value,
                                 @Field("Type") String type);

    /**
     * 验证码
     */
    @FormUrlEncoded
    @POST("InsertKeys")
    Call<NoDataModel> insertCode(@Field("Tel") String key,
                                 @Field("Code") String value,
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
    Call<NoDataModel> sendSms(@Field("Tel") String key,
                                 @Field("Code") String value,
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
    Call<NoDataModel> unbindCard(@Field("Uid") String key,
                                 @Field("Cardid") String value);

    /**
     * 获取绿色通道接口(判断用户状态)
     */
    @FormUrlEncoded
    @POST("YzState")
    Call<NoDataModel> checkUser(@Field("Uid") String key,
                                @Field("Type") String value);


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
    Call<BaseDataModel<UserModel>> getUserInfo(@Field("Uid") String key,
                                    @Field("Membertype") String value);

    /**
     * 获取骑手数据信息接口(钱包)
     */
    @FormUrlEncoded
    @POST("GetMywallet")
    Call<NoDataModel> getBalance(@Field("Uid") String key,
                                         @Field("Type") String value);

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
                               @Field("Cardid") String Cardid,
                               @Field("Moneys") String Moneys);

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
    Call<BaseDataModel<LastBankCardModel>> getLastCard(@Field("Uid") String key);

    /**
     * 抢单
     */
    @FormUrlEncoded
    @POST("GrabOrder")
    Call<NoDataModel> takeOrder(@Field("Uid") String key,
                                @Field("Orderid") String value,
                                @Field("Profit") String price);


    /**
     * 发送骑手验证码接口
     */
    @FormUrlEncoded
    @POST("SendVerificationCode")
    Call<NoDataModel> sendCode(@Field("Uid") String key,
                               @Field("Type") String type,
                               @Field("Orderid") String value);


    /**
     * 骑手验证码正确性
     */
    @FormUrlEncoded
    @POST("UpdateGrabArrive")
    Call<ArriveModel> upArrive(@Field("Uid") String key,
                               @Field("Code") String type,
                               @Field("Oid") String value);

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
    Call<NoDataModel> beginPick(@Field("Uid") String key,
                                @Field("Rid") String type,
                                @Field("Sendway") String value);

    /**
     * 查看最新评价
     */
    @FormUrlEncoded
    @POST("GetSenderPlType")
    Call<BaseListModel<CommentModel>> getComment(@Field("SenderUid") String key);

    /**
     * 最新消息
     */
    @FormUrlEncoded
    @POST("GetNews")
    Call<BaseListModel<WebContentModel>> getAgreementList(@Field("Type") String key);

    /**
     * 最新消息详情
     */
    @FormUrlEncoded
    @POST("GetNewsForSingle")
    Call<BaseDataModel<WebContentModel>> getAgreementDetail(@Field("Id") String key);

    /**
     * 订单详情
     */
    @FormUrlEncoded
    @POST("GetOrderSingle")
    Call<BaseDataModel<OrderDetailModel>> getOrderDetail(@Field("Uid") String key,
                                             @Field("OrderId") String value);

    /**
     * 骑手取消订单
     */
    @FormUrlEncoded
    @POST("CancleOrderForSender")
    Call<NoDataModel> cancelOrder(@Field("Uid") String key,
                                          @Field("Orderid") String value);

    /**
     * 获取订单数量
     */
    @FormUrlEncoded
    @POST("GetOrderCount")
    Call<NoDataModel> getOrderCount(@Field("Uid") String key);

    /**
     * token验证
     */
    @FormUrlEncoded
    @POST("YzToken")
    Call<NoDataModel> checkToken(@Field("Uid") String key,
                                 @Field("Token") String value);

}
