/*
 * Purchase request holder; SdkMgr.pay fills only productId from the parsed message.
 */
package com.evtevex.h5game.qyzj;

public class PayModel {
    int unitPrice = 0;
    String unitName = "";
    int count = 0;
    String callBackInfo = "";
    String callBackUrl = "";
    String productId = "";//商品编号
}
