/*
 * Payment outcomes of an order: paid, payment failed, or not yet paid.
 */
package com.selrolin.oatos.dto.status;

public enum  OrderStatus{
    PAY_OK,PAY_FAIL,UNPAY
}
