/*
 * Declares the HTTP calls to the backend as a Retrofit interface; Retrofit generates the
 * implementation. Each method returns a Call that is run with execute or enqueue and can run only
 * once, so a retry needs clone. Paths are relative to the base URL of the Retrofit instance. Most
 * methods POST a request model as a JSON body, while ADDFUND sends its values as GET query
 * parameters, and the model in each Call type decides how the reply is parsed.
 */
package com.zenvetec.matka365.api;

import com.zenvetec.matka365.model.Basic_SendData;
import com.zenvetec.matka365.model.DashboardResponse;
import com.zenvetec.matka365.model.Forget_Response;
import com.zenvetec.matka365.model.Forget_SendData;
import com.zenvetec.matka365.model.GameResultResponse;
import com.zenvetec.matka365.model.GameResultSendData;
import com.zenvetec.matka365.model.LoginResponse;
import com.zenvetec.matka365.model.Login_SendData;
import com.zenvetec.matka365.model.MembershipSendData;
import com.zenvetec.matka365.model.PaymentResponse;
import com.zenvetec.matka365.model.PaymentSendData;
import com.zenvetec.matka365.model.RegistrationResponse;
import com.zenvetec.matka365.model.Registration_SendData;
import com.zenvetec.matka365.model.TransferSendData;
import com.zenvetec.matka365.model.UpdateResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface api {

    @Headers("Content-Type: application/json")
    @POST("login.php")
    Call<LoginResponse> LOGIN_RESPONSE_CALL(@Body Login_SendData login_sendData);
    @Headers("Content-Type: application/json")
    @POST("forgot.php")
    Call<Forget_Response> FORGET_RESPONSE_CALL(@Body Forget_SendData forget_sendData);
    @Headers("Content-Type: application/json")
    @POST("update-profile.php")
    Call<UpdateResponse> UPDATE(@Body UpdateSendData updateSendData);
    /**
     * payment.php is also the target of PAYMENT_RESPONSE_CALL and SubscribeMembership. The three
     * differ only in the body type sent and the model the reply is parsed into, so the server
     * reply must fit whichever model the caller picks.
     */
    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<PaymentResponse> PAYMENTT_RESPONSE_CALL(@Body PaymentSendData paymentSendData);

    @Headers("Content-Type: application/json")
    @POST("resgiter.php")
    Call<RegistrationResponse> REGISTRATION_RESPONSE_CALL(@Body Registration_SendData registration_sendData);
    @Headers("Content-Type: application/json")
    @POST("dashboard.php")
    Call<DashboardResponse> Dashboard(@Body Basic_SendData basic_sendData);
    /**
     * The game endpoints from here on all share the GameResultSendData request and the
     * GameResultResponse model and differ only in path, so the caller chooses the data set by
     * choosing the method.
     */
    @Headers("Content-Type: application/json")
    @POST("game.php")
    Call<GameResultResponse> GAME(@Body GameResultSendData gameResultSendData);

    @Headers("Content-Type: application/json")
    @POST("games.php")
    Call<GameResultResponse> GAMES(@Body GameResultSendData gameResultSendData);
    @Headers("Content-Type: application/json")
    @POST("games_gali.php")
    Call<GameResultResponse> GAMES_GALI(@Body GameResultSendData gameResultSendData);

    @Headers("Content-Type: application/json")
    @POST("gamesnew.php")
    Call<GameResultResponse> GAMESNEW(@Body GameResultSendData gameResultSendData);
    @Headers("Content-Type: application/json")
    @POST("gamess.php")
    Call<GameResultResponse> GAMESS(@Body GameResultSendData gameResultSendData);

    @Headers("Content-Type: application/json")
    @POST("games2.php")
    Call<GameResultResponse> GAMESJODI(@Body GameResultSendData gameResultSendData);
    @Headers("Content-Type: application/json")
    @POST("transfer.php")
    Call<RegistrationResponse> TRANSFER(@Body TransferSendData transferSendData);

    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<PaymentResponse> PAYMENT_RESPONSE_CALL(@Body MembershipSendData membershipSendData);
    @Headers("Content-Type: application/json")
    @POST("payment.php")
    Call<RegistrationResponse> SubscribeMembership(@Body MembershipSendData membershipSendData);

    /**
     * There is no JSON header here because the values travel in the query string, and Retrofit
     * leaves out any parameter whose value is null. The reply is parsed as a LoginResponse, the
     * same model as login.php.
     */
    @GET("pay/index.php")
    Call<LoginResponse> ADDFUND(@Query("token") String token,
                                @Query("mobile") String mobile,
                                @Query("subdomain") String subdomain,
                                @Query("amount") String amount,
                                @Query("orderid") String orderid,
                                @Query("tid") String tid
    );

    /**
     * Posts to dashboards.php, a different path from the dashboard.php used by Dashboard, with the
     * same body and reply types as TRANSFER.
     */
    @Headers("Content-Type: application/json")
    @POST("dashboards.php")
    Call<RegistrationResponse> WHATSAPP(@Body TransferSendData transferSendData);

}
