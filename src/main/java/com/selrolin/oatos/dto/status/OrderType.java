package com.selrolin.oatos.dto.status;

/**
 * Purchase kinds; each constant's meaning is given by its trailing comment.
 */
public enum  OrderType{
    NORMAL, //正常购买
    RENEW,//续费
    CHANGE, //变更
    FREE //免费
}
