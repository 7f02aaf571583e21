/*
 * Stand-in for the channel SDK's result listener (not served): the channel answers every call here.
 */
package com.u8.sdk.platform;

import com.u8.sdk.ProductQueryResult;
import com.u8.sdk.U8Order;
import com.u8.sdk.verify.UToken;

import java.util.List;

public interface U8InitListener {

    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken uToken);

    void onSwitchAccount(UToken uToken);

    void onLogout();

    void onResult(int code, String msg);

    void onPayResult(int code, String msg);

    void onSinglePayResult(int code, U8Order u8Order);

    void onProductQueryResult(List<ProductQueryResult> list);

    void onDestroy();
}
