/*
 * Stand-in for the QuickGame SDK's QGOrderInfo (an order as the pay plugin reports it).
 */
package com.fenrotec.entity;

public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private int count;

    public String getOrderSubject() {
        return orderSubject;
    }

    public String getProductOrderId() {
        return productOrderId;
    }

    public int getCount() {
        return count;
    }
}
